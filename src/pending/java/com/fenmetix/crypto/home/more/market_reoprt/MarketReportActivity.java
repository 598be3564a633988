/*
 * Hosts the market report screen. On creation it loads the layout, wires the action bar's right
 * action to open ReportSubscribtionActivity, and puts a MarketReportFragment into the frame
 * container. The static getIntent logs an analytics event with the caller's source before it
 * builds the launch intent.
 */
package com.fenmetix.crypto.home.more.market_reoprt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.widgets.AppActionBar;

public class MarketReportActivity extends BaseKtActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_report);
        initView();
    }

    public static Intent getIntent(Context context, String from) {
        AnalyticsUtil.track("market_report_screen_opened",
                new AnalyticsUtil.KeyValuePair("source", from));
        return new Intent(context, MarketReportActivity.class);
    }

    private void initView() {
        AppActionBar actionBar = findViewById(R.id.action_bar_activity_market_report);
        // Each tap on the right action launches a new subscription screen.
        actionBar.setRightActionClickListener(v -> startActivity(
                new Intent(MarketReportActivity.this, ReportSubscribtionActivity.class)));
        // The frame is filled only when it is empty, so a recreated activity keeps its restored
        // fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_activity_market_report) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_activity_market_report,
                    new MarketReportFragment(), null).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and finish() then closes the screen either way.
        super.onBackPressed();
        finish();
    }
}
