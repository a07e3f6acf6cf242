/*
 * Logs network state changes: each override first calls the ConnectivityManager.NetworkCallback
 * superclass, then writes one fixed line through LogUtil.logErr. The callbacks keep no state and
 * change nothing else, so the class has an effect only once registered with a ConnectivityManager.
 */
package com.obmevo.cnew;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import com.obmevo.cnew.utils.LogUtil;

/**
 * @Description: 通过 ConnectivityManager.NetworkCallback 监听网络状态变化
 */
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        LogUtil.logErr("NetChangeReceiver----------------onAvailable");
    }

    @Override
    public void onLosing(@NonNull Network network, int maxMsToLive) {
        // maxMsToLive, the expected time before the network is lost, is not included in the log.
        super.onLosing(network, maxMsToLive);
        LogUtil.logErr("NetChangeReceiver----------------onLosing");
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        LogUtil.logErr("NetChangeReceiver----------------onLost");
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        // Only the event name is logged; the reported capabilities themselves are not inspected.
        super.onCapabilitiesChanged(network, networkCapabilities);
        LogUtil.logErr("NetChangeReceiver----------------onCapabilitiesChanged");
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);

        // The new link properties are ignored; only the event name is logged.
        LogUtil.logErr("NetChangeReceiver----------------onLinkPropertiesChanged");
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        LogUtil.logErr("NetChangeReceiver----------------onUnavailable");
    }
}
