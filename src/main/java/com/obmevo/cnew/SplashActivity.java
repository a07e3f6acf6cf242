/*
 * Shows the splash layout for one second, then opens MainActivity and finishes itself so back
 * navigation skips it. Each time it resumes, it logs whether an active network is available, in
 * debug builds only.
 */
package com.obmevo.cnew;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.obmevo.cnew.utils.LogUtil;

public class SplashActivity extends Activity {

    ConnectivityManager connect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Handler handler = new Handler();
        // The Handler is created on the UI thread, so this lambda runs there after 1000 ms.
        handler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        connect = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No active network yields null; report it as unavailable
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        LogUtil.logErr("网络状态"+(networkInfo != null && networkInfo.isAvailable()));
    }
}
