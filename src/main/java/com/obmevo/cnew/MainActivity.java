/*
 * Hosts a single WebView page whose URL is built from a version-check request. onCreate binds the
 * views, then registers the retry listener and the JavaScript bridge, and configures WebSettings;
 * only after that does it fetch the version info. A good response builds loadUrlWeb from the
 * current version, a time value and an update flag, then shows and loads the WebView; a failed one
 * shows the retry layout, whose click repeats the same request. The WebViewClient keeps web_url's
 * host inside the WebView, and loadError carries main-frame failures from onReceivedError to
 * onPageFinished. The static payStatus, set by MyJavascriptInterface after it launches a payment
 * app, makes onResume notify the page once.
 */
package com.obmevo.cnew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obmevo.cnew.callback.JavaScriptCallback;
import com.obmevo.cnew.model.ApkInfoBean;
import com.obmevo.cnew.model.UpdateBean;
import com.obmevo.cnew.utils.CommonUtil;
import com.obmevo.cnew.utils.HttpListener;
import com.obmevo.cnew.utils.HttpUtils;
import com.obmevo.cnew.utils.LogUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report grant and deny results back to
 * onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    public static final int READ_PHONE = 2;
    public static final int WRITE_STORAGE = 1;
    WebView webView;
    WebSettings settings;
    private static final String TAG = "MainActivity";
    /**
     * Static, so it outlives a single activity instance; it is written on the UI thread by
     * exitBy2Click and on the Timer thread by its reset task.
     */
    private static Boolean isExit = false;  //是否退出 判断双击退出变量
    /**
     * Set true by onReceivedError for a main-frame failure, cleared by onPageStarted, and read by
     * onPageFinished to decide whether to hide the retry layout.
     */
    public boolean loadError = false;       //是否 加载失败
    ProgressBar progressBar;
    ConstraintLayout layout_retry;
    /**
     * Last page URL built from the version check; every load path overwrites it just before
     * webView.loadUrl.
     */
    String loadUrlWeb;

    //跳转支付宝需求
    public static int payStatus = 0;

    @SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks views up in it.
        setContentView(R.layout.activity_main);
        // initView must run before the three init calls and the clients below, since they all
        // dereference webView or layout_retry.
        initView();

        initListener();
        //js 操作
        initScript();
        //初始化WebSetting
        initWebViewSetting();

        // The listener posts all of its work through runOnUiThread because it changes views and
        // the WebView.
        HttpUtils.Get(BuildConfig.info_version_url, new HttpListener() {
            @Override
            public void success(Response response) {
                runOnUiThread(() -> {
                    try {
                        // A response with no body falls to the last else and loads the fallback
                        // URL with update=false.
                        if (response.body() != null){
                            ResponseBody body = response.body();
                            Objects.requireNonNull(body);
                            // string() reads the whole body and can throw IOException, which the
                            // outer catch turns into the retry layout.
                            String json = body.string();
                            LogUtil.logDebug(json);

                            ApkInfoBean infoBean = null;
                            try {
                                Gson gson = new Gson();
                                // Gson returns null for an empty body, which then takes the else
                                // branch below.
                                infoBean  = gson.fromJson(json,ApkInfoBean.class);
                            } catch (JsonSyntaxException e) {
                                // Fallback URL for malformed JSON. It uses the current time in ms
                                // and update=false. For example: web_url +
                                // "&currentVersion=1.1.0&time=<ms>&update=false&version_code=10&p=a".
                                loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + new Date().getTime() + "&update=false" + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                showWebView();
                                webView.loadUrl(loadUrlWeb);
                                return;
                            }

                            // A missing data object is treated like a missing body: the current
                            // time is used and update=false.
                            if (infoBean != null && infoBean.getData() != null) {
                                LogUtil.logDebug(infoBean.toString());
                                boolean updateStatus = false;
                                // Only a strictly higher remote code sets the flag; with
                                // VERSION_CODE 10, a remote 11 gives update=true and a remote 10
                                // gives update=false.
                                if (infoBean.getData().getVersion_code() > BuildConfig.VERSION_CODE) {
                                    updateStatus = true;
                                }
                                // Unlike the fallback paths, time here is the server's created_at
                                // value rather than the current time in milliseconds.
                                loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + infoBean.getData().getCreated_at() + "&update=" + updateStatus + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                // The WebView is made visible and the retry layout hidden before
                                // the load starts, so page progress is shown in place.
                                showWebView();
                                LogUtil.logDebug(loadUrlWeb);
                                webView.loadUrl(loadUrlWeb);

                            } else {
                                loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + new Date().getTime() + "&update=false" + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                showWebView();
                                webView.loadUrl(loadUrlWeb);
                            }

                        } else {
                            loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + new Date().getTime() + "&update=false"  + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                            showWebView();
                            webView.loadUrl(loadUrlWeb);
                        }

                    } catch (Exception e) {
                        // Any exception in reading or building the URL lands here; this path
                        // leaves the progress bar VISIBLE and the WebView GONE.
                        e.printStackTrace();

                        MainActivity.this.runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(),"请检查网络是否正确",Toast.LENGTH_SHORT).show();
                            layout_retry.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        });
                    }
                });
            }

            @Override
            public void failed(Object... args) {
                // On network failure the retry layout becomes visible so a tap can repeat the
                // request through initListener.
                runOnUiThread(() -> {
                    Toast.makeText(getApplicationContext(),"请检查网络是否正确",Toast.LENGTH_SHORT).show();
                    layout_retry.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                });
            }
        });

        //WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts clear, so its onPageFinished hides the retry layout again.
                loadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //隐藏重试布局和进度条
                if (!loadError) {
                    loadError = false;
                    // A successful load hides the retry layout and resets the progress bar to 0,
                    // ready for the next load.
                    if (layout_retry.getVisibility() == View.VISIBLE) {
                        layout_retry.setVisibility(View.GONE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(0);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page shows the retry layout; a failed image or script leaves it loaded.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadError = true;
                super.onReceivedError(view, request, error);
                // INVISIBLE keeps the WebView's layout space; the network failure paths use GONE
                // instead.
                webView.setVisibility(View.INVISIBLE);
                layout_retry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),"请检查网络是否正确",Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logDebug("AppDev", "Url：" + url);
                Uri uri = Uri.parse(url);
                if (isAppHost(uri)) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // BROWSABLE limits the targets to activities that accept links; if none
                    // exists, the exception is caught and the URL is dropped without notice.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        //WebViewChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is removed; below that it is shown, and on API 24 (N) or later
                // the animated setProgress overload is used.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar.setProgress(newProgress, true);
                    } else {
                        progressBar.setProgress(newProgress);
                    }

                }
            }

        });
    }

    private void initListener() {
        // Each tap repeats onCreate's version request and URL building; this catch path leaves the
        // progress bar INVISIBLE.
        layout_retry.setOnClickListener(view -> {
            HttpUtils.Get(BuildConfig.info_version_url, new HttpListener() {
                @Override
                public void success(Response response) {
                    runOnUiThread(() -> {
                        try {
                            if (response.body() != null){
                                ResponseBody body = response.body();
                                Objects.requireNonNull(body);
                                String json = body.string();
                                LogUtil.logDebug(json);
                                ApkInfoBean infoBean = null;
                                try {
                                    Gson gson = new Gson();
                                    infoBean  = gson.fromJson(json,ApkInfoBean.class);
                                } catch (JsonSyntaxException e) {
                                    loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + new Date().getTime() + "&update=false" +"&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                    showWebView();
                                    webView.loadUrl(loadUrlWeb);
                                    return;
                                }
                                if ( infoBean != null && infoBean.getData() != null) {
                                    LogUtil.logDebug(infoBean.toString());
                                    // Same strictly-greater comparison as in onCreate, for example
                                    // remote 11 against local 10 gives true.
                                    boolean updateStatus = infoBean.getData().getVersion_code() > BuildConfig.VERSION_CODE;
                                    loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + infoBean.getData().getCreated_at() + "&update=" + updateStatus + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                    showWebView();
                                    webView.loadUrl(loadUrlWeb);
                                } else {
                                    loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + new Date().getTime() + "&update=false" + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                    showWebView();
                                    webView.loadUrl(loadUrlWeb);
                                }
                            } else {
                                loadUrlWeb = BuildConfig.web_url + "&currentVersion=" + BuildConfig.VERSION_NAME + "&time=" + new Date().getTime() + "&update=false" + "&version_code=" + BuildConfig.VERSION_CODE + "&p=a" ;
                                showWebView();
                                webView.loadUrl(loadUrlWeb);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),"请检查网络是否正确",Toast.LENGTH_SHORT).show();
                            layout_retry.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            webView.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void failed(Object... args) {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(),"请检查网络是否正确",Toast.LENGTH_SHORT).show();
                        layout_retry.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.GONE);
                    });
                }
            });
        });

    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar1);
        webView = findViewById(R.id.mWeb_view);
        layout_retry = findViewById(R.id.layout_retry);

        // The retry layout starts hidden and appears only on a failure path.
        layout_retry.setVisibility(View.GONE);
    }

    private void initScript() {
        // Page JavaScript reaches the bridge's @JavascriptInterface methods through the name
        // injectedObject; those calls arrive on a WebView background thread, which is why callback
        // posts to the UI thread before touching webView.
        webView.addJavascriptInterface(new MyJavascriptInterface(this, new JavaScriptCallback() {
            @Override
            public void callback() {
                runOnUiThread(() -> {
                    // Without upgrade info from Beta, the page gets only the current version
                    // fields and updateStatus false.
                    UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                    UpdateBean updateBean = new UpdateBean();
                    updateBean.setCurrentVersionCode(BuildConfig.VERSION_CODE);
                    updateBean.setCurrentVersionName(BuildConfig.VERSION_NAME);
                    if (upgradeInfo == null) {
                        updateBean.setUpdateStatus(false);
                        if (webView != null) {
                            // Passes updateBean's JSON inside single quotes as the argument of the
                            // page function updateVersion.
                            webView.loadUrl("javascript:updateVersion('"+ new Gson().toJson(updateBean)+"')");
                        }
                        return;
                    }
                    updateBean.setRemoteVersionCode(upgradeInfo.versionCode);
                    updateBean.setRemoteVersionName(upgradeInfo.versionName);

                    // Update is flagged only when the remote versionCode is greater than the local
                    // one.
                    if (BuildConfig.VERSION_CODE < upgradeInfo.versionCode){
                        updateBean.setUpdateStatus(true);
                    } else {
                        updateBean.setUpdateStatus(false);
                    }
                    if (webView != null) {
                        webView.loadUrl("javascript:updateVersion('"+ new Gson().toJson(updateBean)+"')");
                    }
                });
            }

            @Override
            public void authCallback() {
                // The page's auth request becomes a READ_PHONE_STATE request under code
                // WRITE_STORAGE.
                requestReadPhoneStatePermission();
            }
        }), "injectedObject");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted/Denied and the
        // @AfterPermissionGranted(WRITE_STORAGE) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting payStatus before calling the page means each return from the payment app
        // notifies javacalljswithargs('1') only once.
        if (payStatus >= 1) {
            payStatus = 0;
            LogUtil.logErr("onResume:订单回调");
            webView.loadUrl("javascript:javacalljswithargs('" + 1 + "')");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses go through the two-press exit check rather than WebView history.
            exitBy2Click();      //调用双击退出函数
        }
        return false;
    }

    /**
     *  webview 设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        // The settings object is kept in a field; the calls below change it in place for this
        // WebView.
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);                                //支持js
        settings.setDomStorageEnabled(true);                                //开启 DOM storage API 功能
        settings.setUseWideViewPort(true);                                  //设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);                             //和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setGeolocationEnabled(true);                               //获取定位
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);        //提高渲染的优先级
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");                       //设置编码格式
    }


    /**
     * EasyPermissions calls this again once every permission asked under WRITE_STORAGE is granted.
     * The code here must match the one passed to requestPermissions.
     */
    @AfterPermissionGranted(WRITE_STORAGE)
    private void requestReadPhoneStatePermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        // When the permission is already held, nothing is requested and neither permission
        // callback runs.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "读写文件", WRITE_STORAGE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Results are only logged; nothing else reacts to a grant.
        for (String permission : perms) {
            LogUtil.logDebug("onPermissionsGranted" + permission);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        for (String permission : perms) {
            // Denials are only logged; no rationale or settings prompt follows.
            LogUtil.logDebug("onPermissionsDenied" + permission);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 再点一次退出程序时间设置
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * The first press arms isExit and shows a toast; a second press within WAIT_TIME (2000 ms)
     * exits. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only
     * re-arm it.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出

            CommonUtil.showToast(getString(R.string.quite_app),Gravity.CENTER);
            // A new Timer is created on each arming press. Its task clears isExit on the timer's
            // own thread, then ends that thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, WAIT_TIME); // 2秒后重置退出状态
        } else {
            // finish closes the activity, then System.exit(0) ends the whole process.
            finish();
            System.exit(0);
        }
    }

    /**
     * Matches the host of web_url case-insensitively and requires an http or https scheme; a null
     * host in uri compares false. The same host in upper case with HTTPS matches, while the same
     * host under another scheme does not.
     */
    private boolean isAppHost(Uri uri) {
        Uri appUri = Uri.parse(BuildConfig.web_url);
        String appHost = appUri.getHost();
        return appHost != null
                && appHost.equalsIgnoreCase(uri.getHost())
                && ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()));
    }

    /**
     * 显示webview
     */
    private void showWebView() {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }

        //隐藏重试布局和进度条
        layout_retry.setVisibility(View.INVISIBLE);
        // Both indicators are hidden here; onProgressChanged shows the bar again as soon as the
        // load reports progress.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
