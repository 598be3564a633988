/*
 * Holds the views of the profit/loss analytics card. bind looks each child up by id inside an
 * inflated ConstraintLayout and hands them to the constructor. It then sets the loader view, which
 * the constructor has no parameter for. getRoot returns the ConstraintLayout whatever the variant,
 * and getIvProfitLossInfo gives out the same icon field under a second name.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView;

public final class ChartPremiumBinding implements ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatImageView iconView;
    public final CardView cardView;
    public final ChartPremiumView chartView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleView;
    /** The profit/loss card's loader (fragment_analytics_profit_loss; set by bind). */
    public View loadingProfitLoss;

    /**
     * Stores each view exactly as given, with no null check. A binding built here directly keeps
     * loadingProfitLoss null until some caller assigns it.
     */
    public ChartPremiumBinding(ConstraintLayout rootView, AppCompatImageView iconView, CardView cardView, ChartPremiumView chartView, RecyclerView recyclerView, AppCompatTextView titleView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.iconView = iconView;
        this.cardView = cardView;
        this.chartView = chartView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    /** The profit/loss card (fragment_analytics_profit_loss, AnalyticsProfitLossFragment): variant 0. */
    public static ChartPremiumBinding bind(View view) {
        // The cast throws ClassCastException unless the view passed in is itself a
        // ConstraintLayout. Each findViewById searches the view and its descendants and returns
        // null for an id it cannot find, and that null is stored as is.
        ChartPremiumBinding binding = new ChartPremiumBinding((ConstraintLayout) view,
                view.findViewById(R.id.iv_profit_loss_info), view.findViewById(R.id.card_profit_loss),
                view.findViewById(R.id.chart_premium_profit_loss), view.findViewById(R.id.rv_profit_loss),
                view.findViewById(R.id.tv_profit_loss_title), 0);
        // Assigned after construction because the constructor has no slot for it.
        binding.loadingProfitLoss = view.findViewById(R.id.loading_profit_loss);
        return binding;
    }

    /** The card's info icon under the name AnalyticsProfitLossFragment reads it by. */
    public AppCompatImageView getIvProfitLossInfo() {
        return iconView;
    }

    @Override
    public final View getRoot() {
        // Both branches return rootView, so the variant value never changes the result.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
