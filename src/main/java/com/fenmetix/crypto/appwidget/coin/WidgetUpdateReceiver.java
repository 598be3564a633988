/*
 * Handles a widget refresh broadcast: it reads the widget type and widget id extras, each -1 when
 * absent, and passes both to WidgetUtils.startUpdate.
 */
package com.fenmetix.crypto.appwidget.coin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.appwidget.WidgetUtils;

/**
 * <p>
 * Implementation of Widget update receiver
 */
public class WidgetUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = "WidgetUpdateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.i(TAG, "wwwww update receiver ");
        int widgetType = intent.getIntExtra("widget_type_key", -1);
        int widgetId = intent.getIntExtra("WIDGET_ID_KEY", -1);
        WidgetUtils.startUpdate(context, widgetType, widgetId);
    }
}
