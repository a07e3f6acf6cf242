/*
 * Static helpers that read MyApplication.appContext, so they only work after the application has
 * been created. One asks the package manager whether any activity handles an alipays scheme link.
 * The other shows a toast, using a custom layout on API 30 and above and the stock toast below
 * that.
 */
package com.obmevo.cnew.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obmevo.cnew.R;
import com.obmevo.cnew.application.MyApplication;

public class CommonUtil {

    //是否安装支付宝
    public static boolean isAliPayInstalled() {
        Uri alipayUri = Uri.parse("alipays://platformapi");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
        // MATCH_DEFAULT_ONLY restricts the match to activities accepting CATEGORY_DEFAULT, the
        // same set an implicit startActivity would reach.
        ResolveInfo resolveInfo = MyApplication.appContext.getPackageManager().resolveActivity(alipayIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null;
    }

    /**
     * 显示Toast
     *
     * @param message
     * @param gravity
     */
    public static void showToast(String message, int gravity) {
        Toast toast;
        // The two branches use different durations: short for the custom view and long for the
        // stock toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast = new Toast(MyApplication.appContext);
            LayoutInflater inflater = LayoutInflater.from(MyApplication.appContext);
            // Inflated with a null root, so any layout params on the root of toast_layout are
            // ignored.
            View toastView = inflater.inflate(R.layout.toast_layout, null);
            TextView toastMessage = toastView.findViewById(R.id.tv_toast_message);
            toastMessage.setText(message);
            toast.setView(toastView);
            // Zero x and y offsets place the toast exactly at the requested gravity.
            toast.setGravity(gravity, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_LONG);
            toast.setGravity(gravity, 0, 0);
        }

        toast.show();
    }

}
