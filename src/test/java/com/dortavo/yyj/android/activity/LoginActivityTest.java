/*
 * Tests LoginActivity against a local MarkServer: a good login, a wrong password and empty fields.
 * LoginUser.user is cleared before each test because it is a static that would otherwise carry
 * over from the previous test.
 */
package com.dortavo.yyj.android.activity;

import static com.dortavo.yyj.android.TestSupport.login;
import static com.dortavo.yyj.android.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortavo.yyj.android.db.DBHelper;

import eb.android.AppParam;
import eb.client.LoginUser;
import eb.server.MarkServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private MarkServer server;

	@Before
	public void setUp() throws Exception {
		LoginUser.user = null;
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginOpensWebScreenOnAppAddress() throws Exception {
		LoginActivity login = login("teacher1", "123456");
		Intent web = shadowOf(login).getNextStartedActivity();
		String address = AppParam.getInstance().getSpecAppUrl();
		// The extras must match what login produced: the saved address, the title, the token held
		// in LoginUser.user (32 characters long) and the typed user id.
		assertEquals(HtmlMainActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(address, web.getStringExtra("url"));
		assertEquals("阅卷", web.getStringExtra("title"));
		assertEquals(LoginUser.user.getUser().getToken(), web.getStringExtra("token"));
		assertEquals(32, web.getStringExtra("token").length());
		assertEquals("teacher1", web.getStringExtra("userId"));
		// Success leaves exactly one history row, and its mc column holds the address.
		List<Map<String, Object>> history = DBHelper.getInstance(RuntimeEnvironment.getApplication()).queryAddress();
		assertEquals(1, history.size());
		assertEquals(address, history.get(0).get("mc"));
		// Setting up and pausing the web screen is expected to leave the login screen finishing.
		Robolectric.buildActivity(HtmlMainActivity.class, web).setup().pause();
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordStartsAndStoresNothing() throws Exception {
		assertNull(shadowOf(login("teacher1", "wrong")).getNextStartedActivity());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A rejected login returns before LoginUser.user is set or a history row is written.
		assertNull(LoginUser.user);
		assertTrue(DBHelper.getInstance(RuntimeEnvironment.getApplication()).queryAddress().isEmpty());
	}

	@Test
	public void emptyFieldsAreRefusedWithoutCall() throws Exception {
		// With the server down, the toasts show that the empty-field checks run before any network
		// call.
		server.stop();
		assertNull(shadowOf(login("", "123456")).getNextStartedActivity());
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login("teacher1", "")).getNextStartedActivity());
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}
}
