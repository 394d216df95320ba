// Stand-in for the in-house framework eb.* (not to be had): only the members the app calls.
package eb.android;

import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
