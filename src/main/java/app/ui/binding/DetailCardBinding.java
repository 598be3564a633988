/*
 * Holds the views of a card row in one of three layouts, recorded in layoutType: 0 with a
 * FrameLayout root, 1 with a ConstraintLayout root and 2 with a plain View root. Each constructor
 * fixes its own layoutType, so the compile-time types of the arguments choose the variant. The
 * same field can hold a different kind of view per variant, which is why several fields are typed
 * View. inflate() builds variant 0 from a layout resource, and getRoot() returns the root cast to
 * that variant's container class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.util.UnderlinedTextView;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.fenmetix.crypto.widgets.AutoScaleEditText;

import androidx.viewbinding.ViewBinding;

public final class DetailCardBinding implements ViewBinding {

    // Which of the three layouts this binding was built for
    public final int layoutType;
    public final View rootView;
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;
    /**
     * Typed View because it holds an AppCompatTextView in variant 1, an AutoScaleEditText in
     * variant 2 and an AppCompatImageView in variant 0.
     */
    public final View primaryIcon;
    /**
     * A text view in variant 1, a LinearLayoutCompat in variant 2 and the first ProgressBar in
     * variant 0.
     */
    public final View containerView;
    /**
     * A ProfitLossTextView in variant 1, an UnderlinedTextView in variant 2 and the second
     * ProgressBar in variant 0.
     */
    public final View dividerView;
    public final AppCompatTextView titleOne;
    public final AppCompatTextView titleTwo;
    public final ProfitLossTextView profitLossOne;
    public final AppCompatTextView titleThree;
    /**
     * Holds a ProfitLossTextView in variants 0 and 1 but a plain AppCompatTextView in variant 2,
     * so code needing the profit view must check layoutType before casting.
     */
    public final AppCompatTextView profitLossTwo;
    public final AppCompatTextView titleFour;

    public DetailCardBinding(ConstraintLayout rootView,
                             AppCompatImageView iconOne,
                             AppCompatImageView iconTwo,
                             AppCompatImageView iconThree,
                             AppCompatTextView titleOne,
                             AppCompatTextView titleTwo,
                             AppCompatTextView titleThree,
                             AppCompatTextView titleFour,
                             AppCompatTextView primaryIcon,
                             AppCompatTextView containerView,
                             ProfitLossTextView profitLossOne,
                             ProfitLossTextView profitLossTwo,
                             ProfitLossTextView dividerView) {
        this.layoutType = 1;
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
        this.titleFour = titleFour;
        this.primaryIcon = primaryIcon;
        this.containerView = containerView;
        this.profitLossOne = profitLossOne;
        this.profitLossTwo = profitLossTwo;
        this.dividerView = dividerView;
    }

    @Override
    public final View getRoot() {
        // Variant 2 takes its root as a plain View and falls to the default uncast; the casts in
        // cases 0 and 1 always succeed because those constructors take the root already typed
        // FrameLayout or ConstraintLayout and layoutType is final.
        return switch (layoutType) {
            case 0 -> (FrameLayout) rootView;
            case 1 -> (ConstraintLayout) rootView;
            default -> rootView;
        };
    }

    /**
     * Variant 2: primaryIcon and the LinearLayoutCompat container come at different positions than
     * in the other constructors, so arguments must follow this signature, not the field order.
     */
    public DetailCardBinding(View rootView,
                             AutoScaleEditText primaryIcon,
                             AppCompatImageView iconOne,
                             AppCompatImageView iconTwo,
                             AppCompatImageView iconThree,
                             LinearLayoutCompat containerView,
                             AppCompatTextView titleOne,
                             AppCompatTextView titleTwo,
                             UnderlinedTextView dividerView,
                             AppCompatTextView titleThree,
                             ProfitLossTextView profitLossOne,
                             AppCompatTextView titleFour,
                             AppCompatTextView profitLossTwo) {
        this.layoutType = 2;
        this.rootView = rootView;
        this.primaryIcon = primaryIcon;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.containerView = containerView;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.dividerView = dividerView;
        this.titleThree = titleThree;
        this.profitLossOne = profitLossOne;
        this.titleFour = titleFour;
        this.profitLossTwo = profitLossTwo;
    }

    public DetailCardBinding(FrameLayout rootView,
                             AppCompatImageView iconOne,
                             AppCompatImageView iconTwo,
                             AppCompatImageView iconThree,
                             AppCompatImageView primaryIcon,
                             ProgressBar containerView,
                             ProgressBar dividerView,
                             AppCompatTextView titleOne,
                             AppCompatTextView titleTwo,
                             ProfitLossTextView profitLossOne,
                             ProfitLossTextView profitLossTwo,
                             AppCompatTextView titleThree,
                             AppCompatTextView titleFour) {
        this.layoutType = 0;
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.primaryIcon = primaryIcon;
        this.containerView = containerView;
        this.dividerView = dividerView;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.profitLossOne = profitLossOne;
        this.profitLossTwo = profitLossTwo;
        this.titleThree = titleThree;
        this.titleFour = titleFour;
    }

    /**
     * Layout 0 inflated: PortfolioAdapter's coin row (item_portfolio_asset_card): icon, symbol,
     * count, balance, price, profit and profit percent, the flipped-balance icons and the two
     * percent progress bars.
     */
    public static DetailCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root the parent's layout params, while false
        // defers attaching; the root is added by hand only when attachToParent is true.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_portfolio_asset_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null for an id it does not find and a cast of null passes, so a
        // missing child leaves a null field instead of throwing. Mapping example:
        // portfolio_asset_card_profit_flipped becomes primaryIcon, progress_total becomes
        // containerView, progress_right becomes dividerView, price becomes titleThree and balance
        // becomes titleFour.
        return new DetailCardBinding((FrameLayout) root,
                (AppCompatImageView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_icon),
                (AppCompatImageView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_flipped_icon),
                (AppCompatImageView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_total_flipped),
                (AppCompatImageView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_profit_flipped),
                (ProgressBar) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_progress_total),
                (ProgressBar) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_progress_right),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_symbol),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_count),
                (ProfitLossTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_profit),
                (ProfitLossTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_profit_percent),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_price),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_asset_card_balance));
    }
}
