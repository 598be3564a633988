/*
 * Holds a root and four further views for a family of small layouts, with layoutType recording
 * which constructor filled them and telling getRoot() where the root lives. Most constructors fix
 * their own layoutType and take arguments in different orders, so the static types passed decide
 * the variant and each view's field; the general constructor takes the type from its caller. One
 * factory inflates a layout into an existing parent as variant 10, the other inflates a standalone
 * row as variant 3, and the three getters cast fields back to image views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

import androidx.viewbinding.ViewBinding;

public final class SwipeItemBinding implements ViewBinding {

    // Which layout variant this binding holds; decides the root in getRoot()
    public final int layoutType;
    public final View rootView;
    public final View imageView;
    public final View secondaryView;
    public final View titleView;
    public final View swipeView;

    public SwipeItemBinding(
            View rootView,
            AppCompatImageView imageView,
            View secondaryView,
            View titleView,
            View swipeView,
            int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.titleView = titleView;
        this.swipeView = swipeView;
    }

    @Override
    public final View getRoot() {
        // Variants 7 and 9 keep their root in imageView, a FrameLayout, while rootView holds a
        // LinearLayout; 7 has its own case and 9 reaches the same cast through the default.
        // Variant 10's rootView is the parent the layout was inflated into.
        return switch (layoutType) {
            case 0 -> (LinearLayout) rootView;
            case 1 -> (LinearLayoutCompat) rootView;
            case 2 -> (ConstraintLayout) rootView;
            case 3 -> (ConstraintLayout) rootView;
            case 4 -> rootView;
            case 5 -> rootView;
            case 6 -> rootView;
            case 7 -> (FrameLayout) imageView;
            case 8 -> (LinearLayout) rootView;
            case 10 -> rootView;
            default -> (FrameLayout) imageView;
        };
    }

    /**
     * Variant 4, with a plain View root that getRoot() returns uncast.
     */
    public SwipeItemBinding(
            View rootView,
            AppCompatImageView imageView,
            ConstraintLayout secondaryView,
            SwipeView swipeView,
            AppCompatTextView titleView) {
        this.layoutType = 4;
        this.rootView = rootView;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.swipeView = swipeView;
        this.titleView = titleView;
    }

    /**
     * Layout 10 (SwipeView inflates it into itself): the portfolio's image, a sub-portfolio's
     * image over it, the loading shimmer (swipeView) and the wallet-connect dot (titleView); the root is the
     * SwipeView the views were merged into.
     */
    public static SwipeItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {
        // The two-argument inflate attaches the inflated views to parent, so parent itself serves
        // as the root. The following findViewById calls search all of parent's descendants, not
        // just the newly inflated views.
        inflater.inflate(com.fenmetix.crypto.R.layout.view_portfolio_swipe, parent);
        // Mapping: ivPortfolioSub goes to secondaryView, ivSwipeViewConnectDot to titleView and
        // the swipeView id to swipeView.
        return new SwipeItemBinding(parent,
                (AppCompatImageView) parent.findViewById(com.fenmetix.crypto.R.id.ivPortfolioParent),
                parent.findViewById(com.fenmetix.crypto.R.id.ivPortfolioSub),
                parent.findViewById(com.fenmetix.crypto.R.id.ivSwipeViewConnectDot),
                parent.findViewById(com.fenmetix.crypto.R.id.swipeView), 10);
    }

    /**
     * The cast throws ClassCastException if imageView is not an AppCompatImageView, e.g. in
     * variants 7 to 9, where it is a FrameLayout.
     */
    public AppCompatImageView getIvPortfolioParent() {
        return (AppCompatImageView) imageView;
    }

    public AppCompatImageView getIvPortfolioSub() {
        return (AppCompatImageView) secondaryView;
    }

    /**
     * Reads titleView; in variant 3 that is an AppCompatTextView, so this cast would throw there.
     */
    public AppCompatImageView getIvSwipeViewConnectDot() {
        return (AppCompatImageView) titleView;
    }

    /**
     * Variant 9: the first FrameLayout becomes imageView and is what getRoot() returns, while the
     * LinearLayout passed fourth becomes rootView.
     */
    public SwipeItemBinding(
            FrameLayout imageView,
            FrameLayout innerLayout,
            RelativeLayout secondaryView,
            LinearLayout rootView,
            FrameLayout extraLayout,
            FrameLayout swipeView,
            AppCompatTextView titleView,
            FrameLayout outerLayout) {
        this.layoutType = 9;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.rootView = rootView;
        this.swipeView = swipeView;
        this.titleView = titleView;
    }

    /**
     * Variant 7: as in variant 9, the FrameLayout in imageView is the root.
     */
    public SwipeItemBinding(
            FrameLayout imageView,
            RelativeLayout secondaryView,
            LinearLayout rootView,
            LinearLayout titleView,
            TextView swipeView) {
        this.layoutType = 7;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.rootView = rootView;
        this.titleView = titleView;
        this.swipeView = swipeView;
    }

    /**
     * Variant 8: the LinearLayout comes first and is the root.
     */
    public SwipeItemBinding(
            LinearLayout rootView,
            FrameLayout imageView,
            FrameLayout secondaryView,
            FrameLayout innerLayout,
            FrameLayout titleView,
            TextView swipeView) {
        this.layoutType = 8;
        this.rootView = rootView;
        this.imageView = imageView;
        this.secondaryView = secondaryView;
        this.titleView = titleView;
        this.swipeView = swipeView;
    }

    /**
     * Variant 6 has the same shape as variant 3 but a plain View root and plain text views; a
     * ConstraintLayout root plus a ProfitLossTextView last selects variant 3 instead as the more
     * specific match.
     */
    public SwipeItemBinding(
            View rootView,
            AppCompatImageView imageView,
            AppCompatTextView titleView,
            AppCompatTextView swipeView,
            AppCompatTextView secondaryView) {
        this.layoutType = 6;
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.swipeView = swipeView;
        this.secondaryView = secondaryView;
    }

    /**
     * Variant 2: the fourth argument is a ConstraintLayout, which keeps it apart from the variant
     * 3 and 6 constructors.
     */
    public SwipeItemBinding(
            ConstraintLayout rootView,
            AppCompatImageView imageView,
            AppCompatTextView titleView,
            ConstraintLayout secondaryView,
            AppCompatTextView swipeView) {
        this.layoutType = 2;
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.secondaryView = secondaryView;
        this.swipeView = swipeView;
    }

    /**
     * Layout 3: the new home's top wallet row (item_new_home_top_wallet): name, shortened address
     * and the 24h profit, as MultiTypeViewHolder's TopWalletModel branch binds them.
     */
    public SwipeItemBinding(
            ConstraintLayout rootView,
            AppCompatImageView imageView,
            AppCompatTextView titleView,
            AppCompatTextView swipeView,
            ProfitLossTextView secondaryView) {
        this.layoutType = 3;
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.swipeView = swipeView;
        this.secondaryView = secondaryView;
    }

    /** Inflates the top wallet row (layout 3), as WatchlistAdapter makes its rows. */
    public static SwipeItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout params and attached by hand when asked; missing
        // ids give null fields rather than an exception.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_new_home_top_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Resolves to the variant 3 constructor. Mapping example: label_top_wallet_name goes to
        // titleView, label_top_wallet_address to swipeView and label_top_wallet_profit to
        // secondaryView.
        return new SwipeItemBinding((ConstraintLayout) root,
                (AppCompatImageView) root.findViewById(com.fenmetix.crypto.R.id.image_top_wallet),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.label_top_wallet_name),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.label_top_wallet_address),
                (ProfitLossTextView) root.findViewById(com.fenmetix.crypto.R.id.label_top_wallet_profit));
    }

    /**
     * Variant 1: the ConstraintLayout argument goes to swipeView, not secondaryView.
     */
    public SwipeItemBinding(
            LinearLayoutCompat rootView,
            AppCompatImageView imageView,
            ConstraintLayout swipeView,
            AppCompatTextView titleView,
            ProfitLossTextView secondaryView) {
        this.layoutType = 1;
        this.rootView = rootView;
        this.imageView = imageView;
        this.swipeView = swipeView;
        this.titleView = titleView;
        this.secondaryView = secondaryView;
    }

}
