/*
 * Supplies the rows of a portfolio home-screen widget's list. The constructor reads the widget id
 * from the intent's data URI, looks up that widget's stored settings, and fixes the text colour
 * and portfolio id. onDataSetChanged reloads the portfolio's items from Realm as detached copies
 * sorted by USD price. getViewAt then builds one row per item showing name, 24-hour change and
 * price in the user's currency, coloured by the sign of the change.
 */
package com.fenmetix.crypto.appwidget.portfolio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.Constants.Currency;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.PortfolioWidget;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.PortfolioItem;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

public class PortfolioRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;

    private ArrayList<PortfolioItem> mPortfolioItems = new ArrayList<>();
    private String mPortfolioID;

    private int red;
    private int green;
    private int textColor;

    private Currency mCurrency;

    /**
     * Text is black only when the widget's saved background name matches the entry name of the
     * white background resource. Otherwise, including when no widget is stored, it is white.
     */
    PortfolioRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        red = ContextCompat.getColor(context, R.color.colorRedDarkMode);
        green = ContextCompat.getColor(context, R.color.colorGreenDarkMode);

        // A missing data URI gives -1. No widget is then found, the portfolio id stays null and
        // the list stays empty.
        final int appWidgetId = getAppWidgetID(intent);
        PortfolioWidget appWidget = DBHelper.getObject(PortfolioWidget.class, appWidgetId);

        String whiteBackground = context.getResources().getResourceEntryName(Constants.WidgetRes.white.getRes());
        if (appWidget != null
                && whiteBackground.equals(appWidget.getBackgroundResName())) {
            textColor = Color.BLACK;
        } else {
            textColor = Color.WHITE;
        }
        mPortfolioID = appWidget != null ? appWidget.getPortfolio() : null;
    }

    @Override
    public void onCreate() {
        mCurrency = UserSettings.get().getCurrency();
    }

    @Override
    public void onDataSetChanged() {
        // The currency is read again on every refresh, so a changed setting shows after the next
        // data change.
        mCurrency = UserSettings.get().getCurrency();
        addItems();
    }


    private void addItems() {
        // With no portfolio id the current list is left untouched.
        if (TextUtils.isEmpty(mPortfolioID)) {
            return;
        }

        RealmResults<PortfolioItem> results = PortfolioItem.DAO.INSTANCE.findAll(mPortfolioID);

        mPortfolioItems.clear();
        try (Realm realm = Realm.getDefaultInstance()) {
            // copyFromRealm detaches the items, so they stay usable after the try-with-resources
            // block closes the Realm instance.
            mPortfolioItems.addAll(realm.copyFromRealm(results));
        }

        // Ascending by USD price: items priced 2.0, 0.5 and 10.0 appear as 0.5, 2.0, 10.0.
        Collections.sort(mPortfolioItems, (o1, o2) -> {
            Double price1 = o1.getPrice(Currency.USD);
            Double price2 = o2.getPrice(Currency.USD);
            return price1.compareTo(price2);
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return mPortfolioItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.item_list_portfolio_widget);

        // Out-of-range positions and null entries get the empty layout instead of failing.
        if (position < 0 || position >= mPortfolioItems.size() || mPortfolioItems.get(position) == null)
            return rv;

        PortfolioItem portfolioItem = mPortfolioItems.get(position);
        Coin coin = portfolioItem.getPortfolioCoin();

        // This fill-in intent supplies coin.id to the list's click template when the row is
        // tapped.
        Intent intent = new Intent();
        intent.putExtra("coin.id", coin.getIdentifier());
        rv.setOnClickFillInIntent(R.id.item_list_coins_widget, intent);
        rv.setTextViewText(R.id.label_coin_name, coin.getName());

        rv.setTextColor(R.id.label_coin_name, textColor);

        rv.setTextViewText(R.id.label_coin_change, FormatterUtils.formatPercent(coin.getPercentChange24H(mCurrency)));

        // When the coin is itself the selected currency, the price and its sign switch to USD
        // instead.
        double priceConverted = coin.getPriceConverted(UserSettings.get(), getCurrency(coin));
        String currencyIndicator = getCurrencyIndicator(coin);
        String price = FormatterUtils.formatPriceWithSign(priceConverted, currencyIndicator);
        rv.setTextViewText(R.id.label_coin_price, price);

        // Both the change and the price take the colour of the 24-hour change.
        updateColor(rv, R.id.label_coin_change, coin.getPercentChange24H(mCurrency));
        updateColor(rv, R.id.label_coin_price, coin.getPercentChange24H(mCurrency));

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, and they are not stable because the list is re-sorted on each
        // refresh.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private int getAppWidgetID(Intent intent) {

        Uri data = intent.getData();
        // The scheme-specific part must be the decimal widget id, so "42" gives 42; non-numeric
        // text makes Integer.valueOf throw.
        return data != null ? Integer.valueOf(data.getSchemeSpecificPart()) : -1;
    }

    private Currency getCurrency(Coin coin) {
        if (mCurrency.getSymbol().equals(coin.getSymbol())) {
            return Currency.USD;
        } else {
            return mCurrency;
        }
    }

    private String getCurrencyIndicator(Coin coin) {
        if (mCurrency.getSymbol().equals(coin.getSymbol())) {
            return Currency.USD.getSign();
        } else {
            return mCurrency.getSign();
        }
    }

    private void updateColor(RemoteViews rv, final int viewId, final double percent) {

        // With static text colour on, rows keep their layout colours. A change of exactly zero
        // counts as a rise and is shown green.
        if (UserPref.isTextColorStatic()) return;

        if (percent < 0) {
            rv.setTextColor(viewId, red);
        } else {
            rv.setTextColor(viewId, green);
        }
    }
}
