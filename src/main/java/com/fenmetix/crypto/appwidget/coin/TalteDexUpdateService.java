/*
 * Refreshes one coin home-screen widget in the background. enqueueWork schedules a job, and
 * onHandleWork loads the stored TalteDex record for the widget id in the intent. updateWidget
 * first redraws the widget from the cached last price, title and image, then requests a fresh
 * price. That price comes from the getCustomBitcoins Parse cloud function or from
 * RequestManager.getCoinsPrices, depending on the exchange and the currency sign, and each reply
 * is formatted and passed to updateWidgetView. updateWidgetView saves the shown values back to the
 * record, builds the RemoteViews and loads the coin icon with Picasso on the main thread, sharing
 * mTarget and mTargets with onDestroy, which clears them.
 */
package com.fenmetix.crypto.appwidget.coin;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import android.text.TextUtils;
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
import com.fenmetix.crypto.server.ParseServerHelper;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetCoinPricesResponse;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.TextDrawable;
import com.fenmetix.crypto.util.Utils;
import com.parse.FunctionCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Defines background service that updates every coin widget
 */
public class TalteDexUpdateService extends JobIntentService {

    private static final String TAG = "--------WidgetCoinUpdateService";
    /**
     * Job id handed to JobIntentService; every enqueue for this service uses the same value, as
     * JobIntentService expects for one service class.
     */
    private static final int JOB_ID = 1000;

    //----------------------------------------------
    //
    //  Callbacks
    //
    //----------------------------------------------

    private Target mTarget;

    /**
     * Strong references to the Picasso targets created by updateWidgetView. Picasso holds a Target
     * only weakly, so without this list a pending load could be collected before its callback
     * pushes the views to the widget.
     */
    private final List<Target> mTargets = new ArrayList<>();

