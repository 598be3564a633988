/*
 * Handles an activity result and refresh requests for the market report fragment. An OK result
 * whose extras lack the passcode-canceled key marks portfolios unlocked in preferences and
 * broadcasts the unlock action. A refresh is passed straight to the fragment.
 */
package app.market.dispatch;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import preferences.AppPreferences;
import refresh.RefreshListener;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;

import results.ResultListener;

public class UnlockResultListener implements ResultListener, RefreshListener {
    public final MarketReportFragment fragment;

    public UnlockResultListener(MarketReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        this.fragment.getClass();
        // -1 is Activity.RESULT_OK. Results with no data, with no extras, or with the
        // passcode-canceled_settings key are all ignored.
        if (activityResult.getResultCode() == -1
                && activityResult.getData() != null
                && activityResult.getData().getExtras() != null
                && !activityResult.getData().getExtras().containsKey("passcode-canceled_settings")) {
            // The preference is written before the broadcast is sent.
            AppPreferences.setPortfoliosLocked(false);
            this.fragment.context.sendBroadcast(new Intent("action_unlock_portfolios"));
        }
    }

    @Override
    public void onRefresh() {
        this.fragment.refresh();
    }
}
