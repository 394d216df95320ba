/*
 * Follows the phone-call permission path end to end. It logs in against a local marking server,
 * opens the web main screen, calls CallPhone through its script bridge and follows the request
 * into PermissionsActivity. It then replays a refusal, checking the explanation dialog, its route
 * to the app's system settings and the denied result. Last comes a grant, checking the granted
 * result; both runs end with the activity finishing.
 */
package com.dortavo.yyj.android.permission;

import static com.dortavo.yyj.android.TestSupport.js;
import static com.dortavo.yyj.android.TestSupport.login;
import static com.dortavo.yyj.android.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.dortavo.yyj.android.R;
import com.dortavo.yyj.android.activity.HtmlMainActivity;

import eb.server.MarkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
	/**
	 * The permission PermissionsActivity is expected to request and to name in its dialog.
	 */
	private static final String CALL_PHONE = "android.permission.CALL_PHONE";

	@Test
	public void callPhoneWithoutPermissionAsksRefusedShowsDialogGrantedReturns() throws Exception {
		MarkServer server = startServer();
		Intent started = shadowOf(login("teacher1", "123456")).getNextStartedActivity();
		// The server is stopped right after login, so everything below runs without it.
		server.stop();
		HtmlMainActivity web = Robolectric.buildActivity(HtmlMainActivity.class, started).setup().get();
		// CallPhone with a number is expected to start PermissionsActivity for a result, with the
		// request code checked next.
		js(web, "CallPhone", "13800000000");
		assertEquals(876, shadowOf(web).getNextStartedActivityForResult().requestCode);
		// startActivityForResult is recorded in both Robolectric queues, so the plain queue still
		// holds the same intent after the for-result one was read.
		Intent request = shadowOf(web).getNextStartedActivity();
		assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
		// Null shows that the call started nothing else while permission was still open.
		assertNull(shadowOf(web).getNextStartedActivity());

		// The same request intent is used for the refused and the granted run, each with a fresh
		// PermissionsActivity.
		PermissionsActivity refused = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
		assertEquals(CALL_PHONE, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
		// Robolectric answers no permission request on its own, so the refusal is fed in by hand;
		// it is expected to open a MyDialog whose message names the permission.
		refused.onRequestPermissionsResult(0, new String[] { CALL_PHONE },
				new int[] { PackageManager.PERMISSION_DENIED });
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains(CALL_PHONE));
		dialog.findViewById(R.id.yes).performClick();
		// The yes button is expected to open the application details settings for this package.
		Intent settings = shadowOf(refused).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.dortavo.yyj.android", settings.getDataString());
		dialog.findViewById(R.id.no).performClick();
		// The no button ends the refused run with PERMISSIONS_DENIED as its result.
		assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(refused).getResultCode());
		assertTrue(refused.isFinishing());

		PermissionsActivity granted = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
		// A grant fed the same way is expected to return PERMISSIONS_GRANTED and finish.
		granted.onRequestPermissionsResult(0, new String[] { CALL_PHONE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(granted).getResultCode());
		assertTrue(granted.isFinishing());
	}
}
