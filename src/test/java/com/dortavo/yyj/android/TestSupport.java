/*
 * Helpers used by the Robolectric tests. Each test can start from a fresh DBHelper and a local
 * MarkServer whose address is saved as the app address, then drive screens through clicks and the
 * page bridge. ProgressExecutor results only appear after waitForProgress, so every helper that
 * clicks a server-backed button calls it next.
 */
package com.dortavo.yyj.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.dortavo.yyj.android.activity.LoginActivity;
import com.dortavo.yyj.android.db.DBHelper;

import eb.android.AppParam;
import eb.server.MarkServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// Shared by the tests: the server stand-in on 127.0.0.1, waiting for ProgressExecutor, a login, a page's bridge call.
public class TestSupport {

	// DBHelper keeps its first context: let it open this test's database
	public static void newDatabase() throws Exception {
		// Clearing the static field through reflection makes the next getInstance build a helper
		// on the current test's context instead of reusing one from an earlier test.
		Field instance = DBHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	// starts the server stand-in and points the app address at it
	public static MarkServer startServer() throws Exception {
		newDatabase();
		// Port 0 is passed; the address below uses whatever port getPort reports.
		MarkServer server = new MarkServer(0, new File("stubs/accounts.txt"));
		server.start();
		AppParam.getInstance().setSpecAppUrl("http://127.0.0.1:" + server.getPort() + "/mobile");
		AppParam.getInstance().save();
		return server;
	}

	// runs the main looper until ProgressExecutor, answering from another thread, closes its dialog
	public static void waitForProgress() throws Exception {
		// Ten-second deadline. Each pass sleeps 10 ms so the worker thread can answer, then idles
		// the main looper so the posted result runs and the dialog closes.
		long end = System.currentTimeMillis() + 10000;
		// If no dialog is showing, as when input is refused before any call, the loop returns at
		// once.
		while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// calls the page bridge AndroidWebView as a page would
	public static Object js(Activity activity, String name, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview_html)).getJavascriptInterface("AndroidWebView");
		for (Method method : bridge.getClass().getMethods()) {
			// Matches by name and argument count only and takes the first such method, so the
			// passed arguments must already fit its parameter types.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				Object result = method.invoke(bridge, args);
				// Idling lets UI work that the bridge method posts to the main thread finish
				// before the caller asserts.
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	// logs in through the launcher screen; returns it, its next started intent tells the outcome
	public static LoginActivity login(String userid, String password) throws Exception {
		// setup runs the lifecycle from create to resume, so views and listeners exist before the
		// fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_userid)).setText(userid);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitForProgress();
		return login;
	}
}
