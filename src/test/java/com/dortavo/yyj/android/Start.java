/*
 * Runs the app's launcher screen under Robolectric against a local MarkServer and prints what the
 * screen shows. The app address is saved pointing at that server before the screen starts, so the
 * screen reads it. The server is stopped in finally, even if the launch fails.
 */
package com.dortavo.yyj.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eb.android.AppParam;
import eb.server.MarkServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start here (Robolectric is its host): mvn -B test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 0 is passed, and the real port is read back from getPort to build the address.
		MarkServer server = new MarkServer(0, new File("stubs/accounts.txt"));
		server.start();
		try {
			AppParam.getInstance().setSpecAppUrl("http://127.0.0.1:" + server.getPort() + "/mobile");
			AppParam.getInstance().save();
			Context app = RuntimeEnvironment.getApplication();
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			// Takes the first activity that answers MAIN/LAUNCHER in this package, so the launcher
			// comes from the manifest rather than a fixed class.
			ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
			Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, launcher.setClassName(app, info.activityInfo.name))
					.setup().get();
			System.out.println("Started " + info.activityInfo.name + " on " + AppParam.getInstance().getSpecAppUrl());
			print(activity.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first. Every TextView, including buttons and edit fields, prints
	 * its text, or its hint in brackets when the text is empty. Other leaf views print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
