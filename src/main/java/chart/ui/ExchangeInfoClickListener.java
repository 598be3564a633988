/*
 * One click listener type serves three kinds of view on the exchange info screen, picked by the
 * mode given at construction: 0 handles the chart range buttons, 1 goes back, and any other value
 * logs an analytics event and opens NewConnectionActivity for this exchange's connection.
 */
package chart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.analytics.AnalyticsParam;
import app.analytics.AnalyticsTracker;
import app.di2.ChartPeriod;

import com.fenmetix.crypto.exchanges.ExchangeInfoActivity;
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity;
import com.fenmetix.crypto.R;

public final class ExchangeInfoClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; 0 for range buttons, 1 for back, any other value for the connect action.
     */
    public final int mode;
    public final ExchangeInfoActivity activity;

    public ExchangeInfoClickListener(ExchangeInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExchangeInfoActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Chart range buttons
                int id = view.getId();
                // Each button id maps to one period passed on with the clicked view; an id not
                // listed here does nothing.
                if (id == R.id.action_exchange_chart_today) {
                    activity.onRangeSelected(ChartPeriod.TODAY, view);
                } else if (id == R.id.action_exchange_chart_1w) {
                    activity.onRangeSelected(ChartPeriod.ONE_WEEK, view);
                } else if (id == R.id.action_exchange_chart_1m) {
                    activity.onRangeSelected(ChartPeriod.ONE_MONTH, view);
                } else if (id == R.id.action_exchange_chart_3m) {
                    activity.onRangeSelected(ChartPeriod.THREE_MONTH, view);
                } else if (id == R.id.action_exchange_chart_6m) {
                    activity.onRangeSelected(ChartPeriod.SIX_MONTH, view);
                } else if (id == R.id.action_exchange_chart_1y) {
                    activity.onRangeSelected(ChartPeriod.ONE_YEAR, view);
                } else if (id == R.id.action_exchange_chart_all) {
                    activity.onRangeSelected(ChartPeriod.ALL, view);
                }
                break;
            }
            case 1:
                // Goes through the dispatcher so registered back callbacks get the event before
                // the default back behavior.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default: {
                // AnalyticsTracker.logEvent (R8's name) is dispatchEvent.
                AnalyticsTracker.INSTANCE.dispatchEvent("connect_exchange_v2_clicked", false, true, false,
                        new AnalyticsParam("source", "exchange_details"));
                String connectionId = activity.exchange.getConnectionId();
                Intent intent = new Intent(activity, NewConnectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extra_key_connection_id", connectionId);
                bundle.putBoolean("EXTRA_KEY_ONLY_MULTI_WALLET", false);
                // Set directly on the intent as an explicit null; putExtras then merges the
                // bundle's two keys alongside it.
                intent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", (String) null);
                intent.putExtras(bundle);
                // The result comes back through the activity's connectionLauncher callback; null
                // means no launch options.
                activity.connectionLauncher.launch(intent, null);
                break;
            }
        }
    }
}
