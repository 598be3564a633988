/*
 * Hosts the market report screen. Building its intent records an analytics event with the caller's
 * source. On creation the report fragment fills the frame, and the action bar's right action opens
 * the subscription screen.
 */
package com.fenmetix.crypto.home.more.market_report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.widgets.AppActionBar;

public class MarketReportActivity extends BaseKtActivity {

    /**
     * The event is sent as soon as the intent is built, so it is recorded even if the caller never
     * starts the activity.
     */
    public static Intent getIntent(Context context, String source) {
        AnalyticsUtil.track(
                "market_report_screen_opened",
                new AnalyticsUtil.KeyValuePair("source", source));
        return new Intent(context, MarketReportActivity.class);
    }

    private void initView() {
        ((AppActionBar) findViewById(R.id.action_bar_activity_market_report)).setRightActionClickListener(v ->
                startActivity(new Intent(this, ReportSubscriptionActivity.class)));

        // The fragment is added only when the frame is empty, so a recreated activity whose
        // fragment manager restored it does not stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_activity_market_report) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_activity_market_report, new MarketReportFragment(), null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment was added to the back stack, so super pops it and leaves an empty frame;
        // finish then closes the activity in the same press.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_report);
        initView();
    }
}
