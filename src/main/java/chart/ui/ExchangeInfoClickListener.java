package chart.ui;

import android.view.View;

import app.di2.ChartPeriod;

import com.fenmetix.crypto.exchanges.ExchangeInfoActivity;

/**
 * One class serves several buttons; mode picks the behavior: 0 chart range buttons, 1 back
 * navigation, any other value opens the exchange connection screen (waits in ExchangeInfoClickListener.2.java,
 * src/pending: NewConnectionActivity and the page's connection launcher are not in the build).
 */
public final class ExchangeInfoClickListener implements View.OnClickListener {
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
                // Ids are compared as raw integers, and a view matching none of them does nothing.
                // These constants come from app.di2.ChartPeriod, not chart.model.ChartPeriod.
                if (id == 2131361963) {
                    activity.onRangeSelected(ChartPeriod.TODAY, view);
                } else if (id == 2131361958) {
                    activity.onRangeSelected(ChartPeriod.ONE_WEEK, view);
                } else if (id == 2131361957) {
                    activity.onRangeSelected(ChartPeriod.ONE_MONTH, view);
                } else if (id == 2131361960) {
                    activity.onRangeSelected(ChartPeriod.THREE_MONTH, view);
                } else if (id == 2131361961) {
                    activity.onRangeSelected(ChartPeriod.SIX_MONTH, view);
                } else if (id == 2131361959) {
                    activity.onRangeSelected(ChartPeriod.ONE_YEAR, view);
                } else if (id == 2131361962) {
                    activity.onRangeSelected(ChartPeriod.ALL, view);
                }
                break;
            }
            case 1:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
