/*
 * Exposes methods that the WebView page calls from JavaScript. App-info and permission requests
 * are passed on to the JavaScriptCallback supplied by MainActivity, and updateFunction uses Beta's
 * upgrade info. payFunction parses the order JSON as PayBean or MiniPayBean, chosen by version.
 * For pay_type 4 it opens an ACTION_VIEW intent built from the parsed data, then sets
 * MainActivity.payStatus to 1 for MainActivity.onResume to pick up.
 */
package com.obmevo.cnew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obmevo.cnew.application.MyApplication;
import com.obmevo.cnew.callback.JavaScriptCallback;
import com.obmevo.cnew.model.BasePayBean;
import com.obmevo.cnew.model.MiniPayBean;
import com.obmevo.cnew.model.PayBean;
import com.obmevo.cnew.utils.CommonUtil;
import com.obmevo.cnew.utils.LogUtil;
import com.tencent.bugly.beta.Beta;

public class MyJavascriptInterface {
    private String TAG = "MyJavascriptInterface";

    private Context context;
    private JavaScriptCallback javaScriptCallback;


    /**
     * The callback may be null, in which case getAppInfo and authEvent do nothing.
     */
    public MyJavascriptInterface(Context context,JavaScriptCallback javaScriptCallback) {
        this.context = context;
        this.javaScriptCallback = javaScriptCallback;
    }

    /**
     * 图片点击监听
     *
     * @param src
     */
    @JavascriptInterface
    public void imageClick(String src) {
        LogUtil.logDebug("imageClick","----点击了图片");
        LogUtil.logDebug("src",src);
    }

    /**
     * 查看详情监听
     *
     * @param type
     * @param itemPk
     */
    @JavascriptInterface
    public void textClick(String type, String itemPk) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(itemPk)) {
            LogUtil.logDebug("textClick","----点击了文字");
            LogUtil.logDebug("type",type);
            LogUtil.logDebug("item_pk",itemPk);
        }
    }

    @JavascriptInterface
    public void updateFunction() {
        // With no upgrade info a not_update toast is shown; otherwise Beta runs its own upgrade
        // check.
        if (Beta.getUpgradeInfo() == null) {
            CommonUtil.showToast(MyApplication.appContext.getString(R.string.not_update),Gravity.CENTER);
        } else {
            Beta.checkUpgrade();
        }
    }

    @JavascriptInterface
    public void getAppInfo(){
        if (javaScriptCallback != null) {
            javaScriptCallback.callback();
        }
    }

    @JavascriptInterface
    public void authEvent(){
        if (javaScriptCallback != null) {
            javaScriptCallback.authCallback();
        }
    }

    @JavascriptInterface
    public void payFunction(String orderInfo,String version) {
        if (TextUtils.isEmpty(orderInfo)) {
            LogUtil.logDebug(TAG,"payFunction json is null");
            return;
        }

        // The installed-app check runs before parsing, so no order is parsed when the payment app
        // is absent.
        if (!CommonUtil.isAliPayInstalled()){
            Toast.makeText(MyApplication.appContext,"没有安装支付宝",Toast.LENGTH_SHORT).show();
            return;
        }

        BasePayBean basePayBean = null;
        try {
            // An empty version or "V1" parses as PayBean and any other version as MiniPayBean;
            // adaPay and adaMiniPay cast back to these same types.
            if (TextUtils.isEmpty(version)){
                // 普通支付
                basePayBean = new Gson().fromJson(orderInfo,PayBean.class);
            } else {
                if (version.equals("V1")) {
                    // 普通支付
                    basePayBean = new Gson().fromJson(orderInfo,PayBean.class);
                } else {
                    // 小程序
                    basePayBean = new Gson().fromJson(orderInfo,MiniPayBean.class);
                }
            }

        } catch (Exception exception){
            // Malformed order JSON ends the call silently, with no message to the page.
            return;
        }


        LogUtil.logErr(basePayBean.toString());
        // 4 为支付宝支付
        if (basePayBean.getPay_type() == 4) {
            // Null, empty and "V1" open Alipay with the QR code URL; any other version, such as
            // "V2", opens the mini-program jump link, as it was parsed as a MiniPayBean.
            if (TextUtils.isEmpty(version)){
                adaPay(basePayBean);
            } else if (!version.equals("V1")){
                adaMiniPay(basePayBean);
            } else {
                adaPay(basePayBean);
            }

        }

    }


    /**
     * 支付宝支付-打开支付宝页面
     */
    private void adaPay(BasePayBean basePayBean){
        // qrcode_url is appended to the scheme URL as is, without encoding. FLAG_ACTIVITY_NEW_TASK
        // is required because the activity is started from the application context rather than
        // from an activity.
        String alipayUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=" + ((PayBean)basePayBean).getExpend().getQrcode_url();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(alipayUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
        // Set only after startActivity returns, so a failed launch leaves payStatus unchanged.
        MainActivity.payStatus=1;
    }


    /**
     * 小程序支付
     */
    private void adaMiniPay(BasePayBean basePayBean){
        LogUtil.logErr("getOrder_no : " + basePayBean.getOrder_no());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The jump_id value is used directly as the intent URI.
        intent.setData(Uri.parse(((MiniPayBean) basePayBean).getExpend().getJump_id()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
        MainActivity.payStatus=1;
    }


}
