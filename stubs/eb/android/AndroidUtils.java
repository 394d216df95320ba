// Stand-in for the in-house framework eb.* (not to be had): only the members the app calls.
package eb.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtils {

	// the manifest's versionCode
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
