package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView;

/**
 * Views of a chart card layout; callers pass the variant number because several layouts share
 * these same view types.
 */
public final class ChartPremiumBinding implements androidx.viewbinding.ViewBinding {
    // Which layout variant this binding wraps
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatImageView iconView;
    public final CardView cardView;
    public final ChartPremiumView chartView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleView;

    /**
     * Any variant number is accepted as given; getRoot treats every value other than 0 the same
     * way.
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

    @Override
    public final View getRoot() {
        // Both branches return the ConstraintLayout root, so an unexpected variant still yields a
        // usable root.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
