/*
 * Refreshes the favorites list widget as a chain of one-shot jobs. Each run holds a partial wake
 * lock, asks every favorites widget to reload its list data, then requests the favorite coins from
 * RequestManager. A successful result is sent as a local broadcast with action "Update favorites"
 * and the list under "favorites". Either way the job schedules its next run after MIN2, finishes
 * without retry and releases the wake lock.
 */
package com.fenmetix.crypto.appwidget.favorites;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.PowerManager;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetFavoritesResponse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FavoritesWidgetUpdateService extends JobService {

    /**
     * Separate from the coin widget job's 2001, so the two chains never replace each other.
     */
    private static final int JOB_ID = 2002;

    private static final String TAG = "FavoritesWidget";

    /**
     * One-shot job needing any network, at least interval milliseconds away; a call replaces any
     * pending run with this id.
     */
    public static void schedule(Context context, long interval) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, FavoritesWidgetUpdateService.class);
        JobInfo info = new JobInfo.Builder(JOB_ID, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(interval)
                .build();
        scheduler.schedule(info);
    }

    public static void cancelJob(Context context) {
        Log.d("FavoritesWidget", "cancelJob: ");
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        Log.d("FavoritesWidget", "onStartJob: ");
        @SuppressLint("InvalidWakeLockTag")
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock::FavoritesWidget");
        // No timeout; only the two request callbacks release it.
        wakeLock.acquire();

        // The list reload is requested before the fetch starts, not after the new favorites
        // arrive.
        updateWidgetsView();
        RequestManager.getInstance().getFavorites(new GetFavoritesResponse() {
            @Override
            public void onResponse(@NotNull List<? extends Coin> favorites) {
                Intent intent = new Intent("Update favorites");
                // The cast needs the returned list to be an ArrayList; the broadcast stays inside
                // this app's process.
                intent.putParcelableArrayListExtra("favorites", (ArrayList<? extends Parcelable>) favorites);
                LocalBroadcastManager
                        .getInstance(FavoritesWidgetUpdateService.this)
                        .sendBroadcast(intent);
                // Rescheduling before jobFinished keeps the chain alive, so false is passed for
                // retry.
                schedule(FavoritesWidgetUpdateService.this,
                        Constants.WidgetUpdateInterval.MIN2.getInterval());
                jobFinished(params, false);
                wakeLock.release();
            }

            @Override
            public void onError(@Nullable String errorMessage) {
                schedule(FavoritesWidgetUpdateService.this,
                        Constants.WidgetUpdateInterval.MIN2.getInterval());
                jobFinished(params, false);
                wakeLock.release();
            }

        });

        // True keeps the job running until a callback calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void updateWidgetsView() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, FavoritesWidgetProvider.class));
        // Marks the list_coins_widget collection stale in every favorites widget instance; an
        // empty id array changes nothing.
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.list_coins_widget);
    }

}
