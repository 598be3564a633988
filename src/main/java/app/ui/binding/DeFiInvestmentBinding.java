/*
 * Holds a DeFi investment card's views as public final fields filled from constructor arguments.
 * It does no lookups itself. Each view is found by whoever calls the constructor and is stored in
 * the matching field. Most detail rows are typed as plain View, so only generic view calls reach
 * them through this binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The views of a DeFi investment card (list_item_defi_investment; portfolio.defi.adapters.DeFiSectionAdapter's
 * investment card, MultiTypeViewHolder2 kind 15), in the order the adapter looks them up.
 */
public final class DeFiInvestmentBinding implements ViewBinding {
    /**
     * Public as well as returned by getRoot, so callers can use either to reach the card's
     * LinearLayout.
     */
    public final LinearLayout rootView;
    public final RecyclerView rvInvestmentProtocolDetails;
    public final AppCompatTextView tvInvestmentDescriptionProtocolDetails;
    public final AppCompatTextView tvInvestmentTitleProtocolDetails;
    /**
     * These detail rows are typed as plain View, so setting their contents needs a cast or further
     * lookups by the caller.
     */
    public final View viewInvestmentDailyUnlockAmountProtocolDetails;
    public final View viewInvestmentDebtRatioProtocolDetails;
    public final View viewInvestmentEndTimeProtocolDetails;
    public final View viewInvestmentExpiredTimeProtocolDetails;
    public final View viewInvestmentHealthRateProtocolDetails;
    public final View viewInvestmentUnlockTimeProtocolDetails;
    public final View viewSymbolsProtocolDetails;
    public final View viewUnlockTimeDivider;

    /**
     * Assigns each argument to the field of the same name, with no checks. A null argument, or two
     * views passed in swapped order, is stored as given.
     */
    public DeFiInvestmentBinding(LinearLayout rootView, RecyclerView rvInvestmentProtocolDetails,
            AppCompatTextView tvInvestmentDescriptionProtocolDetails, AppCompatTextView tvInvestmentTitleProtocolDetails,
            View viewInvestmentDailyUnlockAmountProtocolDetails, View viewInvestmentDebtRatioProtocolDetails,
            View viewInvestmentEndTimeProtocolDetails, View viewInvestmentExpiredTimeProtocolDetails,
            View viewInvestmentHealthRateProtocolDetails, View viewInvestmentUnlockTimeProtocolDetails,
            View viewSymbolsProtocolDetails, View viewUnlockTimeDivider) {
        this.rootView = rootView;
        this.rvInvestmentProtocolDetails = rvInvestmentProtocolDetails;
        this.tvInvestmentDescriptionProtocolDetails = tvInvestmentDescriptionProtocolDetails;
        this.tvInvestmentTitleProtocolDetails = tvInvestmentTitleProtocolDetails;
        this.viewInvestmentDailyUnlockAmountProtocolDetails = viewInvestmentDailyUnlockAmountProtocolDetails;
        this.viewInvestmentDebtRatioProtocolDetails = viewInvestmentDebtRatioProtocolDetails;
        this.viewInvestmentEndTimeProtocolDetails = viewInvestmentEndTimeProtocolDetails;
        this.viewInvestmentExpiredTimeProtocolDetails = viewInvestmentExpiredTimeProtocolDetails;
        this.viewInvestmentHealthRateProtocolDetails = viewInvestmentHealthRateProtocolDetails;
        this.viewInvestmentUnlockTimeProtocolDetails = viewInvestmentUnlockTimeProtocolDetails;
        this.viewSymbolsProtocolDetails = viewSymbolsProtocolDetails;
        this.viewUnlockTimeDivider = viewUnlockTimeDivider;
    }

    /**
     * Narrows the return type to LinearLayout, so callers get the concrete layout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
