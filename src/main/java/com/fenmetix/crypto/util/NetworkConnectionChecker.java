/*
 * Turns two broadcasts, system connectivity changes and the app's own timeout action, into one
 * connected or disconnected callback. register adds the same receiver for both filters, and
 * unregister removes it from both. For connectivity changes the state is read from the active
 * network; for the timeout action it comes from a boolean extra.
 */
package com.fenmetix.crypto.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public class NetworkConnectionChecker {
    public static final String CONNECTION_STATUS_EXTRA = "CONNECTION_STATUS_EXTRA";
    public static final String TIMEOUT_CONNECTION_ACTION = "com.fenmetix.crypto.TIMEOUT_CONNECTION_ACTION";

    private NetworkStateChangeListener mNetworkStateChangeListener;

    /**
     * Private constructor.
     *
     * @param listener for network connection events.
     */
    private NetworkConnectionChecker(NetworkStateChangeListener listener) {
        // The listener is assigned before the check, but a null still aborts construction. So
        // every instance has a listener, and onReceive calls it without checking.
        mNetworkStateChangeListener = listener;
        if (listener == null) {
            throw new NullPointerException("NetworkStateChangeListener should not be null");
        }
    }

    /**
     * Create new instance of this class with listener given.
     *
     * @param listener for network connection events.
     */
    public static NetworkConnectionChecker newInstance(@NonNull NetworkStateChangeListener listener) {
        return new NetworkConnectionChecker(listener);
    }

    /**
     * Registers broadcast receiver to network state changes
     *
     * @param context to register the receiver with.
     */
    public void register(@NonNull Context context) {
        context.registerReceiver(mNetworkStateChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(mNetworkStateChangeReceiver,
                new IntentFilter(TIMEOUT_CONNECTION_ACTION));
    }

    /**
     * Stops listening for network state changes.
     *
     * @param context the receiver was registered with.
     */
    public void unregister(@NonNull Context context) {
        // A single call removes the receiver for both filters. Calling it without an earlier
        // register throws IllegalArgumentException.
        context.unregisterReceiver(mNetworkStateChangeReceiver);
    }

    private BroadcastReceiver mNetworkStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkAvailable;
            if (TIMEOUT_CONNECTION_ACTION.equals(intent.getAction())) {
                // A timeout broadcast with no extras, or without the key, counts as connected
                // (true). Only an explicit false reports a lost connection.
                isNetworkAvailable = intent.getExtras() != null
                        && intent.getExtras().containsKey(CONNECTION_STATUS_EXTRA)
                        ? intent.getExtras().getBoolean(CONNECTION_STATUS_EXTRA) : true;
                mNetworkStateChangeListener.onNetworkStateChange(isNetworkAvailable);
            } else {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // No ConnectivityManager and no active network both count as offline.
                NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
                isNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
                mNetworkStateChangeListener.onNetworkStateChange(isNetworkAvailable);
            }
        }
    };

    public interface NetworkStateChangeListener {
        void onNetworkStateChange(boolean isConnected);
    }
}
