/*
 * Tests the web screen opened after login. It covers page loading with progress, the title bar and
 * orientation, and back handling through the page. It also covers the conditions that send the
 * user back to login, the AndroidWebView JavaScript bridge, and the file and reachability helpers.
 * Every test starts from a real login against MarkServer, so the intent under test carries the
 * url, title, token and user id that LoginActivity puts in. WebView callbacks are invoked by hand
 * on the shadow's clients, because Robolectric loads no page.
 */
package com.dortavo.yyj.android.activity;

import static com.dortavo.yyj.android.TestSupport.js;
import static com.dortavo.yyj.android.TestSupport.login;
import static com.dortavo.yyj.android.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavo.yyj.android.R;

import eb.android.AppParam;
import eb.client.LoginUser;
import eb.server.MarkServer;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlMainActivityTest {
	private MarkServer server;
	private Intent started;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// This is the intent LoginActivity started on success; tests open it as is or copy it with
		// a different url extra.
		started = shadowOf(login("teacher1", "123456")).getNextStartedActivity();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup drives the activity to resumed, so the first page load has already been requested when
	 * a test checks it.
	 */
	private HtmlMainActivity open(Intent intent) {
		return Robolectric.buildActivity(HtmlMainActivity.class, intent).setup().get();
	}

	private static ShadowWebView web(HtmlMainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview_html));
	}

	/**
	 * The error view shows first. The switch to LoginActivity is expected only after one second of
	 * looper time, and the screen must also be finishing.
	 */
	private static void assertGoesToLogin(HtmlMainActivity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_error).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mobilePageOpensWithProgressBackAndLandscape() throws Exception {
		HtmlMainActivity activity = open(started);
		WebView webView = (WebView) activity.findViewById(R.id.webview_html);
		// The login address is loaded unchanged as the first page.
		assertEquals(AppParam.getInstance().getSpecAppUrl(), web(activity).getLastLoadedUrl());
		assertEquals("阅卷", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());

		ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_progress);
		// Page start begins the progress bar. The test expects it at 900 after two seconds of
		// simulated time and hidden once the page finishes.
		web(activity).getWebViewClient().onPageStarted(webView, web(activity).getLastLoadedUrl(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(900, progress.getProgress());
		web(activity).getWebViewClient().onPageFinished(webView, web(activity).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
		// Receiving an ordinary title leaves the web view visible.
		web(activity).getWebChromeClient().onReceivedTitle(webView, "阅卷首页");
		assertEquals(View.VISIBLE, webView.getVisibility());

		Configuration landscape = new Configuration();
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Landscape hides the title bar, and portrait shows it again.
		activity.onConfigurationChanged(landscape);
		assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
		landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
		activity.onConfigurationChanged(landscape);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_title).getVisibility());

		// Back does not finish the screen; it calls AndoridBack in the page. Only a console
		// message with that text coming back from the page finishes it.
		activity.onBackPressed();
		assertEquals("javascript:AndoridBack()", web(activity).getLastLoadedUrl());
		assertFalse(activity.isFinishing());
		web(activity).getWebChromeClient().onConsoleMessage(
				new ConsoleMessage("AndoridBack", "", 1, ConsoleMessage.MessageLevel.LOG));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nonMobilePageErrorTitleAndBadGatewayGoToLogin() throws Exception {
		// A url outside the mobile path keeps the web view hidden and leads to login.
		Intent desktop = new Intent(started).putExtra("url", "http://127.0.0.1:" + server.getPort() + "/pc/index.html");
		HtmlMainActivity activity = open(desktop);
		assertEquals(View.GONE, activity.findViewById(R.id.webview_html).getVisibility());
		assertGoesToLogin(activity);
		assertGoesToLogin(open(new Intent(started).putExtra("url", "http://localhost:" + server.getPort() + "/mobile")));

		activity = open(started);
		// A page titled Error 404 counts as a failed load.
		web(activity).getWebChromeClient().onReceivedTitle((WebView) activity.findViewById(R.id.webview_html), "Error 404");
		assertGoesToLogin(activity);

		activity = open(started);
		// An HTTP 502 answer for the page also counts as a failure; the request argument is passed
		// as null here.
		web(activity).getWebViewClient().onReceivedHttpError((WebView) activity.findViewById(R.id.webview_html), null,
				new WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null));
		assertGoesToLogin(activity);
	}

	@Test
	public void bridgeGivesUserInfo() throws Exception {
		HtmlMainActivity activity = open(started);
		// AndroidUserInfo returns a JSON string. Its token must equal the one login stored in
		// LoginUser.user, and the user name and uty come from the MarkServer account.
		JSONObject info = new JSONObject((String) js(activity, "AndroidUserInfo"));
		assertEquals("com.dortavo.yyj.android", info.getString("packagename"));
		assertEquals(LoginUser.user.getUser().getToken(), info.getString("token"));
		assertEquals("张老师", info.getString("username"));
		assertEquals("teacher1", info.getString("userid"));
		assertEquals("1", info.getString("uty"));
		// The single-value getters return the same data as the JSON.
		assertEquals(info.getString("token"), js(activity, "getToken"));
		assertEquals("teacher1", js(activity, "getUserId"));
		assertEquals("张老师", js(activity, "getUserName"));
		js(activity, "showToast", "保存成功");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bridgeSetsTitleBar() throws Exception {
		HtmlMainActivity activity = open(started);
		// setTitle and setTitleVisible drive the native title bar above the page.
		js(activity, "setTitle", "评卷");
		assertEquals("评卷", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
		js(activity, "setTitleVisible", false);
		assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
		js(activity, "setTitleVisible", true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_title).getVisibility());

		Button ok = (Button) activity.findViewById(R.id.btn_top_ok);
		// setButonVisible shows the top button with a label and a script; a click then loads that
		// script as a javascript: url.
		js(activity, "setButonVisible", true, "提交", "submit()");
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals("提交", ok.getText().toString());
		ok.performClick();
		assertEquals("javascript:submit()", web(activity).getLastLoadedUrl());
		js(activity, "setButonVisible", false, "", "");
		assertEquals(View.GONE, ok.getVisibility());
	}

	@Test
	public void bridgeOpensAndClosesPages() throws Exception {
		HtmlMainActivity activity = open(started);
		String next = "http://127.0.0.1:" + server.getPort() + "/mobile/next.html";
		// goNewWebView starts another web screen carrying the url and the current token.
		js(activity, "goNewWebView", next);
		Intent child = shadowOf(activity).getNextStartedActivity();
		assertEquals(next, child.getStringExtra("url"));
		assertEquals(LoginUser.user.getUser().getToken(), child.getStringExtra("token"));
		HtmlMainActivity page = open(child);
		js(page, "goBackWebView");
		assertTrue(page.isFinishing());
		// Handing the child's result back makes this screen call refreshPyq in its page.
		shadowOf(activity).receiveResult(child, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("javascript:refreshPyq()", web(activity).getLastLoadedUrl());

		// The token is appended with & because the url already has a query.
		js(activity, "startNewHtmlWithToken", next + "?a=1");
		assertEquals(next + "?a=1&token=" + LoginUser.user.getUser().getToken(),
				shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		js(activity, "startNewHtml", next, "成绩");
		Intent plain = shadowOf(activity).getNextStartedActivity();
		assertEquals(next, plain.getStringExtra("url"));
		assertEquals("成绩", plain.getStringExtra("title"));
		// These requests map to SCREEN_ORIENTATION_LANDSCAPE (0) and SCREEN_ORIENTATION_PORTRAIT
		// (1).
		js(activity, "setWindowHorizontal");
		assertEquals(0, activity.getRequestedOrientation());
		js(activity, "setWidowVertical");
		assertEquals(1, activity.getRequestedOrientation());
		WebView webView = (WebView) activity.findViewById(R.id.webview_html);
		// A link on the app's address stays in the web view, while the localhost one is handed out
		// through an ACTION_VIEW intent.
		assertFalse(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, next));
		assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/mobile"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// With no logged-in user, startNewHtmlWithToken passes the url without a token.
		LoginUser.user = null;
		js(activity, "startNewHtmlWithToken", next);
		assertEquals(next, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		// goToLogin opens LoginActivity and finishes the web screen.
		js(activity, "goToLogin");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		page = open(child);
		js(page, "closeWebView");
		assertTrue(page.isFinishing());
	}

	@Test
	public void callPhoneAndMessageWithPermission() throws Exception {
		// Permissions are granted up front, so the calls go straight to the dial and SMS intents
		// without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE",
				"android.permission.SEND_SMS");
		HtmlMainActivity activity = open(started);
		// The number becomes a tel: uri for ACTION_DIAL; sendMsg uses smsto: and puts the text in
		// sms_body.
		js(activity, "CallPhone", "13800000000");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		js(activity, "sendMsg", "13800000000", "你好");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:13800000000", sms.getDataString());
		assertEquals("你好", sms.getStringExtra("sms_body"));
		// An empty number only shows a toast and starts nothing.
		js(activity, "CallPhone", "");
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void fileIntentByTypeAndReachableUrl() throws Exception {
		HtmlMainActivity activity = open(started);
		assertEquals("application/pdf", activity.getFileIntent(new File("a.PDF")).getType());
		assertEquals("image/*", activity.getFileIntent(new File("b.jpg")).getType());
		assertEquals("*/*", activity.getFileIntent(new File("c.doc")).getType());

		String url = "http://127.0.0.1:" + server.getPort() + "/service/UserService";
		// isConnByHttp is true for a path the server answers, false for one it does not, and false
		// once the server is down.
		assertTrue(activity.isConnByHttp(url));
		assertFalse(activity.isConnByHttp("http://127.0.0.1:" + server.getPort() + "/none"));
		server.stop();
		assertFalse(activity.isConnByHttp(url));
	}
}
