/*
 * Holds references to a screen built from a CoordinatorLayout with an AppBarLayout, a RecyclerView
 * under a pull-to-refresh layout, an EmptyStateView and three nested bindings. The constructor
 * only stores its fifteen arguments and performs no lookups. getRoot returns the ConstraintLayout
 * root rather than the coordinator inside it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.empty_view.EmptyStateView;
import com.fenmetix.crypto.widgets.CurrencyActionView;
import com.google.android.material.appbar.AppBarLayout;
import com.simform.refresh.SSPullToRefreshLayout;

import app.ui.binding.ShimmerListBinding;
import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * These are binding objects, not views. headerLayout is a ToggleTextsBinding with title,
     * subtitle and toggle texts, and toolbar and shimmerLayout hold other binding types reached
     * through their own fields.
     */
    public final ToggleTextsBinding headerLayout;
    public final ToolbarBinding toolbar;
    /**
     * Two separate image views; this class attaches no listeners to either of them.
     */
    public final AppCompatImageView clearIcon;
    public final AppCompatImageView searchIcon;
    public final EmptyStateView emptyStateView;
    public final AppBarLayout appBarLayout;
    public final LinearLayout separatorLayout;
    public final RecyclerView recyclerView;
    public final SSPullToRefreshLayout refreshLayout;
    public final AppCompatTextView titleText;
    public final CurrencyActionView currencyActionView;
    public final ShimmerListBinding shimmerLayout;
    public final View lineView;

    /**
     * Arguments of the same type sit next to each other, such as clearIcon and searchIcon, so
     * swapping them compiles but wires the icons the wrong way round.
     */
    public ListScreenBinding(ConstraintLayout rootView, CoordinatorLayout coordinatorLayout,
            ToggleTextsBinding headerLayout, ToolbarBinding toolbar, AppCompatImageView clearIcon,
            AppCompatImageView searchIcon, EmptyStateView emptyStateView, AppBarLayout appBarLayout,
            LinearLayout separatorLayout, RecyclerView recyclerView, SSPullToRefreshLayout refreshLayout,
            AppCompatTextView titleText, CurrencyActionView currencyActionView, ShimmerListBinding shimmerLayout,
            View lineView) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.headerLayout = headerLayout;
        this.toolbar = toolbar;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.emptyStateView = emptyStateView;
        this.appBarLayout = appBarLayout;
        this.separatorLayout = separatorLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.currencyActionView = currencyActionView;
        this.shimmerLayout = shimmerLayout;
        this.lineView = lineView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
