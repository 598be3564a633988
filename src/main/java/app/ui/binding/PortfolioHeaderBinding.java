/*
 * Holds the five views of the portfolio header, handed in ready-made through the constructor. The
 * class does no inflation or lookup of its own, so the caller decides which view fills each field,
 * and getRoot exposes the constraint layout as the plain View that ViewBinding expects.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.chart.view.PortfolioChartView;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

/**
 * The portfolio screen's header (PortfolioScreenBinding.headerBinding, ProfitLossSectionClick,
 * PortfolioTabClickHandler, PortfolioFragmentHandler kind 13), with the profit/loss value, its arrow,
 * the DeFi value and the value chart.
 */
public final class PortfolioHeaderBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ProfitLossTextView profitLossView;

    public final AppCompatImageView ivPortfolioProfitLossArrow;

    /**
     * Typed only as View, so any view type can fill this slot and only View methods are reachable
     * without a cast.
     */
    public final View defiView;

    public final PortfolioChartView chartView;

    /**
     * Each argument is stored as given, with no null check.
     */
    public PortfolioHeaderBinding(ConstraintLayout rootView, ProfitLossTextView profitLossView, AppCompatImageView ivPortfolioProfitLossArrow, View defiView, PortfolioChartView chartView) {
        this.rootView = rootView;
        this.profitLossView = profitLossView;
        this.ivPortfolioProfitLossArrow = ivPortfolioProfitLossArrow;
        this.defiView = defiView;
        this.chartView = chartView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
