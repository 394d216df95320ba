// Stand-in for the in-house framework eb.* (not to be had): the app address, kept in the
// application's SharedPreferences so that it outlives a restart.
package eb.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public class AppParam {
	private static final String PREFS = "eb_app_param";
	private static final String KEY_SPEC_APP_URL = "specAppUrl";
	private static Context context;
	private static AppParam instance;
	private String specAppUrl;

	// called by the application: gives the context, the next getInstance reads what was saved
	public static void init(Context ctx) {
		context = ctx;
		instance = null;
	}

	public static AppParam getInstance() {
		if (instance == null) {
			instance = new AppParam();
			if (context != null) {
				instance.specAppUrl = prefs().getString(KEY_SPEC_APP_URL, null);
			}
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getSpecAppUrl() {
		return specAppUrl;
	}

	public void setSpecAppUrl(String specAppUrl) {
		this.specAppUrl = specAppUrl;
	}

	public void save() throws Exception {
		if (context == null) {
			throw new IllegalStateException("AppParam.init was not called");
		}
		if (!prefs().edit().putString(KEY_SPEC_APP_URL, specAppUrl).commit()) {
			throw new IOException("app address not saved");
		}
	}
}
