package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

/**
 * Missing from the first commit; written from its callers (PortfolioScreenBinding.headerBinding, ProfitLossSectionClick,
 * PortfolioTabClickHandler): the portfolio screen's header, with the profit/loss value, its arrow and the DeFi value.
 */
public final class PortfolioHeaderBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ProfitLossTextView profitLossView;

    public final AppCompatImageView ivPortfolioProfitLossArrow;

    public final View defiView;

    public PortfolioHeaderBinding(ConstraintLayout rootView, ProfitLossTextView profitLossView, AppCompatImageView ivPortfolioProfitLossArrow, View defiView) {
        this.rootView = rootView;
        this.profitLossView = profitLossView;
        this.ivPortfolioProfitLossArrow = ivPortfolioProfitLossArrow;
        this.defiView = defiView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
