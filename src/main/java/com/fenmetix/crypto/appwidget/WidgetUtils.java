package com.fenmetix.crypto.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fenmetix.crypto.Constants;

/**
 * Widget helpers: refresh schedules per widget, updates of one widget type's widgets, the tap's home
 * page intent and the background names.
 */
public class WidgetUtils {

    /**
     * Schedules the refresh of one widget every {@code intervalMinutes} (at least one minute): the
     * alarm sends WidgetUpdateReceiver the widget's type and id, which asks the widget to update.
     */
    public static void startUpdate(Context context, int widgetId, int intervalMinutes, Constants.WidgetType type) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) return;
        long interval = Math.max(1, intervalMinutes) * 60_000L;
        alarms.setInexactRepeating(android.app.AlarmManager.RTC, System.currentTimeMillis() + interval, interval,
                updateIntent(context, widgetId, type.ordinal()));
    }

    /** Cancels the refresh {@link #startUpdate(Context, int, int, Constants.WidgetType)} scheduled for the widget. */
    public static void stopUpdate(Context context, int widgetId) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) return;
        alarms.cancel(updateIntent(context, widgetId, -1));
    }

    /** The alarm's broadcast for one widget (one per widget id: the type extra does not make it another). */
    private static android.app.PendingIntent updateIntent(Context context, int widgetId, int type) {
        Intent intent = new Intent(context, com.fenmetix.crypto.appwidget.coin.WidgetUpdateReceiver.class)
                .putExtra("widget_type_key", type)
                .putExtra("WIDGET_ID_KEY", widgetId);
        return android.app.PendingIntent.getBroadcast(context, widgetId, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * What a tap on a portfolio widget opens: the home screen on the Portfolio tab, with the widget's
     * portfolio when {@code openPortfolio} is set.
     */
    public static android.app.PendingIntent getHomePageIntent(Context context, boolean openPortfolio, int widgetId, String portfolioId) {
        Intent intent = new Intent(context, com.fenmetix.crypto.home.HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (openPortfolio) {
            intent.putExtra("EXTRA_KEY_TAB", 3);
            intent.putExtra("portfolioId", portfolioId); // the id HomeActivity selects on the Portfolio tab
        }
        return android.app.PendingIntent.getActivity(context, widgetId, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A refresh asked for one widget ({@code widgetId}) of the type at {@code widgetType}'s position
     * (WidgetUpdateReceiver forwards both extras, -1 when missing): an unknown type is ignored, and a
     * missing id refreshes every widget of the type.
     */
    public static void startUpdate(Context context, int widgetType, int widgetId) {
        Constants.WidgetType[] types = Constants.WidgetType.values();
        if (widgetType < 0 || widgetType >= types.length) return;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        if (widgetId == -1) {
            startUpdate(context, types[widgetType]);
            return;
        }
        android.appwidget.AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
        if (info == null || info.provider == null) return;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
        intent.putExtra("widget_type", types[widgetType].name());
        context.sendBroadcast(intent);
    }

    /** The provider of each widget type's widgets. */
    public static Class<?> providerOf(Constants.WidgetType type) {
        switch (type) {
            case COIN:
                return com.fenmetix.crypto.appwidget.coin.TalteDexProvider.class;
            case COIN_LIST:
                return com.fenmetix.crypto.appwidget.list.CoinsListWidgetProvider.class;
            case FAVORITES:
                return com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetProvider.class;
            case TOTAL_MARKET:
                return com.fenmetix.crypto.appwidget.market.TotalMarketWidgetProvider.class;
            default:
                return com.fenmetix.crypto.appwidget.portfolio.PortfolioValueWidgetProvider.class;
        }
    }

    /**
     * Asks the placed widgets of one type to update (BaseKtActivity and the coin page ask the coin widgets when
     * prices may have moved): their provider gets an update with their ids; none placed, nothing is sent.
     */
    public static void startUpdate(Context context, Constants.WidgetType type) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        ComponentName provider = new ComponentName(context, providerOf(type));
        int[] ids = manager.getAppWidgetIds(provider);
        if (ids == null || ids.length == 0) return;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent.putExtra("widget_type", type.name());
        context.sendBroadcast(intent);
    }

    /**
     * A deleted portfolio (the edit form's delete): the placed portfolio widgets are asked to update (one whose
     * portfolio is no longer in the saved list shows all portfolios: PortfolioWidgetRefresher).
     */
    public static void updatePortfolioWidgetEmptyView(Context context, String portfolioId) {
        startUpdate(context, Constants.WidgetType.portfolioValue);
    }

    /** The background names the configure screens offer, in {@link Constants.WidgetRes} order. */
    public static String[] getBgColors(Context context) {
        Constants.WidgetRes[] values = Constants.WidgetRes.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) names[i] = values[i].getName(context);
        return names;
    }
}
