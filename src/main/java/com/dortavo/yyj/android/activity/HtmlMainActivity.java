/*
 * Hosts one web page in a WebView and links it to native Android features. onCreate reads the
 * intent extras and builds the title bar and the WebView. It accepts the URL only if it is on the
 * app server's host and a path part contains "mobile". Otherwise, or when the page title reports
 * an error or the server answers 502, it shows an error view and returns to LoginActivity after
 * one second. The page calls the JsInterface object registered as AndroidWebView; those calls
 * arrive off the main thread, so title and button changes are stored in fields and applied by
 * h5Handler. Native code answers by loading javascript: URLs such as AndoridBack() and
 * refreshPyq(), and nested pages open as new instances of this same activity.
 */
package com.dortavo.yyj.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.yyj.android.R;
import com.dortavo.yyj.android.application.MyApplication;
import com.dortavo.yyj.android.permission.PermissionsUtil;
import com.dortavo.yyj.android.user.AndroidLoginUser;
import com.dortavo.yyj.android.utils.CheckNetwork;

import eb.android.AppParam;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.LoginUser;
import eb.pub.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak"})
public class HtmlMainActivity extends Activity
  implements IProgressWebPageView
{
  // Request code used by goNewWebView. It pairs with GOBACK_WEBVIEW_RESULT, the result code that
  // goBackWebView sets, so onActivityResult knows when to refresh the parent page after the child
  // closes.
  private static final int GOBACKWEBVIEW = 3;
  private static final int GOBACK_WEBVIEW_RESULT = 4;
  public FrameLayout flTitle;
  private WebView webView;
  private String title;
  private String url;
  private String token;
  private String userId;
  private String bofangId;
  private int framelayoutVideo2Visible;
  private int videoWidth;
  private int videoHeight;
  private int marginsTop;
  private ProgressBar mProgressBar;
  public String buttonStr;
  public String methodStr;
  // mPageFinish and mProgress90 form a handshake between onPageFinished and the 900-step
  // animation. Whichever side finishes second drives the bar to the end, so the bar completes only
  // after both have happened, except that a lost network connection hides it at once.
  public boolean mPageFinish;
  public boolean mProgress90;
  public Button btnOk;
  public TextView tvTitle;
  private ProgressDialog mDialog;
  private boolean canGoBack = false;
  // Bound to the main thread, because this field is initialised while the activity is constructed
  // there. JsInterface methods run on a WebView thread and send these codes here, so every view
  // change happens on the UI thread: 3 shows the title bar, 4 hides it, 5 applies the stored
  // title, 6 shows the right button and 7 hides it.
  private Handler h5Handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      if (msg.what == 1) {
        HtmlMainActivity.this.framelayoutVideo2Visible = 8;
      } else if (msg.what == 2) {
        HtmlMainActivity.this.webView.loadUrl("javascript:jscb.goBlack()");
      }
      else if (msg.what == 3) {
        HtmlMainActivity.this.flTitle.setVisibility(View.VISIBLE);
        // Showing the bar rebinds the back button. It now hides the right button and lets the page
        // decide what back means through AndoridBack(), instead of calling onBackPressed.
        Button btnBack = (Button)HtmlMainActivity.this.findViewById(R.id.ib_top_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            HtmlMainActivity.this.h5Handler.sendEmptyMessage(7);
            HtmlMainActivity.this.webView.loadUrl("javascript:AndoridBack()");
          }
        });
      } else if (msg.what == 4) {
        HtmlMainActivity.this.flTitle.setVisibility(View.GONE);
      }
      else if (msg.what == 5)
      {
        HtmlMainActivity.this.tvTitle.setText(HtmlMainActivity.this.title);
      }
      else if (msg.what == 6)
      {
        // setButonVisible writes buttonStr and methodStr before it sends code 6, so they are
        // current here. A click runs methodStr as script: methodStr "save()" loads
        // javascript:save().
        HtmlMainActivity.this.btnOk.setText(HtmlMainActivity.this.buttonStr);
        HtmlMainActivity.this.btnOk.setVisibility(View.VISIBLE);
        HtmlMainActivity.this.btnOk.setBackgroundColor(Color.parseColor("#00000000"));
        HtmlMainActivity.this.btnOk.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            HtmlMainActivity.this.webView.loadUrl("javascript:" + HtmlMainActivity.this.methodStr);
          }
        });
      }
      else if (msg.what == 7)
      {
        HtmlMainActivity.this.btnOk.setVisibility(View.GONE);
      }
      super.handleMessage(msg);
    }
  };
  private LinearLayout llError;
  private Handler startVideoTimeHandler = new Handler();
  private int timeUsedInSec;
  private InputMethodManager imm;
  private String cameraPath;
  private boolean checkCanStart = true;
  private String loadJsStr;
  private boolean isNotitle;
  static final String[] PERMISSION_SEND_MSG = { "android.permission.SEND_SMS" };

  static final String[] PERMISSION_CALL_PHONE = { "android.permission.CALL_PHONE" };
  static final String[] PERMISSION_CAMERA = { "android.permission.CAMERA" };
  private int[] dmWandH;
  // Once posted, it counts whole seconds into timeUsedInSec by reposting itself every 1000 ms
  // until it is removed from startVideoTimeHandler.
  private Runnable startVideoTimeRunnable = new Runnable()
  {
    public void run()
    {
      HtmlMainActivity.this.timeUsedInSec++;
      HtmlMainActivity.this.startVideoTimeHandler.postDelayed(this, 1000L);
    }
  };

  // Reads the display size in pixels at call time, with index 0 as width and 1 as height. onCreate
  // keeps the result in dmWandH for onConfigurationChanged.
  public static int[] getWidthandHeight(Activity context)
  {
    int[] size = new int[2];
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    size[0] = dm.widthPixels;
    size[1] = dm.heightPixels;
    return size;
  }

  public String getControllerCurrentTime()
  {
    return "0";
  }

  // Each time this page leaves the foreground, MyApplication is asked to finish any open
  // LoginActivity.
  protected void onPause() {
    super.onPause();
    MyApplication.getInstances().finishSingleActivityByClass(LoginActivity.class);
  }

  // Reads the asset test.js into loadJsStr through ProgressExecutor: execute does the read,
  // doException only prints the error, and doResult injects the script as a javascript: URL only
  // when isLoadFinish is true. onCreate passes false, so at start the text is only cached.
  private void loadJs(boolean isLoadFinish)
  {
    new ProgressExecutor<Void>(null, 0) {
      public Void execute() throws Exception {
        HtmlMainActivity.this.loadJsStr = HtmlMainActivity.this.readJs("test.js");
        return null;
      }

      public void doException(Exception ex) {
        ex.printStackTrace();
      }

      public void doResult(Void t) {
        System.out.println("testJsStr = " + HtmlMainActivity.this.loadJsStr);
        if (isLoadFinish)
          HtmlMainActivity.this.webView.loadUrl("javascript:" + HtmlMainActivity.this.loadJsStr);
      }
    }
    .start();
  }

  // Copies the asset in 1024-byte chunks until read returns 0 or -1, closing the stream in finally
  // even if a read throws. The collected bytes are then decoded with the default charset.
  private String readJs(String jsUrl) throws IOException {
    InputStream in = getAssets().open(jsUrl);

    byte[] buff = new byte[1024];

    ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
    try {
      while (true) {
        int numread = in.read(buff);
        if (numread <= 0) {
          break;
        }
        fromFile.write(buff, 0, numread);
      }
    } finally {
      in.close();
    }
    return fromFile.toString();
  }

  protected void onDestroy()
  {
    if (this.webView != null) {
      // Passing true also removes the disk cache files, not only the in-memory cache.
      this.webView.clearCache(true);
    }
    AndroidLoginUser.pjy = null;
    super.onDestroy();
  }

  protected void onResume() {
    super.onResume();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.html5_activity_main);
    WeakReference mActivityReference = new WeakReference(this);
    MyApplication.getInstances().addActivity(mActivityReference);

    // The order matters. initData must fill url, title and isNotitle before initView reads them,
    // and initView must create webView and llError before initViewData uses them. dmWandH is
    // filled here so onConfigurationChanged can size views later.
    loadJs(false);
    this.dmWandH = getWidthandHeight(this);
    initData();
    initView();
    initViewData();

    try
    {
      // Fetched last. Every user of imm checks it for null, so a failure swallowed here only means
      // the keyboard is not hidden on close.
      this.imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    }
    catch (Exception e)
    {
    }
    catch (Error err)
    {
    }
  }

  private void initData()
  {
    // All values come from the launching intent. startNewHtml, startNewHtmlWithToken and
    // goNewWebView fill these same keys, and a missing isNoTitle reads as false.
    this.url = getIntent().getExtras().getString("url");
    this.title = getIntent().getExtras().getString("title");
    this.token = getIntent().getExtras().getString("token");
    this.userId = getIntent().getExtras().getString("userId");
    this.isNotitle = getIntent().getExtras().getBoolean("isNoTitle");

    if ((this.title != null) && ((this.title.equals("OA")) || (this.title.equals("任务")) || (this.title.equals("成绩查询")) || (this.title.equals("阅卷"))))
    {
      this.canGoBack = true;
    }
  }

  @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
  private void initView()
  {
    this.mProgressBar = ((ProgressBar)findViewById(R.id.pb_progress));
    this.mProgressBar.setVisibility(View.VISIBLE);

    this.llError = ((LinearLayout)findViewById(R.id.ll_error));
    this.llError.setVisibility(View.GONE);
    this.flTitle = ((FrameLayout)findViewById(R.id.rl_title));
    this.tvTitle = ((TextView)this.flTitle.findViewById(R.id.tv_top_title));
    this.tvTitle.setText("");
    this.btnOk = ((Button)this.flTitle.findViewById(R.id.btn_top_ok));
    this.btnOk.setVisibility(View.GONE);
    // With isNoTitle the bar starts hidden, but the page can still show it later through
    // setTitleVisible.
    if (this.isNotitle) {
      this.flTitle.setVisibility(View.GONE);
    } else {
      initBaseTitle(this, this.title);
      if ((this.title != null) && ((this.title.equals("OA")) || (this.title.equals("任务"))))
      {
        Button btnBack = (Button)findViewById(R.id.ib_top_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            HtmlMainActivity.this.onBackPressed();
          }
        });
      }
    }

    this.webView = ((WebView)findViewById(R.id.webview_html));
    WebSettings webSettings = this.webView.getSettings();
    webSettings.setSaveFormData(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(false);
    webSettings.setAllowContentAccess(true);
    webSettings.setBlockNetworkImage(false);

    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);

    webSettings.setBlockNetworkImage(false);

    // Every load goes to the network and ignores cached copies.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
  }

  // Wires the shared title-bar views by id on any activity. Back calls that activity's
  // onBackPressed, the title text is set, and the right button starts hidden.
  public static void initBaseTitle(final Activity context, String titleName)
  {
    Button btnBack = (Button)context.findViewById(R.id.ib_top_back);
    btnBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        context.onBackPressed();
      }
    });
    TextView tvTitle = 
      (TextView)context.findViewById(R.id.tv_top_title);
    tvTitle.setText(titleName);
    Button button = (Button)
      context.findViewById(R.id.btn_top_ok);
    button.setVisibility(View.GONE);
  }

  private String getHost(String urls)
  {
    StringBuilder host = new StringBuilder();

    try {
      URL url = new URL(urls);
      host.append(url.getHost());
      if (url.getPort() != -1) host.append(":" + url.getPort());
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    return host.toString();
  }

  private void initViewData()
  {
    String strUrl = this.url;
    String host = getHost(strUrl);
    String[] parts = strUrl.replace(host, "").replace("http://", "").split("/");

    // only mobile pages on the app address's host are allowed; anything else falls back to the login screen
    boolean isMobilePage = false;
    // Ports count, so the same host on a different port from getSpecAppUrl is rejected. The match
    // is by substring, so a part such as "mobileapp" also accepts the page.
    if ((parts.length > 0) && host.equals(getHost(AppParam.getInstance().getSpecAppUrl()))) {
      for (int i = 0; i < parts.length; i++) {
        if ((parts[i].contains("mobile")) || (parts[i].contains("mobile#"))) {
          isMobilePage = true;
          break;
        }
      }
    }

    if (!isMobilePage) {
      this.webView.setVisibility(View.GONE);
      this.llError.setVisibility(View.VISIBLE);
      // The error view stays up for one second before LoginActivity replaces this activity.
      // Returning here leaves the bridge unregistered and the URL unloaded.
      new Handler().postDelayed(new Runnable()
      {
        public void run() {
          Intent intent = new Intent(HtmlMainActivity.this, LoginActivity.class);
          HtmlMainActivity.this.startActivity(intent);
          HtmlMainActivity.this.finish();
        }
      }
      , 1000L);
      return;
    }

    // Registered before loadUrl, so the first page can already call window.AndroidWebView.
    this.webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
    this.webView.loadUrl(this.url);
    WebChromeClient wvcc = new WebChromeClient()
    {
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.d("ANDROID_LAB", "TITLE=" + title);

        // Any title containing "Error" or "error" is treated as a failed page and gets the same
        // one-second fallback to login. Any other title brings the WebView back and hides the
        // error view.
        if ((title.contains("Error")) || (title.contains("error")))
        {
          HtmlMainActivity.this.webView.setVisibility(View.GONE);
          HtmlMainActivity.this.llError.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable()
          {
            public void run() {
              Intent intent = new Intent(HtmlMainActivity.this, LoginActivity.class);
              HtmlMainActivity.this.startActivity(intent);
              HtmlMainActivity.this.finish();
            }
          }
          , 1000L);
        } else {
          HtmlMainActivity.this.webView.setVisibility(View.VISIBLE);

          HtmlMainActivity.this.llError.setVisibility(View.GONE);
        }
      }

      public boolean onConsoleMessage(ConsoleMessage consoleMessage)
      {
        // The page signals that it has no further back step by logging a message that contains
        // AndoridBack. The keyboard is hidden first so it does not stay on screen after finish.
        if (consoleMessage.message().indexOf("AndoridBack") != -1) {
          if (HtmlMainActivity.this.imm != null) {
            HtmlMainActivity.this.imm.hideSoftInputFromWindow(HtmlMainActivity.this.webView.getWindowToken(), 0);
          }
          HtmlMainActivity.this.finish();
        }
        return super.onConsoleMessage(consoleMessage);
      }

    };
    this.webView.setWebChromeClient(wvcc);
    this.webView.setWebViewClient(new WebViewClient()
    {
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         String scheme = Uri.parse(url).getScheme();
         boolean result; if (TextUtils.equals("myapp", scheme) || !HtmlMainActivity.this.getHost(url).equals(HtmlMainActivity.this.getHost(HtmlMainActivity.this.url))) {
        	//这里用scheme做一个判断。在H5界面直接跳转原生界面
        	//links to another host open outside too, away from the bridge
        	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        	 HtmlMainActivity.this.startActivity(intent);
        	 result = true;
         }
         else
         {
        	 result = false;
         }
        return result;
      }

      public void onPageFinished(WebView view, String url)
      {
        // If the 900-step animation has already ended, the bar is hidden now; otherwise
        // mPageFinish lets that animation finish the bar on its own. Without a network connection
        // the bar is hidden either way.
        if (HtmlMainActivity.this.mProgress90)
          HtmlMainActivity.this.hideProgressBar();
        else {
          HtmlMainActivity.this.mPageFinish = true;
        }
        if (!CheckNetwork.isNetworkConnected(HtmlMainActivity.this))
        {
          HtmlMainActivity.this.hideProgressBar();
        }
        super.onPageFinished(view, url);
      }

      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
        // Every page start, including links loaded in place, resets the handshake flags and
        // restarts the animation.
        HtmlMainActivity.this.startProgress();
        super.onPageStarted(view, url, favicon);
      }

      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only a 502 Bad Gateway triggers the error view and the return to login. Other HTTP
        // errors leave the page as it is.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && 
          (errorResponse.getStatusCode() == HttpURLConnection.HTTP_BAD_GATEWAY)) {
          HtmlMainActivity.this.webView.setVisibility(View.GONE);
          HtmlMainActivity.this.llError.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable()
          {
            public void run() {
              Intent intent = new Intent(HtmlMainActivity.this, 
                LoginActivity.class);
              HtmlMainActivity.this.startActivity(intent);
              HtmlMainActivity.this.finish();
            }
          }
          , 1000L);
        }
      }
    });
  }

  // Blocking check: it opens a connection with a 5-second connect timeout and returns true only
  // for a 200 response. Bad URLs and I/O failures print the error and give false. Because it does
  // network I/O, Android forbids running it on the main thread.
  public boolean isConnByHttp(String urls)
  {
    boolean isConn = false;
    HttpURLConnection conn = null;
    try {
      URL url = new URL(urls);
      conn = (HttpURLConnection)url.openConnection();
      conn.setConnectTimeout(5000);
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        isConn = true;
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    return isConn;
  }

  public void hideProgressBar()
  {
    this.mProgressBar.setVisibility(View.GONE);
  }

  public void startProgress()
  {
    // Clears both handshake flags so the new load starts as unfinished on both sides.
    this.mProgress90 = false;
    this.mPageFinish = false;
    this.mProgressBar.setVisibility(View.VISIBLE);
    startProgress90();
  }

  // Posts all 900 single steps up front, step n at n*2 ms, so the bar reaches 900 after 1800 ms.
  // The last step sets mProgress90 and, if onPageFinished has already set mPageFinish, starts the
  // final stretch.
  public void startProgress90()
  {
    for (int i = 0; i < 900; i++) {
      final int progress = i + 1;
      this.mProgressBar.postDelayed(new Runnable()
      {
        public void run() {
          HtmlMainActivity.this.mProgressBar.setProgress(progress);

          if (progress == 900) {
            HtmlMainActivity.this.mProgress90 = true;
            if (HtmlMainActivity.this.mPageFinish)
              HtmlMainActivity.this.startProgress90to100();
          }
        }
      }
      , (i + 1) * 2);
    }
  }
  // Delays count from this call and start at (900+1)*2 = 1802 ms, so after reaching 900 the bar
  // holds for about 1.8 s. It then steps through 901 to 1001 and is hidden when step 1000 runs, at
  // 2000 ms.
  public void startProgress90to100() {
    for (int i = 900; i <= 1000; i++) {
      final int progress = i + 1;
      this.mProgressBar.postDelayed(new Runnable()
      {
        public void run() {
          HtmlMainActivity.this.mProgressBar.setProgress(progress);

          if (progress == 1000)
            HtmlMainActivity.this.mProgressBar.setVisibility(View.GONE);
        }
      }
      , (i + 1) * 2);
    }
  }

  public void showWebView()
  {
    if (this.webView != null)
      this.webView.setVisibility(View.VISIBLE);
  }

  public void hideWebView()
  {
    // INVISIBLE keeps the WebView's layout space, unlike GONE.
    if (this.webView != null)
      this.webView.setVisibility(View.INVISIBLE);
  }

  // Ignored until the 900-step animation has ended. The value is scaled by 100 and applied only
  // above 900, so newProgress 10 gives 1000 and hides the bar, while 9 gives 900 and is skipped.
  public void progressChanged(int newProgress)
  {
    if (!this.mProgress90) return;

    int progress = newProgress * 100;
    if (progress > 900) {
      this.mProgressBar.setProgress(progress);
      if (progress == 1000)
        this.mProgressBar.setVisibility(View.GONE);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Landscape hides the title bar to free the screen; portrait shows the bar and the WebView
    // again.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      FrameLayout.LayoutParams params = 
        new FrameLayout.LayoutParams(this.dmWandH[1], this.dmWandH[0]);
      this.flTitle.setVisibility(View.GONE);
    } else { if ((this.videoWidth == 0) || (this.videoWidth > this.dmWandH[0]))
      {
        try {
          // The 16:9 height divides before it multiplies: a 1080-pixel width gives 1080/16 = 67,
          // then 67*9 = 603. The size is recomputed only when no width is stored yet or the stored
          // width is wider than the one measured in onCreate.
          this.videoWidth = this.dmWandH[0];
          this.videoHeight = (this.videoWidth / 16 * 9);
          this.marginsTop = 0;
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
      FrameLayout.LayoutParams params = 
        new FrameLayout.LayoutParams(this.videoWidth, this.videoHeight);
      params.setMargins(0, this.marginsTop, 0, 0);
      this.flTitle.setVisibility(View.VISIBLE);
      if (this.webView != null)
        this.webView.setVisibility(View.VISIBLE); 
    }
  }

  private void showProgressDialog()
  {
    // At most one dialog exists at a time. The dismiss listener clears mDialog, so a later call
    // can create a new dialog whether the user cancelled it or closeProgressDialog closed it.
    if (this.mDialog == null) {
      this.mDialog = new ProgressDialog(this);
      this.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

      this.mDialog.setMessage("正在加载 ，请等待...");

      this.mDialog.setIndeterminate(false);

      this.mDialog.setCancelable(true);

      this.mDialog.setCanceledOnTouchOutside(false);

      this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        public void onDismiss(DialogInterface dialog) {
          HtmlMainActivity.this.mDialog = null;
        }
      });
      this.mDialog.show();
    }
  }
  private void closeProgressDialog() {
    if (this.mDialog != null) {
      this.mDialog.dismiss();
      this.mDialog = null;
    }
  }

  public Intent getFileIntent(File file)
  {
    // Builds a view intent for a local file, using a file: URI and a MIME type from getMIMEType.
    // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context too.
    Uri uri = Uri.fromFile(file);
    String type = getMIMEType(file);
    Log.i("tag", "type=" + type);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(uri, type);
    return intent;
  }

  @SuppressLint({"DefaultLocale"})
  private String getMIMEType(File f)
  {
    String type = "";
    String fName = f.getName();

    String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
      .toLowerCase();

    if (end.equals("pdf")) {
      type = "application/pdf";
    } else if ((end.equals("m4a")) || (end.equals("mp3")) || (end.equals("mid")) || (end.equals("xmf")) || (end.equals("ogg")) || (end.equals("wav")))
    {
      type = "audio/*";
    } else if ((end.equals("3gp")) || (end.equals("mp4"))) {
      type = "video/*";
    } else if ((end.equals("jpg")) || (end.equals("gif")) || (end.equals("png")) || (end.equals("jpeg")) || (end.equals("bmp")))
    {
      type = "image/*";
    } else if (end.equals("apk")) {
      type = "application/vnd.android.package-archive";
    } else {
      type = "*/*";
    }
    return type;
  }

  @JavascriptInterface
  public void toActivity(String activityName) {
    if (TextUtils.equals(activityName, "a"));
  }

  public void onBackPressed()
  {
    // While the WebView is visible, the back key always goes to the page's AndoridBack(). The
    // activity closes when the page logs AndoridBack (see onConsoleMessage) or calls a closing
    // bridge method. When the WebView is not visible, only the keyboard is hidden.
    if ((this.webView != null) && (this.webView.canGoBack()) && (this.webView.getVisibility() == View.VISIBLE))
    {
      this.webView.loadUrl("javascript:AndoridBack()");
    }
    else if (this.webView.getVisibility() == View.VISIBLE) {
      this.webView.loadUrl("javascript:AndoridBack()");
      return;
    }

    if (this.imm != null) {
      this.imm.hideSoftInputFromWindow(this.webView.getWindowToken(), 0);
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 3 with result 4 means a child opened by goNewWebView closed through goBackWebView, so
    // the page is told to refresh. Code 111 passes the optional lxjcjh extra to jscb.goBlack
    // inside single quotes, or calls it with no argument.
    switch (requestCode) {
    case GOBACKWEBVIEW:
      if (resultCode == GOBACK_WEBVIEW_RESULT)
      {
        this.webView.loadUrl("javascript:refreshPyq()");
      } break;
    case 111:
      if ((data != null) && (data.hasExtra("lxjcjh"))) {
        String lxjcjh = data.getStringExtra("lxjcjh");
        this.webView.loadUrl("javascript:jscb.goBlack('" + lxjcjh + "')");
      } else {
        this.webView.loadUrl("javascript:jscb.goBlack()");
      }
      break;
    }super.onActivityResult(requestCode, resultCode, data);
  }

  // Exposed to page script as window.AndroidWebView. Only methods marked @JavascriptInterface can
  // be called from the page.
  private class JsInterface
  {
    private boolean isTask = true;

    public JsInterface(Context context) {
    }

    @JavascriptInterface
    public void goToLogin()
    {
      Intent intent = new Intent(HtmlMainActivity.this, LoginActivity.class);
      HtmlMainActivity.this.startActivity(intent);
      HtmlMainActivity.this.finish();
    }
    @JavascriptInterface
    public String getPackageName() {
        return "com.dortavo.yyj.android";
    }
    @JavascriptInterface
    public String getToken() {
        return HtmlMainActivity.this.token;
    }
    @JavascriptInterface
    public String getUserId() {
        // A missing userId is replaced by "" and stored, so the page never receives null here.
        if (HtmlMainActivity.this.userId == null) HtmlMainActivity.this.userId = "";
        return HtmlMainActivity.this.userId;
    }
    @JavascriptInterface
    public String getUserName() {
        return LoginUser.user == null ? "" : LoginUser.user.getUserName();
    }
    public String getUserUty() {
        return LoginUser.user == null ? "" : String.valueOf(LoginUser.user.getUser().getUty());
    }

    @JavascriptInterface
    public void showToast(String error) {
        Toast.makeText(HtmlMainActivity.this, error, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public String AndroidUserInfo() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packagename", getPackageName());
            jsonObject.put("token", getToken());
            jsonObject.put("username", getUserName());
            jsonObject.put("userid", getUserId());
            jsonObject.put("uty", getUserUty());
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @JavascriptInterface
    public void setTitle(String title)
    {
      // The title is stored first and then applied by code 5 on the main thread, because this call
      // arrives on a WebView thread.
      HtmlMainActivity.this.title = title;
      HtmlMainActivity.this.h5Handler.sendEmptyMessage(5);
    }
    @JavascriptInterface
    public void setTitleVisible(boolean visible) {
      if (visible)
        HtmlMainActivity.this.h5Handler.sendEmptyMessage(3);
      else
        HtmlMainActivity.this.h5Handler.sendEmptyMessage(4);
    }

    @JavascriptInterface
    public void setButonVisible(boolean visible, String buttonStr, String methodStr)
    {
      // Both strings are stored even when hiding, so a later code 6 shows the last text and script
      // given.
      HtmlMainActivity.this.buttonStr = buttonStr;
      HtmlMainActivity.this.methodStr = methodStr;
      if (visible)
        HtmlMainActivity.this.h5Handler.sendEmptyMessage(6);
      else
        HtmlMainActivity.this.h5Handler.sendEmptyMessage(7);
    }

    @JavascriptInterface
    public void CallPhone(String phoneNumber)
    {
      // Continues only when PermissionChecker returns false. ACTION_DIAL opens the dialer with the
      // number filled in rather than placing the call, and an empty number shows a short toast
      // instead.
      boolean isLack = PermissionsUtil.PermissionChecker(HtmlMainActivity.this, HtmlMainActivity.PERMISSION_CALL_PHONE);
      if (!isLack)
        if (!Utils.isEmpty(phoneNumber)) {
          Intent intent = new Intent(Intent.ACTION_DIAL, 
            Uri.parse("tel:" + phoneNumber));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          HtmlMainActivity.this.startActivity(intent);
        }
        else
        {
          DialogUtils.showShortToast(HtmlMainActivity.this, "电话号码不能为空");
        }
    }

    @JavascriptInterface
    public void sendMsg(String phoneNumber, String content)
    {
      // Same check as CallPhone. It opens a messaging app addressed to the number, with content as
      // the draft text under sms_body.
      boolean isLack = PermissionsUtil.PermissionChecker(HtmlMainActivity.this, HtmlMainActivity.PERMISSION_SEND_MSG);
      if (!isLack)
        if (!Utils.isEmpty(phoneNumber)) {
          Intent intent = new Intent(Intent.ACTION_SENDTO, 
            Uri.parse("smsto:" + phoneNumber));
          intent.putExtra("sms_body", content);
          HtmlMainActivity.this.startActivity(intent);
        }
        else
        {
          DialogUtils.showShortToast(HtmlMainActivity.this, "电话号码不能为空");
        }
    }
    @JavascriptInterface
    public void goNewWebView(String url) {
      // Opens a child instance for a result under request code GOBACKWEBVIEW. It passes isNoTitle
      // and the token from LoginUser, not this page's own token. title + "" turns a null title
      // into the text "null", and no userId is passed, so the child's getUserId returns "".
      Intent intent = new Intent();
      intent.setClass(HtmlMainActivity.this, HtmlMainActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("isNoTitle", HtmlMainActivity.this.isNotitle);
      String token = LoginUser.user == null ? "" : LoginUser.user.getUser().getToken();
      intent.putExtra("token", token);
      intent.putExtra("title", HtmlMainActivity.this.title + "");
      HtmlMainActivity.this.startActivityForResult(intent, GOBACKWEBVIEW);
    }
    @JavascriptInterface
    public void goBackWebView() {
      Intent intent = new Intent();
      // Sets result code GOBACK_WEBVIEW_RESULT before finishing, which makes the parent's
      // onActivityResult call refreshPyq().
      HtmlMainActivity.this.setResult(GOBACK_WEBVIEW_RESULT, intent);
      if (HtmlMainActivity.this.imm != null) {
        HtmlMainActivity.this.imm.hideSoftInputFromWindow(HtmlMainActivity.this.webView.getWindowToken(), 0);
      }
      HtmlMainActivity.this.finish();
    }
    @JavascriptInterface
    public void closeWebView() {
      HtmlMainActivity.this.finish();
    }
    @JavascriptInterface
    public void startNewHtml(String url) {
      startNewHtml(url, HtmlMainActivity.this.title);
    }
    @JavascriptInterface
    public void startNewHtml(String url, String title) {
      // Starts a new instance without waiting for a result. isNoTitle is not passed, so the new
      // page shows its title bar. Its URL must still pass initViewData's host and "mobile" check,
      // or it falls back to login.
      Intent intent = new Intent();
      intent.setClass(HtmlMainActivity.this, HtmlMainActivity.class);
      intent.putExtra("url", url);
      String token = LoginUser.user == null ? "" : LoginUser.user.getUser().getToken();
      intent.putExtra("token", token);
      intent.putExtra("title", title + "");
      intent.putExtra("userId", LoginUser.user == null ? "" : LoginUser.user.getUserid());
      HtmlMainActivity.this.startActivity(intent);
    }
    @JavascriptInterface
    public void startNewHtmlWithToken(String url) {
      startNewHtmlWithToken(url, HtmlMainActivity.this.title);
    }
    @JavascriptInterface
    public void startNewHtmlWithToken(String url, String title) {
      // Like startNewHtml, except the URL first goes through LoginUser.genSsoUrl, and that result
      // is what the new page checks and loads.
      String s = LoginUser.genSsoUrl(url);
      Intent intent = new Intent();
      intent.setClass(HtmlMainActivity.this, HtmlMainActivity.class);
      intent.putExtra("url", s);
      String token = LoginUser.user == null ? "" : LoginUser.user.getUser().getToken();
      intent.putExtra("token", token);
      intent.putExtra("title", title + "");
      intent.putExtra("userId", LoginUser.user == null ? "" : LoginUser.user.getUserid());
      HtmlMainActivity.this.startActivity(intent);
    }
    @JavascriptInterface
    public void setWindowHorizontal() {
      // Locks the activity to landscape; setWidowVertical below locks it to portrait.
      HtmlMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    @JavascriptInterface
    public void setWidowVertical() {
      HtmlMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
}
