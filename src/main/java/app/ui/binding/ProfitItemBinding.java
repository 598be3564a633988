/*
 * Holds the views of several row layouts under one ConstraintLayout root, with layoutType telling
 * which constructor filled it. Of the four constructors, a list-and-details row and a
 * text-with-progress row take layoutType from the caller, while the two fully populated ones fix
 * it at 1 and 0; fields a variant lacks are left null. inflate() builds variant 0 from a layout
 * resource, and getRoot() returns the same root whatever the variant.
 */
package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

public final class ProfitItemBinding implements ViewBinding {

    // Which of the two layouts this binding was built for
    public final int layoutType;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconFirst;
    /**
     * Typed View because variant 1 stores a ProgressBar here and variant 0 a TextView, the
     * actionPaste view.
     */
    public final View progressBar;
    public final AppCompatImageView iconSecond;
    public final AppCompatImageView iconThird;
    /**
     * Variant 1 puts a ProfitLossTextView here, variant 0 the AppCompatEditText found under
     * inputAddress.
     */
    public final TextView profitLossText;
    public final AppCompatImageView iconFourth;
    public final AppCompatImageView iconFifth;
    public final AppCompatImageView iconSixth;
    public final AppCompatTextView titleText;
    public final ConstraintLayout contentLayout;
    /**
     * An AppCompatTextView in variant 1 and a LottieAnimationView in variant 0.
     */
    public final View loadingAnimation;
    public final AppCompatTextView subtitleText;
    public final TextView valueText;
    /**
     * An AppCompatTextView in variant 1 and the view found under vDivider in variant 0.
     */
    public final View dividerView;
    /** Layout 18 (profit_item, a history transaction row; TransactionAdapter/TransactionViewHolder): its details block. */
    public ItemDetailsBinding secondaryView;
    /** Layout 18: the row's NFT grid. */
    public RecyclerView recyclerView;

    /**
     * Layout 18, a history transaction row (profit_item): the row's NFT grid and its details block (ItemDetailsBinding);
     * the other fields are not set.
     */
    public ProfitItemBinding(ConstraintLayout rootView, RecyclerView recyclerView, ItemDetailsBinding secondaryView, int layoutType) {
        // Each final field must be assigned in every constructor, hence the explicit nulls; the
        // two non-final fields are set only here and stay null in the other variants unless
        // assigned later.
        this.layoutType = layoutType;
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
        this.secondaryView = secondaryView;
        this.iconFirst = null;
        this.progressBar = null;
        this.iconSecond = null;
        this.iconThird = null;
        this.profitLossText = null;
        this.iconFourth = null;
        this.iconFifth = null;
        this.iconSixth = null;
        this.titleText = null;
        this.contentLayout = null;
        this.loadingAnimation = null;
        this.subtitleText = null;
        this.valueText = null;
        this.dividerView = null;
    }

    /**
     * Layout 14, the Portfolio page's action row item (widget_simple_extended, ShimmerItemsAdapter): the action's
     * text and its loading bar; the other fields are not set.
     */
    public ProfitItemBinding(ConstraintLayout rootView, ProgressBar progressBar, AppCompatTextView titleText, int layoutType) {
        // recyclerView and secondaryView are not assigned, so they keep their default null.
        this.layoutType = layoutType;
        this.rootLayout = rootView;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.iconFirst = null;
        this.iconSecond = null;
        this.iconThird = null;
        this.profitLossText = null;
        this.iconFourth = null;
        this.iconFifth = null;
        this.iconSixth = null;
        this.contentLayout = null;
        this.loadingAnimation = null;
        this.subtitleText = null;
        this.valueText = null;
        this.dividerView = null;
    }

    /**
     * Variant 1: loadingAnimation and dividerView receive AppCompatTextViews here, so code reading
     * them must check layoutType before treating them as an animation or a divider.
     */
    public ProfitItemBinding(ConstraintLayout rootView,
                             AppCompatImageView iconFirst,
                             AppCompatImageView iconSecond,
                             AppCompatImageView iconThird,
                             AppCompatImageView iconFourth,
                             AppCompatImageView iconFifth,
                             AppCompatImageView iconSixth,
                             ConstraintLayout contentLayout,
                             ProgressBar progressBar,
                             AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, ProfitLossTextView profitLossText, AppCompatTextView loadingAnimation, AppCompatTextView dividerView) {
        this.layoutType = 1;
        this.rootLayout = rootView;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.profitLossText = profitLossText;
        this.loadingAnimation = loadingAnimation;
        this.dividerView = dividerView;
    }

    /**
     * Variant 0; its second argument is a TextView, which separates it from the variant 1
     * constructor of the same length during overload resolution.
     */
    public ProfitItemBinding(ConstraintLayout rootView,
                             AppCompatImageView iconFirst,
                             TextView progressBar,
                             AppCompatImageView iconSecond,
                             AppCompatImageView iconThird,
                             AppCompatEditText profitLossText,
                             AppCompatImageView iconFourth,
                             AppCompatImageView iconFifth, AppCompatImageView iconSixth, AppCompatTextView titleText, ConstraintLayout contentLayout, LottieAnimationView loadingAnimation, AppCompatTextView subtitleText, TextView valueText, View dividerView) {
        this.layoutType = 0;
        this.rootLayout = rootView;
        this.iconFirst = iconFirst;
        this.progressBar = progressBar;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.profitLossText = profitLossText;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.loadingAnimation = loadingAnimation;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.dividerView = dividerView;
    }

    /** The multi-wallet page's address field (item_fennolia_field), the layoutType 0 variant (FennoLiaFieldAdapter2). */
    public static ProfitItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params but not attached; attachment follows only when
        // requested. findViewById yields null for a missing id, so absent children become null
        // fields rather than an exception.
        View root = inflater.inflate(R.layout.item_fennolia_field, parent, false);
        if (attachToParent) parent.addView(root);
        // Mapping example, following the variant 0 parameter order: actionPaste lands in
        // progressBar, inputAddress in profitLossText, lottieLoadingCurrency in loadingAnimation
        // and tvConnectionField in valueText.
        return new ProfitItemBinding((ConstraintLayout) root,
                (AppCompatImageView) root.findViewById(R.id.actionClear),
                (TextView) root.findViewById(R.id.actionPaste),
                (AppCompatImageView) root.findViewById(R.id.actionQr),
                (AppCompatImageView) root.findViewById(R.id.imageCurrencyIcon),
                (AppCompatEditText) root.findViewById(R.id.inputAddress),
                (AppCompatImageView) root.findViewById(R.id.ivFennoLiaFieldRemove),
                (AppCompatImageView) root.findViewById(R.id.ivFennoLiaFieldSuccess),
                (AppCompatImageView) root.findViewById(R.id.ivFennoLiaFieldWarning),
                (AppCompatTextView) root.findViewById(R.id.tvNetworkTitle),
                (ConstraintLayout) root.findViewById(R.id.layoutCurrency),
                (LottieAnimationView) root.findViewById(R.id.lottieLoadingCurrency),
                (AppCompatTextView) root.findViewById(R.id.tvFennoLiaFieldError),
                (TextView) root.findViewById(R.id.tvConnectionField),
                root.findViewById(R.id.vDivider));
    }

    @Override
    public final View getRoot() {
        // Both branches return rootLayout, so every variant, including caller-chosen layoutType
        // values, yields the same root without a cast.
        return switch (layoutType) {
            case 0 -> rootLayout;
            default -> rootLayout;
        };
    }

}
