package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.peltedor.ui2.StoryViewBinding;

/**
 * The transaction details sheet's binding (fragment_portfolios_history_details), built by
 * HistoryDetailsBindingInflater; field names as TransactionDetailsHandler reads them: the failed-status icon, the
 * header, the progress, the transfers list (contentBinding), the from/to, portfolio, fee, hash and notes block
 * (footerBinding), the profit/loss summary (searchBinding), the date (titleText) and the type (subtitleText).
 */
public final class FragmentPortfoliosHistoryDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final ContainerBinding headerBinding;
    public final ProgressBar progressBar;
    public final EmptyStateBinding contentBinding;
    public final CoinDetailBinding footerBinding;
    public final StoryViewBinding searchBinding;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    public FragmentPortfoliosHistoryDetailsBinding(ConstraintLayout rootLayout, AppCompatImageView iconView,
            ContainerBinding headerBinding, ProgressBar progressBar, EmptyStateBinding contentBinding,
            CoinDetailBinding footerBinding, StoryViewBinding searchBinding, AppCompatTextView titleText,
            AppCompatTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.headerBinding = headerBinding;
        this.progressBar = progressBar;
        this.contentBinding = contentBinding;
        this.footerBinding = footerBinding;
        this.searchBinding = searchBinding;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
