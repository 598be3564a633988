/*
 * A click handler for a market report holder that branches on its action code. Code 0 asks for
 * authentication or a passcode through the fragment's lock state. Any other code opens the
 * portfolio when the host activity is a HomeActivity.
 */
package app.market.dispatch;

import android.view.View;

import app.callbacks2.FragmentCallback2;
import app.holders.BaseActivity;
import app.support2.ActionListFactory;

import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;

public class ReportClickListener implements View.OnClickListener {
    public final MarketReportViewHolder presenter;

    public final int action;

    public ReportClickListener(MarketReportViewHolder presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        int i = action;
        if (i == 0) {
            MarketReportFragment fragment = (MarketReportFragment) presenter.adapter.fragment;
            // The result of the authentication step is delivered to a FragmentCallback2 built from
            // the presenter and code 2.
            ActionListFactory.authenticateOrPasscode(fragment.context, fragment.lockState, new FragmentCallback2(presenter, 2));
        } else {
            BaseActivity baseActivity = ((MarketReportFragment) presenter.adapter.fragment).context;
            // Outside HomeActivity, a non-zero action does nothing.
            if (baseActivity instanceof HomeActivity) {
                ((HomeActivity) baseActivity).openPortfolio();
            }
        }
    }
}
