/*
 * Tracks network connectivity for a listener and reads state through a ConnectivityManager
 * supplier. register and unregister each queue a MonitorTask, kinds 1 and 0, on AsyncTask's shared
 * serial executor, so the requests run one at a time in the order submitted, off the caller's
 * thread. isNetworkConnected returns false when no network is active or connected.
 */
package app.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import app.receiver.MultiActionReceiver;

import java.util.concurrent.Executor;

import logging.LogUtils;
import supply.SystemServiceSupplier;
import util.ValueSupplier;

public final class ConnectivityMonitor implements MonitorRegistration {
    public static final Executor executor = AsyncTask.SERIAL_EXECUTOR;
    public final Context appContext;
    public final MultiActionReceiver networkCallback = new MultiActionReceiver(this, 1);

    public final ConnectivityChangeListener listener;
    /**
     * Volatile, so a write on one thread, such as the executor's, is seen by reads on another.
     */
    public volatile boolean monitoring;
    public volatile boolean registered;
    public final ValueSupplier connectivityManagerProvider;

    public ConnectivityMonitor(Context context,
            SystemServiceSupplier connectivityManagerProvider,
            ConnectivityChangeHandler listener) {
        // Keeps only the application context, so the monitor never holds a shorter-lived context
        // such as an activity.
        this.appContext = context.getApplicationContext();
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.listener = listener;
    }

    public boolean isNetworkConnected() {
        NetworkInfo networkInfo;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) connectivityManagerProvider.get();
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                LogUtils.log(
                        "ConnectivityMonitor",
                        "Failed to determine connectivity status when connectivity changed",
                        e);
            }
            // Treat an unreadable state as connected.
            return true;
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void register() {
        MonitorTask runnable =
                new MonitorTask(this, 1);
        executor.execute(runnable);
    }

    @Override
    public boolean unregister() {
        Runnable runnable =
                new MonitorTask(this, 0);
        executor.execute(runnable);
        // Returns true at once, before the queued task runs, so the result doesn't show whether
        // unregistering worked.
        return true;
    }
}
