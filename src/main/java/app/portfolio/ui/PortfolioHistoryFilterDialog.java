package app.portfolio.ui;

import android.content.Context;

import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFilterBottomSheetFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Bottom sheet dialog that hands back presses to the history filter fragment. */
public final class PortfolioHistoryFilterDialog extends BottomSheetDialog {

    /**
     * Held so back presses can inspect and pop the fragment's back stack.
     */
    public final PortfolioHistoryFilterBottomSheetFragment fragment;

    public PortfolioHistoryFilterDialog(PortfolioHistoryFilterBottomSheetFragment fragment, Context context, int theme) {
        super(context, theme);
        this.fragment = fragment;
    }


    /**
     * Each press pops one entry, so the dialog closes only on the press after the back stack is
     * empty.
     */
    @Override
    public final void onBackPressed() {
        // step back while the fragment has history, close otherwise
        if (fragment.backStack.size() > 0) {
            fragment.popBackStack();
        } else {
            dismiss();
        }
    }
}
