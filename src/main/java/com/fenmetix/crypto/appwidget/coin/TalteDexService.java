/*
 * Keeps the single-coin home-screen widgets stored as TalteDex records up to date as a chain of
 * one-shot jobs. Each run holds a partial wake lock and splits the stored widgets into plain coin
 * identifiers (average price) and exchange/pair requests. It sends both lists in one
 * RequestManager call. The callback formats each returned price and hands it to updateWidgetView,
 * which saves the last values on the record, builds the RemoteViews and loads the icon on the main
 * thread. On success or error, the job schedules its next run after the MIN2 interval, finishes
 * without retry and releases the wake lock.
 */
package com.fenmetix.crypto.appwidget.coin;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.appwidget.WidgetUtils;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.TalteDex;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.ExchangePrice;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetCoinPricesResponse;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.TextDrawable;
import com.fenmetix.crypto.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TalteDexService extends JobService {

    /**
     * Fixed id, so a new schedule call replaces a pending run and cancelJob can find it; it
     * differs from the favorites job's 2002.
     */
    private static final int JOB_ID = 2001;

    public static final int REQUEST_CODE = 100;

    private static final String TAG = "TalteDexService";

    /**
     * Most recent image target; onDestroy nulls it so that runnables still queued on the main
     * thread skip their load.
     */
    private Target mTarget;

    /**
     * Strong references to every target handed to the image loader, one added per widget update
     * until onDestroy clears the list.
     */
    private final List<Target> mTargets = new ArrayList<>();

    static String getTag() {
        return TAG;
    }

    /**
     * Builds a one-shot job that needs any network and waits at least interval milliseconds;
     * scheduling under the same JOB_ID replaces an earlier pending job.
     */
    public static void schedule(Context context, long interval) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        ComponentName componentName = new ComponentName(context, TalteDexService.class);
        JobInfo info = new JobInfo.Builder(JOB_ID, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(interval)
                .build();
        scheduler.schedule(info);
    }

    /**
     * Cancels by JOB_ID and does nothing when the scheduler service is not available.
     */
    public static void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(TAG, "onStartJob: ");

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired without a timeout, so only the release in the request callbacks ends it.
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock::TalteDex");
        wakeLock.acquire();

        List<PriveLia> exchangePairs = new ArrayList<>();
        List<String> identifiers = new ArrayList<>();
        // Example: a widget whose exchange is set becomes a PriveLia with its coin id, exchange
        // and pair, while a widget with an empty exchange adds only its coin id to identifiers for
        // the average price.
        for (TalteDex widget : DBHelper.findAll(TalteDex.class)) {
            if (!TextUtils.isEmpty(widget.getExchange())) {
                PriveLia priveLia = new PriveLia();
                priveLia.setIdentifier(widget.getCoin().getIdentifier());
                priveLia.setExchange(widget.getExchange());
                priveLia.setToCurrency(widget.getPriveLia());
                exchangePairs.add(priveLia);
            } else {
                identifiers.add(widget.getCoin().getIdentifier());
            }
        }

        // One request carries both lists; the callback gets average prices keyed in coins and
        // exchange prices in exchangePrices.
        RequestManager.getInstance().getCoinsPrices(identifiers, exchangePairs, new GetCoinPricesResponse() {
            @Override
            public void onResponse(@NonNull Map<String, ? extends Coin> coins,
                                   @NotNull Map<String, ExchangePrice> exchangePrices) {
                for (Coin coin : coins.values()) {
                    if (coin != null) {
                        String sign = UserSettings.get().getCurrency().getSign();
                        String price;
                        // When the chosen currency sign belongs to the coin being shown, the coin
                        // is not converted into itself: the raw USD price is shown with the USD
                        // sign instead.
                        if ((sign.equals("\u0243") &&
                                coin.getIdentifier().equals("bitcoin")) ||
                                (sign.equals("\u039e") &&
                                        coin.getIdentifier().equals("ethereum"))) {
                            price = coin.getPriceUsd() + "";
                            sign = Constants.Currency.USD.getSign();
                        } else {
                            // Otherwise the USD price is multiplied by the user's exchange rate,
                            // e.g. 50.5 at a rate of 2 gives "101.0", which is parsed back to a
                            // double below for formatting.
                            price = coin.getPriceUsd() * UserSettings.get().getCurrencyExchange() + "";
                        }
                        // The rouble sign goes after the formatted number; every other sign goes
                        // in front.
                        if ("руб".equals(sign)) {
                            price = FormatterUtils.formatPrice(Double.parseDouble(price), sign) + sign;
                        } else {
                            price = sign + FormatterUtils.formatPrice(Double.parseDouble(price), sign);
                        }

                        // Every matching average widget for this coin is updated.
                        Realm realm = Realm.getDefaultInstance();
                        for (TalteDex widget : realm
                                .where(TalteDex.class)
                                .isEmpty("exchange")
                                .equalTo("coin.identifier", coin.getIdentifier())
                                .findAll()) {
                            AppLog.i(getTag(),
                                    widget.getCoin().getName() + " widget was updated: average");
                            // Average widgets get the coin's own icon URL and name;
                            // updateWidgetView reloads each record by its id.
                            updateWidgetView(widget.getIdentifier(),
                                    price,
                                    coin.getName(),
                                    coin.getIconUrl());
                        }
                        // Closed only after the loop, because the query results are read inside
                        // it.
                        realm.close();
                    }
                }

                for (ExchangePrice exchangePrice : exchangePrices.values()) {
                    if (exchangePrice != null) {
                        // The widget for this coin on this price's exchange and pair gets it.
                        Realm realm = Realm.getDefaultInstance();
                        // Only the first record matching coin, exchange and pair receives this
                        // price.
                        TalteDex widget = realm
                                .where(TalteDex.class)
                                .isNotEmpty("exchange")
                                .equalTo("coin.identifier", exchangePrice.getCoinId())
                                .equalTo("exchange", exchangePrice.getExchange())
                                .equalTo("priveLia", exchangePrice.getToCoin())
                                .findFirst();
                        if (widget != null) {
                            AppLog.i(getTag(),
                                    widget.getCoin().getName() + " widget was updated: exchange");
                            // A null image makes updateWidgetView fall back to the coin's icon
                            // URL.
                            updateWidgetView(widget.getIdentifier(),
                                    FormatterUtils.formatPriceWithSign(exchangePrice.getPrice(),
                                            exchangePrice.getPairSign()),
                                    widget.getCoin().getName(),
                                    null);
                        }
                        realm.close();
                    }
                }

                // Scheduling the next run here keeps the chain going; jobFinished passes false
                // because that run is already queued.
                schedule(TalteDexService.this,
                        Constants.WidgetUpdateInterval.MIN2.getInterval());
                jobFinished(params, false);
                wakeLock.release();
            }

            @Override
            public void onError(@Nullable String errorMessage) {
                // Errors take the same path, so the wake lock is released and updates continue
                // after MIN2.
                schedule(TalteDexService.this,
                        Constants.WidgetUpdateInterval.MIN2.getInterval());
                jobFinished(params, false);
                wakeLock.release();
            }
        });

        // True tells the system the work goes on asynchronously until jobFinished is called in a
        // callback.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // No retry is asked for when the system stops the job, and stopping does not release the
        // wake lock; only the callbacks do.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTarget = null;
        mTargets.clear();
    }

    private void updateWidgetView(final int widgetId,
                                  @Nullable final String price,
                                  @Nullable final String title,
                                  @Nullable String image) {
        // Returns without any change when the widget record no longer exists.
        TalteDex widget = DBHelper.getObject(TalteDex.class, widgetId);
        if (widget == null) return;

        // Stores exactly what was passed, so exchange widgets save a null image.
        DBHelper.executeTransaction(realm -> {
            widget.setLastImage(image);
            widget.setLastPrice(price);
            widget.setLastTitle(title);
        });

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews;
        int cellsCount = widget.getCellsCount();
        // Widgets under three cells wide use the compact layout; three or more use the
        // three-column one.
        if (cellsCount < 3) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.widget_coin);
        } else {
            remoteViews = new RemoteViews(getPackageName(), R.layout.widget_coin_3columns);
        }

        String storedResName = widget.getBackgroundResName();
        // Without a stored background the transparent resource's entry name is used; getIdentifier
        // then maps the name back to an id, or to 0 if none is found.
        if (storedResName == null) {
            storedResName = getResources().getResourceEntryName(Constants.WidgetRes.transparent.getRes());
        }
        int backgroundRes = getResources().getIdentifier(storedResName, "drawable", getPackageName());

        // Text is black only on the white background and white on any other.
        if (backgroundRes == Constants.WidgetRes.white.getRes()) {
            remoteViews.setTextColor(R.id.appwidget_text, Color.BLACK);
            remoteViews.setTextColor(R.id.label_coin_widget_name, Color.BLACK);
        } else {
            remoteViews.setTextColor(R.id.appwidget_text, Color.WHITE);
            remoteViews.setTextColor(R.id.label_coin_widget_name, Color.WHITE);
        }

        remoteViews.setTextViewText(R.id.appwidget_text, price);
        remoteViews.setTextViewText(R.id.label_coin_widget_name, title);
        remoteViews.setInt(R.id.item_coin_widget, "setBackgroundResource", backgroundRes);

        remoteViews.setOnClickPendingIntent(R.id.item_coin_widget,
                WidgetUtils.getHomePageIntent(this, false, widget.getIdentifier(), widget.getCoin().getIdentifier()));

        // The symbol placeholder is set before loading starts, so the onPrepareLoad and
        // onBitmapFailed pushes show it in place of the icon.
        Drawable textDrawable = TextDrawable.createPlaceholder(this, widget.getCoin().getSymbol());
        Bitmap placeholder = Utils.drawableToBitmap(textDrawable);
        if (placeholder != null) {
            remoteViews.setImageViewBitmap(R.id.img_widget_coin_symbol, placeholder);
        }

        // Fall back to the coin's own icon when no image was given
        final String finalImage = image == null ? widget.getCoin().getIconUrl() : image;

        // Each target callback pushes the whole RemoteViews through updateAppWidget, so the widget
        // is refreshed even when the image fails.
        final RemoteViews finalRemoteViews = remoteViews;
        // Held in fields because the image loader keeps only a weak reference to targets; a local
        // would be collected before the callback.
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                finalRemoteViews.setBitmap(R.id.img_widget_coin_symbol, "setImageBitmap", bitmap);
                appWidgetManager.updateAppWidget(widgetId, finalRemoteViews);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                appWidgetManager.updateAppWidget(widgetId, finalRemoteViews);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                appWidgetManager.updateAppWidget(widgetId, finalRemoteViews);
            }
        };
        // Also acts as a flag: the runnable loads only while it is non-null, that is, before
        // onDestroy.
        mTarget = target;
        Runnable runnable = () -> {
            if (mTarget != null) {
                mTargets.add(target);
                Picasso.get().load(finalImage).into(target);
            }

        };
        // The image loader's into call must run on the main thread, so it runs directly there and
        // is posted to the main looper otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
