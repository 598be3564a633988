/*
 * Keeps portfolio value widgets in step with their stored PortfolioWidget records. onUpdate and
 * onAppWidgetOptionsChanged redraw each widget that has a record and restart its scheduled refresh
 * at the stored interval. Each redraw points the widget's tap at the home page for its portfolio
 * and hides the name when the portfolio is All. onDeleted stops the schedule and removes the
 * record, and onUpdate skips ids with no stored record.
 */
package com.fenmetix.crypto.appwidget.portfolio;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.appwidget.WidgetUtils;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models.PortfolioWidget;
import com.fenmetix.crypto.util.AnalyticsUtil;

public class PortfolioValueWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        final int appWidgetIdsLength = appWidgetIds.length;
        for (int i = 0; i < appWidgetIdsLength; i++) {
            int appWidgetId = appWidgetIds[i];
            // The schedule is stopped for every deleted id, even one with no stored record; the
            // analytics event and the deletion happen only when a record exists.
            WidgetUtils.stopUpdate(context, appWidgetId);
            PortfolioWidget portfolioWidget = DBHelper.getObject(PortfolioWidget.class, appWidgetId);
            if (portfolioWidget != null) {
                AnalyticsUtil.widgetRemoved(PortfolioWidget.TYPE);
                DBHelper.deleteObject(portfolioWidget);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int appWidgetIdsLength = appWidgetIds.length;
        for (int i = 0; i < appWidgetIdsLength; i++) {
            int appWidgetId = appWidgetIds[i];
            PortfolioWidget portfolioWidget = DBHelper.getObject(PortfolioWidget.class, appWidgetId);
            if (portfolioWidget != null) {
                // The schedule is stopped and started again with the stored interval each time the
                // host asks for an update.
                WidgetUtils.stopUpdate(context, appWidgetId);
                WidgetUtils.startUpdate(context, appWidgetId, portfolioWidget.getUpdateInterval(), Constants.WidgetType.portfolioValue);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_portfolio_value);

                views.setOnClickPendingIntent(R.id.item_portfolio_widget, WidgetUtils.getHomePageIntent(context, true, appWidgetId, portfolioWidget.getPortfolio()));
                String portfolioName = portfolioWidget.getName();
                // The All portfolio shows no name: the label is hidden and given empty text.
                if ("All".equals(portfolioName)) {
                    views.setViewVisibility(R.id.label_widget_portfolio_name, View.GONE);
                    portfolioName = "";
                }
                views.setTextViewText(R.id.label_widget_portfolio_name, portfolioName);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Log.d(PortfolioValueWidgetProvider.class.getName(), "appwidget_id :" + appWidgetId);
        // Redraws the same way as onUpdate when the widget's options change, then restarts the
        // schedule; a widget without a record only gets a log line.
        PortfolioWidget portfolioWidget = DBHelper.getObject(PortfolioWidget.class, appWidgetId);
        if (portfolioWidget == null) {
            Log.d(PortfolioValueWidgetProvider.class.getName(), "Portfolio widget is null --- appwidget_id : " + appWidgetId);
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_portfolio_value);
        views.setOnClickPendingIntent(R.id.item_portfolio_widget, WidgetUtils.getHomePageIntent(context, true, appWidgetId, portfolioWidget.getPortfolio()));
        String portfolioName = portfolioWidget.getName();
        if ("All".equals(portfolioName)) {
            views.setViewVisibility(R.id.label_widget_portfolio_name, View.GONE);
            portfolioName = "";
        }
        views.setTextViewText(R.id.label_widget_portfolio_name, portfolioName);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        if (portfolioWidget != null) {
            WidgetUtils.stopUpdate(context, appWidgetId);
            WidgetUtils.startUpdate(context, appWidgetId, portfolioWidget.getUpdateInterval(), Constants.WidgetType.portfolioValue);
        }
    }
}