    /**
     * Queues a refresh; the intent is passed through unchanged and must carry the widget id under
     * WIDGET_ID_KEY, which onHandleWork reads.
     */
    public static void enqueueWork(Context context, Intent intent) {
        AppLog.i(TAG, "wwwww enqueueWork " + "TalteDex");
        enqueueWork(context, TalteDexUpdateService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@Nullable Intent intent) {
        AppLog.i(TAG, "wwwww onHandleWork ");
        if (intent == null) return;
        // A missing extra yields -1; if the lookup returns null, updateWidget returns without
        // drawing anything.
        int appWidgetId = intent.getIntExtra("WIDGET_ID_KEY", -1);
        TalteDex talteDex = DBHelper.getObject(TalteDex.class, appWidgetId);
        updateWidget(talteDex);
    }

    @Override
    public void onDestroy() {
        // With mTarget null, any icon-load runnable still queued on the main looper skips its
        // Picasso call once the service is gone.
        mTarget = null;
        mTargets.clear();
        super.onDestroy();
    }

    //----------------------------------------------
    //
    //  Methods
    //
    //----------------------------------------------

    private void updateWidget(@Nullable TalteDex widget) {
        if (widget == null) {
            return;
        }
        // Redraws at once from the values cached by the previous run, so the widget shows
        // something while the request is in flight; if the request fails, nothing else is drawn
        // and these cached values remain.
        updateWidgetView(widget.getIdentifier(), widget.getLastPrice(), widget.getLastTitle(), widget.getLastImage());
        AppLog.i(TAG, "wwwww getCoinInfo ");
        int widgetId = widget.getIdentifier();
        String coinId = widget.getCoin().getIdentifier();
        String coinName = widget.getCoin().getName();
        UserSettings userSettings = UserSettings.get();
        String sign = userSettings.getCurrency().getSign();

        double exchangeRate = userSettings.getCurrencyExchange();

        String exchange = widget.getExchange();
        // With no exchange set and a crypto display currency that differs from the coin itself,
        // the price comes from the Parse function instead. For example, sign BTC with coin ripple
        // goes to getBitCoinData, while sign BTC with coin bitcoin, or any widget with an
        // exchange, takes the getCoinsPrices path.
        if (TextUtils.isEmpty(exchange) && ((sign.equals("BTC") && !coinId.equals("bitcoin")) ||
                (sign.equals("ETH") && !coinId.equals("ethereum")))) {
            // The sign is passed twice: once to choose which price field to use and once as the
            // sign printed with the value.
            getBitCoinData(sign, exchangeRate, coinId, widgetId, sign);
        } else {
            final Map<String, Object> params = new HashMap<>();
            params.put("coinId", coinId);
            params.put("exchange", exchange);
            params.put("pairCoinSymbol", widget.getPriveLia());
            widget.getPairSymblol();
            AppLog.i(TAG, "start call getPriceForPairInExchange ");
            // The request describes one coin, exchange and target-currency combination; the first
            // list handed to getCoinsPrices is empty.
            PriveLia priveLia = new PriveLia();
            priveLia.setIdentifier(coinId);
            priveLia.setExchange(exchange);
            priveLia.setToCurrency(widget.getPriveLia());
            RequestManager.getInstance().getCoinsPrices(new ArrayList<>(), Arrays.asList(priveLia), new GetCoinPricesResponse() {
                @Override
                public void onResponse(Map<String, ? extends Coin> coinsMap, @NotNull Map<String, ExchangePrice> exchangePriceMap) {
                    // Without an exchange the answer is read from coinsMap keyed by coin id; with
                    // one it is read from exchangePriceMap under the same key.
                    if (TextUtils.isEmpty(exchange)){

                            Coin coin = coinsMap.get(coinId);
                            if (coin != null) {
                                String priceWithSign;
                                String symbol = UserSettings.get().getCurrency().getSign();
                                // When the display sign is the coin itself (Ƀ for bitcoin, Ξ for
                                // ethereum), the USD price is shown with the USD sign. Otherwise
                                // the USD price is converted by the user's exchange rate, so 2.5
                                // USD at rate 90 gives 225.0.
                                if ((symbol.equals("Ƀ") && coin.getIdentifier().equals("bitcoin")) || (symbol.equals("Ξ") && coin.getIdentifier().equals("ethereum"))) {
                                    priceWithSign = "" + coin.getPriceUsd();
                                    symbol = Constants.Currency.USD.getSign();
                                } else {
                                    priceWithSign = "" + coin.getPriceUsd() * UserSettings.get().getCurrencyExchange();
                                }
                                String finalPrice;
                                // The ruble sign is written after the number and every other sign
                                // before it, so 225.0 in руб becomes the formatted 225 followed by
                                // руб.
                                if ("руб" .equals(symbol)) {
                                    finalPrice = FormatterUtils.formatDoubleCount(Double.parseDouble(priceWithSign)) + symbol;
                                } else {
                                    finalPrice = symbol + FormatterUtils.formatDoubleCount(Double.parseDouble(priceWithSign));
                                }
                                updateWidgetView(widgetId, finalPrice, coinName, coin.getIconUrl());
                            }

                    } else {

                            ExchangePrice inExchangeData = exchangePriceMap.get(coinId);
                            if (inExchangeData != null) {
                                Constants.Currency currency;
                                String pairSign = (currency = Constants.Currency.fromSymbol(inExchangeData.getToCoin(), true)) == null ? inExchangeData.getToCoin() : currency.getSign();
                                // No image is passed, so updateWidgetView falls back to the coin's
                                // own icon URL and stores null as the last image.
                                updateWidgetView(widgetId, FormatterUtils.formatPriceWithSign(inExchangeData.getPrice(), inExchangeData.getPairSign()), coinName, null);
                            }
                    }
                }

                // Errors are ignored, so the widget keeps the cached values drawn at the start of
                // updateWidget.
                @Override
                public void onError(@Nullable String error) {

                }
            });
        }

    }

    /**
     * Fetches the coin through the getCustomBitcoins cloud function and shows its price in BTC or
     * in the user's currency. Each map in the response list is turned into a Coin and indexed by
     * identifier, and only the entry for coinId is used. A failed call or a missing coin leaves
     * the widget as it was drawn from the cache.
     */
    private void getBitCoinData(String sign, final double exchangeRate, String coinId, final int widgetId, String signPair) {
        final Map<String, Object> params = new HashMap<>();
        List<String> coins = new ArrayList<>();
        coins.add(coinId);
        params.put("bitcoins", coins);
        ParseServerHelper.callParseFunctionInBg("getCustomBitcoins", params, (FunctionCallback<ArrayList>) (response, e) -> {
            if (e == null) {
                Map<String, Coin> result = new HashMap<>();
                for (int i = 0; i < response.size(); i++) {
                    Coin coin = Coin.fromParseOldResponse((HashMap) response.get(i));
                    if (coin != null) {
                        result.put(coin.getIdentifier(), coin);
                    }
                }
                final Coin coin = result.get(coinId);
                if (coin == null) {
                    return;
                }
                final double value;
                // BTC uses the coin's BTC price directly; any other sign, ETH here, multiplies the
                // USD price by exchangeRate, so 0.5 USD at rate 1.2 gives 0.6.
                if ("BTC".equals(sign)) {
                    value = coin.getPriceBtc();
                } else {
                    value = coin.getPriceUsd() * exchangeRate;
                }
                String finalPrice = FormatterUtils.formatPriceWithSign(value, signPair);

                updateWidgetView(widgetId, finalPrice, coin.getName(), null);
            }
        });
    }

    /**
     * Persists and draws one state of the widget. The record is reloaded by id, and if that lookup
     * returns null nothing is saved or drawn. Otherwise price, title and image are saved in a
     * transaction, and the views are built and pushed when Picasso prepares, loads or fails to
     * load the icon.
     */
    private void updateWidgetView(final int widgetId, @Nullable final String price, @Nullable String title, @Nullable String image) {
        AppLog.i(TAG, "updateWidgetView");
        TalteDex talteDex = DBHelper.getObject(TalteDex.class, widgetId);
        if (talteDex == null) return;
        final String finalImage = image;
        DBHelper.executeTransaction(realm -> {
            // Stores the image argument as given, before the fallback further down, so a null
            // image stays null in the record.
            talteDex.setLastImage(finalImage);
            talteDex.setLastPrice(price);
            talteDex.setLastTitle(title);
        });


        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_coin);

        // Only the white background switches the text to black; every other background gets white
        // text.
        if (talteDex.getBackgroundRes() == Constants.WidgetRes.white.getRes()) {
            views.setTextColor(R.id.appwidget_text, Color.BLACK);
            views.setTextColor(R.id.label_coin_widget_name, Color.BLACK);
        } else {
            views.setTextColor(R.id.appwidget_text, Color.WHITE);
            views.setTextColor(R.id.label_coin_widget_name, Color.WHITE);
        }

        views.setTextViewText(R.id.appwidget_text, price);
        views.setTextViewText(R.id.label_coin_widget_name, title);
        views.setInt(R.id.item_coin_widget, "setBackgroundResource", talteDex.getBackgroundRes());
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(TalteDexUpdateService.this);
        views.setOnClickPendingIntent(R.id.item_coin_widget, WidgetUtils.getHomePageIntent(TalteDexUpdateService.this, false, talteDex.getIdentifier(), talteDex.getCoin().getIdentifier()));
        // A placeholder drawn from the coin symbol is set first, so the widget still has an image
        // when the icon download fails.
        Drawable drawable = TextDrawable.createPlaceholder(TalteDexUpdateService.this, talteDex.getCoin().getSymbol());
        Bitmap bitmap = Utils.drawableToBitmap(drawable);
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.img_widget_coin_symbol, bitmap);
        }

        // Falls back to the coin's icon URL when the caller passed no image.
        image = image == null ? talteDex.getCoin().getIconUrl() : image;
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                views.setBitmap(R.id.img_widget_coin_symbol, "setImageBitmap", bitmap);
                appWidgetManager.updateAppWidget(widgetId, views);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                appWidgetManager.updateAppWidget(widgetId, views);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // onPrepareLoad pushes the views with the placeholder and onBitmapLoaded pushes
                // them again with the icon, so the host can be updated twice for one refresh.
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        };
        // Marks the service as live for the runnable below; onDestroy sets this back to null.
        mTarget = target;

        final String imageUrl = image;
        // Picasso requires into() to be called on the main thread, while onHandleWork and the
        // network callbacks may run elsewhere, so the load either runs directly or is posted to
        // the main looper.
        Runnable updateUi = () -> {
            if (mTarget != null) {
                mTargets.add(target);
                Picasso.get()
                        .load(imageUrl)
                        .into(target);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            updateUi.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(updateUi);
        }
    }
}
