/*
 * Tests the password-change screen against a local MarkServer. It covers a successful change that
 * the server then enforces, every input the screen refuses on its own, and a refusal from the
 * server. change fills the three fields, clicks, waits for the progress dialog and returns the
 * latest toast, so each check reads the outcome from that text.
 */
package com.dortavo.yyj.android.activity;

import static com.dortavo.yyj.android.TestSupport.login;
import static com.dortavo.yyj.android.TestSupport.startServer;
import static com.dortavo.yyj.android.TestSupport.waitForProgress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dortavo.yyj.android.R;

import eb.client.ClientFactory;
import eb.server.MarkServer;
import eb.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {
	private MarkServer server;
	private UpdatePassword screen;

	// logs in, then opens the screen by the web page's myapp://updatepassword link
	@Before
	public void setUp() throws Exception {
		server = startServer();
		Intent started = shadowOf(login("teacher1", "123456")).getNextStartedActivity();
		HtmlMainActivity web = Robolectric.buildActivity(HtmlMainActivity.class, started).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.webview_html);
		// Returning true means the web view does not load the link itself; the intent started in
		// its place is resolved through the manifest to find the target screen.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "myapp://updatepassword"));
		Intent link = shadowOf(web).getNextStartedActivity();
		ResolveInfo target = web.getPackageManager().resolveActivity(link, 0);
		assertEquals(UpdatePassword.class.getName(), target.activityInfo.name);
		// The class name is set so Robolectric can build the activity from the implicit link
		// intent.
		screen = Robolectric.buildActivity(UpdatePassword.class, link.setClassName(web, target.activityInfo.name))
				.setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String change(String oldPw, String newPw, String newPw2) throws Exception {
		((EditText) screen.findViewById(R.id.etOld_Pw)).setText(oldPw);
		((EditText) screen.findViewById(R.id.etNew_Pw)).setText(newPw);
		((EditText) screen.findViewById(R.id.etNew_Pw_validate)).setText(newPw2);
		screen.findViewById(R.id.btn_validate_pw).performClick();
		waitForProgress();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changedPasswordIsTheOneTheServerAccepts() throws Exception {
		// A successful change finishes the screen, so a new one is built from the same intent to
		// change again.
		assertEquals("修改密码成功", change("123456", "abc123", "abc123"));
		assertTrue(screen.isFinishing());
		screen = Robolectric.buildActivity(UpdatePassword.class, screen.getIntent()).setup().get();
		// The second change must accept abc123 as the old password, so the first change also
		// updated what the screen checks against.
		assertEquals("修改密码成功", change("abc123", "abc456", "abc456"));
		// The server now refuses the original password and accepts only the latest one.
		assertNull(shadowOf(login("teacher1", "123456")).getNextStartedActivity());
		assertNotNull(shadowOf(login("teacher1", "abc456")).getNextStartedActivity());
	}

	@Test
	public void wrongInputIsRefusedWithoutCall() throws Exception {
		// The server is stopped, so every message here, including the wrong old password, must
		// come from checks made on the device.
		server.stop();
		assertEquals("请输入旧密码", change("", "a", "a"));
		assertEquals("请输入新密码", change("123456", "", "a"));
		assertEquals("请输入确认新密码", change("123456", "a", ""));
		assertEquals("两次输入的密码不一致", change("123456", "a", "b"));
		assertEquals("旧密码输入错误", change("654321", "a", "a"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void serverRefusal() throws Exception {
		// Changing the password directly through the service, behind the screen, makes the server
		// reject the screen's request even though its own old-password check still passes.
		assertEquals(1, ClientFactory.createService(UserService.class).changePassword("teacher1", "123456", "elsewhere"));
		assertEquals("修改密码失败", change("123456", "abc123", "abc123"));
		assertFalse(screen.isFinishing());
	}
}
