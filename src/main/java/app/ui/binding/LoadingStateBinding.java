/*
 * Stores a ConstraintLayout root with an icon, a progress bar, two text views and four nested
 * bindings, exactly as the constructor receives them; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.ShimmerListBinding;
import androidx.viewbinding.ViewBinding;

public final class LoadingStateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView iconView;
    /**
     * coinDetailLayout, containerLayout, emptyStateLayout and shimmerLayout are binding objects,
     * not views, and each nested section is reached through its own fields.
     */
    public final CoinDetailBinding coinDetailLayout;
    public final ProgressBar progressBar;
    public final ContainerBinding containerLayout;
    public final EmptyStateBinding emptyStateLayout;
    public final ShimmerListBinding shimmerLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView messageText;

    /**
     * titleText and messageText are adjacent parameters of the same type, so the caller's argument
     * order alone decides which view each field holds.
     */
    public LoadingStateBinding(ConstraintLayout rootView, AppCompatImageView iconView,
            CoinDetailBinding coinDetailLayout, ProgressBar progressBar, ContainerBinding containerLayout,
            EmptyStateBinding emptyStateLayout, ShimmerListBinding shimmerLayout, AppCompatTextView titleText,
            AppCompatTextView messageText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.coinDetailLayout = coinDetailLayout;
        this.progressBar = progressBar;
        this.containerLayout = containerLayout;
        this.emptyStateLayout = emptyStateLayout;
        this.shimmerLayout = shimmerLayout;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
