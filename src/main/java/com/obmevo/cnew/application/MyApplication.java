/*
 * Runs once per process before any activity. It publishes itself as a static Context for the
 * utility classes and advances a stored launch flag. It then configures Bugly crash reporting and
 * upgrade notifications, and registers a network callback using a default request.
 */
package com.obmevo.cnew.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.obmevo.cnew.BuildConfig;
import com.obmevo.cnew.NetworkCallbackImpl;
import com.obmevo.cnew.R;
import com.obmevo.cnew.utils.Constants;
import com.obmevo.cnew.utils.SharedPreferencesUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class MyApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // This must be set before the first SharedPreferencesUtils call, because that class reads
        // appContext when it is constructed.
        appContext = this;

        // The flag moves from empty to "1" on the first launch and from "1" to "2" on the second,
        // then stays at "2". Only code running during the first launch reads "1".
        if (SharedPreferencesUtils.getInstance().getString(Constants.FIRST_START_FLAG).equals("")) {
            SharedPreferencesUtils.getInstance().putString(Constants.FIRST_START_FLAG, "1");
        } else if (SharedPreferencesUtils.getInstance().getString(Constants.FIRST_START_FLAG).equals("1")) {
            SharedPreferencesUtils.getInstance().putString(Constants.FIRST_START_FLAG, "2");
        }

        //初始化bugly
        Bugly.init(getApplicationContext(), BuildConfig.bugly_app_id, true);
        Beta.enableNotification = true;
        Beta.smallIconId = R.mipmap.icon;
        Beta.largeIconId = R.mipmap.icon;
        Beta.canShowApkInfo = true;

        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .registerNetworkCallback(new NetworkRequest.Builder().build(), new NetworkCallbackImpl());
    }
}
