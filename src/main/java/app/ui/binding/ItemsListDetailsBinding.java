/*
 * Holds the items list screen's views as public final fields, so the fragment and callback code
 * can read each view directly without lookups. The constructor only stores the nine references it
 * is given. inflate hands the whole job to ItemsListDetailsBindingInflater, so which layout is
 * used and how views are found is decided there. getRoot returns the top ConstraintLayout, which
 * is the view a host attaches or sets as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.viewmodel.ItemsListDetailsBindingInflater;

import com.fenmetix.crypto.empty_view.EmptyStateView;
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioNetworkSelectionView;
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView;

/**
 * The items list screen's views (ItemsListDetailsBindingInflater builds it in this field order;
 * ItemsListDetailsFragment and ItemsListDetailsCallback read it).
 */
public final class ItemsListDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final EmptyStateView emptyView;
    public final FrameLayout loadingLayout;
    public final PortfolioNetworkSelectionView networkSelectionView;
    public final PortfolioSelectionView portfolioSelectionView;
    public final RadioGroup filtersGroup;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final AppCompatTextView titleView;

    /**
     * Each argument is stored as given, with no null check. A view the inflater could not find
     * ends up as a null field and only fails when a caller uses it.
     */
    public ItemsListDetailsBinding(ConstraintLayout rootLayout, EmptyStateView emptyView, FrameLayout loadingLayout,
            PortfolioNetworkSelectionView networkSelectionView, PortfolioSelectionView portfolioSelectionView,
            RadioGroup filtersGroup, RecyclerView recyclerView, Toolbar toolbar, AppCompatTextView titleView) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.loadingLayout = loadingLayout;
        this.networkSelectionView = networkSelectionView;
        this.portfolioSelectionView = portfolioSelectionView;
        this.filtersGroup = filtersGroup;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    /**
     * Only the inflater is forwarded, with no parent or attach flag, so the binding's root always
     * comes back detached.
     */
    public static ItemsListDetailsBinding inflate(LayoutInflater inflater) {
        return ItemsListDetailsBindingInflater.INSTANCE.invoke(inflater);
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers get the concrete layout without
     * a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
