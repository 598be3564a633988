/*
 * Wraps the views of the coin holdings layout in one object, so callers read typed fields instead
 * of repeating id lookups. The static inflate method is the only way to build it, because the
 * constructor is private. The constructor looks up every field once, and the empty state and the
 * blur cover are wrapped in nested holders that search only inside their own subtree. All fields
 * are final, so a binding stays tied to the one view tree it was built from; a fresh inflate is
 * needed for a new tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsRow;
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.StackedChart;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.simform.refresh.SSPullToRefreshLayout;

import eightbitlab.com.blurview.BlurView;

/**
 * Views of fragment_coin_holdings.xml, the coin page's holdings (CoinHoldingsFragment, HoldingsObserver,
 * ProfitLossRowClickHandler).
 */
public final class CoinHoldingsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, so the tree a binding belongs to cannot be
     * swapped after construction.
     */
    private final View root;
    public final SSPullToRefreshLayout swipeRefreshLayoutHoldings;
    public final View nestedScrollViewHoldings;
    public final ShadowContainer shadowContainerHoldings;
    public final CoinHoldingsRow chrHoldings;
    public final CoinHoldingsRow chrDiversity;
    public final CoinHoldingsRow chrTotalCount;
    public final CoinHoldingsRow chrTotalWorth;
    public final CoinHoldingsRow chrTotalCost;
    public final CoinHoldingsRow chrUnrealizedProfitLoss;
    public final CoinHoldingsRow chrRealizedProfitLoss;
    public final CoinHoldingsRow chrAllProfitLoss;
    public final View cardViewStackedChartCoinHoldings;
    public final StackedChart stackedChart;
    public final RecyclerView recyclerHoldings;
    /**
     * A nested holder rather than a plain view, so callers reach the empty-state button through
     * this field without a second lookup.
     */
    public final EmptyState layoutHoldingsEmptyState;
    public final View layoutCoinHoldingsAction;
    public final View btnCoinHoldingsAction;
    public final View containerCoinHoldingsLoader;
    public final Blur layoutHoldingsBlur;
    public final View portfolioHiddenFragmentContainerHoldings;

    /** The empty state: its root and its action button. */
    public static final class EmptyState {
        public final View root;
        public final View btnHoldingsEmptyStateAction;

        /**
         * The button is searched for under the empty-state root only, so an id of the same name
         * elsewhere in the page is not picked up; findViewById returns null if the subtree lacks
         * it.
         */
        EmptyState(View root) {
            this.root = root;
            btnHoldingsEmptyStateAction = root.findViewById(R.id.btn_holdings_empty_state_action);
        }

        public View getRoot() {
            return root;
        }
    }

    /** The lock's blurred cover: its root and its unlock button. */
    public static final class Blur {
        public final BlurView root;
        public final View btnBlurAction;

        /**
         * Like EmptyState, the unlock button is searched for only under the BlurView that covers
         * the holdings.
         */
        Blur(BlurView root) {
            this.root = root;
            btnBlurAction = root.findViewById(R.id.btn_blur_action);
        }

        public BlurView getRoot() {
            return root;
        }
    }

    /**
     * Each lookup runs once, here; findViewById yields null for an id the inflated layout lacks,
     * and that null stays in the final field.
     */
    private CoinHoldingsBinding(View root) {
        this.root = root;
        swipeRefreshLayoutHoldings = root.findViewById(R.id.swipe_refresh_layout_holdings);
        nestedScrollViewHoldings = root.findViewById(R.id.nested_scroll_view_holdings);
        shadowContainerHoldings = root.findViewById(R.id.shadow_container_holdings);
        chrHoldings = root.findViewById(R.id.chr_holdings);
        chrDiversity = root.findViewById(R.id.chr_diversity);
        chrTotalCount = root.findViewById(R.id.chr_total_count);
        chrTotalWorth = root.findViewById(R.id.chr_total_worth);
        chrTotalCost = root.findViewById(R.id.chr_total_cost);
        chrUnrealizedProfitLoss = root.findViewById(R.id.chr_unrealized_profit_loss);
        chrRealizedProfitLoss = root.findViewById(R.id.chr_realized_profit_loss);
        chrAllProfitLoss = root.findViewById(R.id.chr_all_profit_loss);
        cardViewStackedChartCoinHoldings = root.findViewById(R.id.card_view_stacked_chart_coin_holdings);
        stackedChart = root.findViewById(R.id.stacked_chart_coin_holdings);
        recyclerHoldings = root.findViewById(R.id.recycler_holdings);
        // The empty-state container is found first and then wrapped, so its button lookup is
        // scoped to that container.
        layoutHoldingsEmptyState = new EmptyState(root.findViewById(R.id.layout_holdings_empty_state));
        layoutCoinHoldingsAction = root.findViewById(R.id.layout_coin_holdings_action);
        btnCoinHoldingsAction = root.findViewById(R.id.btn_coin_holdings_action);
        containerCoinHoldingsLoader = root.findViewById(R.id.container_coin_holdings_loader);
        layoutHoldingsBlur = new Blur(root.findViewById(R.id.layout_holdings_blur));
        portfolioHiddenFragmentContainerHoldings = root.findViewById(R.id.portfolio_hidden_fragment_container_holdings);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with attach set to false and adds the view by hand afterwards. Passing the parent
     * still lets the inflater build LayoutParams for the root from it. A true attachToParent with
     * a null parent throws a NullPointerException at addView.
     */
    public static CoinHoldingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_coin_holdings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CoinHoldingsBinding(root);
    }
}
