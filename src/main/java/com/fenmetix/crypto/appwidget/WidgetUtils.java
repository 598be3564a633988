package com.fenmetix.crypto.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fenmetix.crypto.Constants;

/**
 * TEMP alerts_widgets: widget helpers, written from BaseKtActivity's call. Asks every widget provider
 * of the app to update its widgets.
 */
public class WidgetUtils {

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

    public static void startUpdate(Context context, Constants.WidgetType type) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) return;
            for (ActivityInfo receiver : receivers) {
                ComponentName provider = new ComponentName(context, receiver.name);
                int[] ids = manager.getAppWidgetIds(provider);
                if (ids == null || ids.length == 0) continue;
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                intent.putExtra("widget_type", type.name());
                context.sendBroadcast(intent);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
