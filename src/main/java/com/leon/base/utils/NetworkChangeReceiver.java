/*
 * Broadcast receiver that asks ConnectivityManager for the active network on each broadcast and
 * logs whether it is connected; it keeps no state and passes nothing back to other code.
 */
package com.leon.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络变化监听，只记录当前是否联网。
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both end up logging false, because the
        // connected check stops at null.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        Log.d(Const.TAG, "网络变化 connected " + (networkInfo != null && networkInfo.isConnected()));
    }
}
