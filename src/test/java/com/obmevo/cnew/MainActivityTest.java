/*
 * Robolectric tests of MainActivity. Each test builds the activity and waits for its version check
 * against stubs/VersionServer to load the page URL, or, with no server running, to fail and show
 * the retry layout. The test then drives the WebView clients, the injectedObject JavaScript
 * bridge, permissions, payment or key handling. Helpers read state through Robolectric shadows:
 * the last URL the WebView loaded, the registered bridge and the latest toast. Servers are opened
 * in try-with-resources so that each one is stopped before the next test binds the same port.
 */
package com.obmevo.cnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obmevo.cnew.stubs.VersionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every page URL starts with web_url, the installed version name 1.1.0 and a time parameter.
     * The tests append created_at or a millisecond timestamp, then update, version_code and p.
     */
    private static final String PAGE = BuildConfig.web_url + "&currentVersion=1.1.0&time=";

    /** Builds MainActivity and waits until its version check has loaded the page or failed. */
    static MainActivity launch(ActivityController<MainActivity> controller) throws InterruptedException {
        // Package-visible so StartApp can pass a controller built from the splash's intent.
        MainActivity activity = controller.setup().get();
        await(() -> loaded(activity) != null || activity.layout_retry.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about ten seconds, idling the main looper each
        // round so callbacks posted from the HTTP thread run. On timeout it returns silently and
        // the assertions that follow report the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity launch() throws InterruptedException {
        return launch(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * Null until the WebView has loaded something, which is how launch and the retry test tell
     * that nothing loaded.
     */
    private static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Returns the object MainActivity registered under injectedObject, the name the page's scripts
     * call.
     */
    private static MyJavascriptInterface bridge(MainActivity activity) {
        return (MyJavascriptInterface) shadowOf(activity.webView).getJavascriptInterface("injectedObject");
    }

    /**
     * A dynamic proxy answers getUrl with web_url and isForMainFrame with the flag. It answers
     * every other boolean method with false and everything else with null. That is enough for
     * onReceivedError to tell a page failure from a sub-resource failure.
     */
    private static WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(MainActivityTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(BuildConfig.web_url)
                        : method.getReturnType() == boolean.class ? (Object) (method.getName().equals("isForMainFrame") && forMainFrame) : null);
    }

    /**
     * Reads the message from the toast's custom view, where the toasts checked with this helper
     * carry their text in tv_toast_message.
     */
    private static String toastView() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
    }

    @Test
    public void versionCheckSetsUpdateOnlyAboveCurrentVersion() throws Exception {
        // The installed code is 10, so 10 gives update=false and 11 gives update=true. The flag is
        // set only for a strictly greater remote code, and created_at goes into time unchanged.
        for (int code : new int[]{10, 11}) {
            try (VersionServer server = new VersionServer(code, "2026-12-01")) {
                MainActivity activity = launch();
                assertEquals(PAGE + "2026-12-01&update=" + (code > 10) + "&version_code=10&p=a", loaded(activity));
                assertEquals(View.VISIBLE, activity.webView.getVisibility());
                assertEquals(View.INVISIBLE, activity.layout_retry.getVisibility());
            }
        }
    }

    @Test
    public void malformedBodyOrNoDataLoadsWithNowAndNoUpdate() throws Exception {
        // One body does not parse and the other has no data. Either way time falls back to the
        // current milliseconds, which are checked to lie between the two readings taken around the
        // launch.
        for (String body : new String[]{"{bad", "{}"}) {
            try (VersionServer server = new VersionServer(body)) {
                long before = System.currentTimeMillis();
                String url = loaded(launch());
                String time = url.substring(PAGE.length(), url.indexOf("&update"));
                assertTrue(Long.parseLong(time) >= before && Long.parseLong(time) <= System.currentTimeMillis());
                assertTrue(url.endsWith("&update=false&version_code=10&p=a"));
            }
        }
    }

    @Test
    public void networkFailureShowsRetryAndRetryLoadsThePage() throws Exception {
        // No server runs here, so the version request fails: a network toast appears, the retry
        // layout shows and the WebView is GONE while the progress bar stays visible.
        MainActivity activity = launch();
        assertEquals("请检查网络是否正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.layout_retry.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // Retrying with still no server hides the progress bar but loads nothing.
        activity.layout_retry.performClick();
        await(() -> activity.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertNull(loaded(activity));

        // With the server up, a second retry repeats the version check and loads the page.
        try (VersionServer server = new VersionServer(10, "2026-12-01")) {
            activity.layout_retry.performClick();
            await(() -> loaded(activity) != null);
            assertEquals(PAGE + "2026-12-01&update=false&version_code=10&p=a", loaded(activity));
            assertEquals(View.VISIBLE, activity.webView.getVisibility());
        }
    }

    @Test
    public void appHostStaysInWebViewOtherUrlsGoToTheSystem() throws Exception {
        MainActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The app's host is matched regardless of letter case and scheme, and such URLs load
        // inside the WebView; the override still returns true.
        for (String url : new String[]{"https://www.app-service.example/a", "http://WWW.app-service.example/b"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
            assertEquals(url, loaded(activity));
        }
        // Any other URL, the alipays scheme included, goes to the system as a browsable
        // ACTION_VIEW intent carrying that URL.
        for (String url : new String[]{"https://other.example/a", "alipays://platformapi/startapp"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        }
        // With checkActivities on, starting an intent that no activity resolves throws, and tel:
        // resolves none here. The override must still return true with nothing started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void progressShowsBelowHundredAndLoadErrorKeepsRetryShown() throws Exception {
        MainActivity activity;
        // The server closes right after launch, since the rest of the test only drives the already
        // loaded page.
        try (VersionServer server = new VersionServer(10, "2026-12-01")) {
            activity = launch();
        }
        // Below 100 the bar is visible and shows the progress value; at 100 it becomes GONE.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A failed image or script leaves the loaded page shown; a failed page shows the retry layout.
        ShadowToast.reset();
        // request(false) stands for an image or script. The error argument is null, so this path
        // must not read it.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request(false), null);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertNull(ShadowToast.getLatestToast());
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request(true), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // Only the main-frame failure shows the network toast.
        assertEquals("请检查网络是否正确", ShadowToast.getTextOfLatestToast());
        // onPageFinished after a main-frame error must leave the retry layout visible.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, BuildConfig.web_url);
        assertEquals(View.VISIBLE, activity.layout_retry.getVisibility());
    }

    @Test
    public void appInfoGoesToThePageAndClicksDoNothing() throws Exception {
        MainActivity activity = launch();
        // Neither click call loads anything, so the next load seen is the updateVersion script.
        bridge(activity).imageClick("https://www.app-service.example/a.png");
        bridge(activity).textClick("type", "1");
        // No server runs, so there is no upgrade info: the JSON leaves out both remote fields and
        // updateStatus is false.
        bridge(activity).getAppInfo();
        assertEquals("javascript:updateVersion('{\"currentVersionCode\":10,\"currentVersionName\":\"1.1.0\",\"updateStatus\":false}')",
                loaded(activity));
    }

    @Test
    public void updateWithoutUpgradeInfoShowsNotUpdateToast() throws Exception {
        MainActivity activity = launch();
        // Without upgrade info, updateFunction only shows the not_update toast.
        bridge(activity).updateFunction();
        assertEquals(activity.getString(R.string.not_update), toastView());
    }

    @Test
    public void authEventRequestsReadPhoneState() throws Exception {
        MainActivity activity = launch();
        bridge(activity).authEvent();
        // authEvent asks for READ_PHONE_STATE alone, under request code WRITE_STORAGE.
        assertEquals(MainActivity.WRITE_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // A denied result is fed back and must be handled without throwing.
        activity.onRequestPermissionsResult(MainActivity.WRITE_STORAGE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void payFunctionOpensAlipayByVersion() throws Exception {
        MyJavascriptInterface bridge = bridge(launch());
        String order = "{\"pay_type\":4,\"order_no\":\"N1\",\"expend\":{\"qrcode_url\":\"https://qr.example/q\",\"jump_id\":\"alipays://platformapi/startapp?appId=1\"}}";
        // payStatus is static, so it is set before each call whose effect on it is checked.
        MainActivity.payStatus = 0;
        ShadowToast.reset();
        // An empty order does nothing, not even a toast.
        bridge.payFunction("", "V1");
        assertEquals(0, ShadowToast.shownToastCount());
        bridge.payFunction(order, "V1");
        assertEquals("没有安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.payStatus);

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi")), alipay);
        // A malformed order starts nothing.
        bridge.payFunction("{bad", "V1");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Only version V2 opens the order's jump_id. An empty version or V1 opens a link built
        // from qrcode_url, and every launch sets payStatus to 1.
        for (String version : new String[]{"", "V1", "V2"}) {
            MainActivity.payStatus = 0;
            bridge.payFunction(order, version);
            assertEquals(version.equals("V2") ? "alipays://platformapi/startapp?appId=1"
                            : "alipays://platformapi/startapp?saId=10000007&qrcode=https://qr.example/q",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            assertEquals(1, MainActivity.payStatus);
        }
    }

    @Test
    public void backFromPaymentTellsThePageOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = launch(controller);
        // A payStatus of 1 marks a return from payment. Pause then resume makes onResume call the
        // page's javacalljswithargs with 1 and reset the flag to 0, so the page is told once.
        MainActivity.payStatus = 1;
        controller.pause().resume();
        assertEquals("javascript:javacalljswithargs('1')", loaded(activity));
        assertEquals(0, MainActivity.payStatus);
    }

    @Test
    public void firstBackPressShowsQuitToast() throws Exception {
        MainActivity activity = launch();
        // The first back press returns false and only shows the quit toast, and the activity keeps
        // running.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.quite_app), toastView());
        assertFalse(activity.isFinishing());
    }
}
