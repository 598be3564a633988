package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.widgets.GradientProgressBar;

/**
 * The Portfolio page's goal header (layout portfolio_goal_header), PortfolioScreenBinding.dataHeader, with the
 * views PortfolioFragmentHandler kind 23 binds under its names: iconImageView the progress text,
 * tvPortfolioGoalBadge the exit strategy's new-coins badge, ivPortfolioGoalGoalReached the reached mark, sponsoredText the
 * progress bar, sponsoredImage the dots, closeButton the circle behind them.
 */
public final class PortfolioGoalHeaderBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout root;
    public final AppCompatTextView iconImageView;
    public final AppCompatTextView tvPortfolioGoalBadge;
    public final AppCompatImageView ivPortfolioGoalGoalReached;
    public final GradientProgressBar sponsoredText;
    public final AppCompatImageView sponsoredImage;
    public final View closeButton;

    private PortfolioGoalHeaderBinding(RelativeLayout root) {
        this.root = root;
        this.iconImageView = root.findViewById(R.id.tv_portfolio_goal_progress);
        this.tvPortfolioGoalBadge = root.findViewById(R.id.tv_portfolio_goal_badge);
        this.ivPortfolioGoalGoalReached = root.findViewById(R.id.iv_portfolio_goal_goal_reached);
        this.sponsoredText = root.findViewById(R.id.progress_portfolio_goal);
        this.sponsoredImage = root.findViewById(R.id.iv_portfolio_goal_dots);
        this.closeButton = root.findViewById(R.id.view_portfolio_goal_gradient);
    }

    /** The header inside [view] (the page), or null where the page has none. */
    public static PortfolioGoalHeaderBinding bind(View view) {
        RelativeLayout root = view.findViewById(R.id.portfolio_goal_header);
        return root == null ? null : new PortfolioGoalHeaderBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
