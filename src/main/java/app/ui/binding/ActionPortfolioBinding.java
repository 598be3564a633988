/*
 * Holds every view of the portfolio action layout for its screen code. The constructor stores each
 * passed view in a public final field, getRoot hands back the outer constraint layout, and the
 * named getters return those same fields under the names callers use. Nothing is inflated or
 * looked up here, so each getter returns one fixed instance. Several getters share a field, so
 * anything set through one name shows through the others. actionBar and layout2 have no getter and
 * are read through their fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenmetix.crypto.widgets.AppActionBar;
import com.fenmetix.crypto.widgets.SeekBarWithDots;
import com.fenmetix.crypto.widgets.ShadowContainer;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActionPortfolioBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppActionBar actionBar;
    public final ConstraintLayout layout1;
    public final AppCompatButton button1;
    public final ShadowContainer shadowContainer1;
    public final ShadowContainer shadowContainer2;
    public final ConstraintLayout layout2;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatImageView imageView1;
    public final ConstraintLayout layout3;
    public final AppCompatTextView textView3;
    /**
     * group1 through group5 are ConstraintLayout Group helpers, not containers. A Group pushes its
     * visibility onto the views it references by id, so toggling one can change views that also
     * sit under other fields.
     */
    public final Group group1;
    public final AppCompatTextView textView4;
    public final Group group2;
    public final AppCompatImageView imageView2;
    public final ConstraintLayout layout4;
    public final AppCompatTextView textView5;
    public final AppCompatImageView imageView3;
    public final AppCompatTextView textView6;
    public final AppCompatTextView textView7;
    public final AppCompatImageView imageView4;
    public final ConstraintLayout layout5;
    public final AppCompatTextView textView8;
    /**
     * There are three ShimmerFrameLayouts, and each runs its own shimmer over its own children,
     * started and stopped independently of the others.
     */
    public final ShimmerFrameLayout shimmerLayout1;
    public final AppCompatTextView textView9;
    public final ConstraintLayout layout6;
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmerLayout2;
    public final AppCompatTextView textView10;
    public final EditText editText1;
    public final ConstraintLayout layout7;
    public final Group group3;
    public final Group group4;
    public final AppCompatImageView imageView5;
    public final EditText editText2;
    public final AppCompatImageView imageView6;
    public final AppCompatTextView textView11;
    public final AppCompatTextView textView12;
    public final AppCompatButton button2;
    public final AppCompatTextView textView13;
    public final AppCompatTextView textView14;
    public final AppCompatTextView textView15;
    public final AppCompatTextView textView16;
    public final AppCompatTextView textView17;
    public final AppCompatTextView textView18;
    public final AppCompatTextView textView19;
    public final AppCompatTextView textView20;
    public final AppCompatTextView textView21;
    public final AppCompatTextView textView22;
    public final AppCompatTextView textView23;
    public final AppCompatTextView textView24;
    /**
     * This is a nested binding object rather than a view, and getLayoutLoading hands it out.
     */
    public final ConstraintSingleBinding includedBinding;
    public final ConstraintLayout layout8;
    public final LottieAnimationView animationView;
    public final SeekBarWithDots seekBar;
    public final AppCompatTextView textView25;
    public final AppCompatImageView imageView7;
    public final ShimmerFrameLayout shimmerLayout3;
    public final Group group5;
    /**
     * It is declared as plain View, so callers of getViewDividerFromTo get only View methods
     * without a cast.
     */
    public final View view;

    public ActionPortfolioBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull AppActionBar actionBar,
        @NonNull ConstraintLayout layout1,
        @NonNull AppCompatButton button1,
        @NonNull ShadowContainer shadowContainer1,
        @NonNull ShadowContainer shadowContainer2,
        @NonNull ConstraintLayout layout2,
        @NonNull AppCompatTextView textView1,
        @NonNull AppCompatTextView textView2,
        @NonNull AppCompatImageView imageView1,
        @NonNull ConstraintLayout layout3,
        @NonNull AppCompatTextView textView3,
        @NonNull Group group1,
        @NonNull AppCompatTextView textView4,
        @NonNull Group group2,
        @NonNull AppCompatImageView imageView2,
        @NonNull ConstraintLayout layout4,
        @NonNull AppCompatTextView textView5,
        @NonNull AppCompatImageView imageView3,
        @NonNull AppCompatTextView textView6,
        @NonNull AppCompatTextView textView7,
        @NonNull AppCompatImageView imageView4,
        @NonNull ConstraintLayout layout5,
        @NonNull AppCompatTextView textView8,
        @NonNull ShimmerFrameLayout shimmerLayout1,
        @NonNull AppCompatTextView textView9,
        @NonNull ConstraintLayout layout6,
        @NonNull RecyclerView recyclerView,
        @NonNull ShimmerFrameLayout shimmerLayout2,
        @NonNull AppCompatTextView textView10,
        @NonNull EditText editText1,
        @NonNull ConstraintLayout layout7,
        @NonNull Group group3,
        @NonNull Group group4,
        @NonNull AppCompatImageView imageView5,
        @NonNull EditText editText2,
        @NonNull AppCompatImageView imageView6,
        @NonNull AppCompatTextView textView11,
        @NonNull AppCompatTextView textView12,
        @NonNull AppCompatButton button2,
        @NonNull AppCompatTextView textView13,
        @NonNull AppCompatTextView textView14,
        @NonNull AppCompatTextView textView15,
        @NonNull AppCompatTextView textView16,
        @NonNull AppCompatTextView textView17,
        @NonNull AppCompatTextView textView18,
        @NonNull AppCompatTextView textView19,
        @NonNull AppCompatTextView textView20,
        @NonNull AppCompatTextView textView21,
        @NonNull AppCompatTextView textView22,
        @NonNull AppCompatTextView textView23,
        @NonNull AppCompatTextView textView24,
        @NonNull ConstraintSingleBinding includedBinding,
        @NonNull ConstraintLayout layout8,
        @NonNull LottieAnimationView animationView,
        @NonNull SeekBarWithDots seekBar,
        @NonNull AppCompatTextView textView25,
        @NonNull AppCompatImageView imageView7,
        @NonNull ShimmerFrameLayout shimmerLayout3,
        @NonNull Group group5,
        @NonNull View view
    ) {
        this.rootLayout = rootLayout;
        this.actionBar = actionBar;
        this.layout1 = layout1;
        this.button1 = button1;
        this.shadowContainer1 = shadowContainer1;
        this.shadowContainer2 = shadowContainer2;
        this.layout2 = layout2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.imageView1 = imageView1;
        this.layout3 = layout3;
        this.textView3 = textView3;
        this.group1 = group1;
        this.textView4 = textView4;
        this.group2 = group2;
        this.imageView2 = imageView2;
        this.layout4 = layout4;
        this.textView5 = textView5;
        this.imageView3 = imageView3;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.imageView4 = imageView4;
        this.layout5 = layout5;
        this.textView8 = textView8;
        this.shimmerLayout1 = shimmerLayout1;
        this.textView9 = textView9;
        this.layout6 = layout6;
        this.recyclerView = recyclerView;
        this.shimmerLayout2 = shimmerLayout2;
        this.textView10 = textView10;
        this.editText1 = editText1;
        this.layout7 = layout7;
        this.group3 = group3;
        this.group4 = group4;
        this.imageView5 = imageView5;
        this.editText2 = editText2;
        this.imageView6 = imageView6;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.button2 = button2;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.includedBinding = includedBinding;
        this.layout8 = layout8;
        this.animationView = animationView;
        this.seekBar = seekBar;
        this.textView25 = textView25;
        this.imageView7 = imageView7;
        this.shimmerLayout3 = shimmerLayout3;
        this.group5 = group5;
        this.view = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    // The views under the names ActionPortfolioFragment and its callbacks read, after the ids
    // of fragment_action_portfolio each slot holds (e.g. layout4 = defi_selected_wallet_layout).
    public ConstraintLayout getDefiSelectedWalletLayout() {
        // Plain accessors follow. Each returns a field set once in the constructor, so repeated
        // calls give the same object for the binding's lifetime.
        return layout4;
    }

    public ConstraintLayout getLayoutAdvancedOptions() {
        // This is a ConstraintLayout, so hiding it hides its own children; the Group getters
        // instead push visibility onto the views they reference.
        return layout8;
    }

    public AppCompatImageView getImageReplace() {
        return imageView5;
    }

    public AppCompatTextView getLabelDefiActionClose() {
        return textView13;
    }

    public ConstraintLayout getContentLayout() {
        // layout1 is a different object from rootLayout, which getRoot returns, so changing this
        // one leaves the root untouched.
        return layout1;
    }

    public AppCompatButton getConfirmButton() {
        // getActionButton also returns button2.
        return button2;
    }

    public AppCompatButton getActionButton() {
        // This is the same button as getConfirmButton. A View keeps only one click listener, so a
        // listener set through either name replaces the one set through the other.
        return button2;
    }

    public Group getToGroup() {
        // This is a Group, so its visibility is applied to its referenced views; contrast
        // getFromGroup below.
        return group5;
    }

    public ConstraintLayout getFromGroup() {
        // Despite the name, the from side is a ConstraintLayout container, so visibility applies
        // to layout7 and everything inside it.
        return layout7;
    }

    public AppCompatTextView getHintText() {
        return textView14;
    }

    public AppCompatTextView getPriceText() {
        return textView17;
    }

    public AppCompatTextView getDefiToBalance() {
        return textView6;
    }

    public AppCompatTextView getDefiToBalanceMax() {
        return textView7;
    }

    public View getViewDividerFromTo() {
        return view;
    }

    public ConstraintLayout getDefiFromSelectedCoinLayout() {
        return layout3;
    }

    public AppCompatImageView getDefiFromSelectedCoinImage() {
        return imageView1;
    }

    public EditText getEtDefiPriceInput() {
        // Three getters hand out editText1: this one, getFromAmountInput and getInputAmount.
        // TextWatchers added through all three pile up on the one EditText, and setText through
        // any of the names fires every one of them.
        return editText1;
    }

    public EditText getFromAmountInput() {
        // This is the second of the three names for editText1; see getEtDefiPriceInput.
        return editText1;
    }

    public EditText getInputAmount() {
        return editText1;
    }

    public ConstraintLayout getDefiToSelectedCoinLayout() {
        return layout5;
    }

    public AppCompatImageView getDefiToSelectedCoinImage() {
        return imageView4;
    }

    public EditText getInputDefiTo() {
        // No other getter returns editText2, so its watchers stay apart from those on editText1.
        return editText2;
    }

    public AppCompatTextView getFromFiatText() {
        return textView16;
    }

    public AppCompatTextView getVolumeText() {
        // getLabelCoinSymbol also returns textView18, so text set through either name replaces
        // text set through the other.
        return textView18;
    }

    public Group getDefiSelectedWalletGroup() {
        return group2;
    }

    public Group getGroupDefiSelectedWalletStatus() {
        return group4;
    }

    public Group getDefiNoWalletGroup() {
        return group1;
    }

    public AppCompatImageView getIvActionPortfolioShrimpyIcon() {
        return imageView6;
    }

    public AppCompatTextView getChartTitleText() {
        return textView5;
    }

    public AppCompatTextView getChangeText() {
        return textView4;
    }

    public AppCompatImageView getDefiSubPortfolioImage() {
        return imageView3;
    }

    public AppCompatImageView getDefiSelectedWalletImage() {
        return imageView2;
    }

    public ShimmerFrameLayout getShimmerActionPortfolioPageFromCoin() {
        return shimmerLayout3;
    }

    public AppCompatTextView getBalanceText() {
        return textView3;
    }

    /** label_defi_to_price: the typed amount's worth (ActionPortfolioCallback kind 2, balanceLiveData), not the coin symbol. */
    public AppCompatTextView getLabelCoinSymbol() {
        // This shares textView18 with getVolumeText.
        return textView18;
    }

    public AppCompatTextView getListHeaderText() {
        // textView8 also serves getDefiToCoinSymbol, so the two names write the same text.
        return textView8;
    }

    public AppCompatTextView getDefiToCoinSymbol() {
        // This is the same view as getListHeaderText.
        return textView8;
    }

    public AppCompatButton getBtnActionPortfolioConnectPortfolio() {
        // button1 is a different button from button2, so its click listener is independent of the
        // confirm/action button's.
        return button1;
    }

    public AppCompatTextView getLabelInsufficientFunds() {
        return textView22;
    }

    public ShadowContainer getFirstShadowContainer() {
        // The two shadow containers are separate objects, and each is reachable only through its
        // own getter or field.
        return shadowContainer1;
    }

    public ShadowContainer getSecondShadowContainer() {
        return shadowContainer2;
    }

    public AppCompatTextView getRateText() {
        return textView11;
    }

    public AppCompatTextView getFeeText() {
        return textView12;
    }

    public AppCompatTextView getMarketCapText() {
        return textView20;
    }

    public AppCompatTextView getLabelGasPrice() {
        return textView21;
    }

    public AppCompatTextView getChangeValueText() {
        // textView19 also backs getFeeAmountText, so both names show one value.
        return textView19;
    }

    public AppCompatTextView getFeeAmountText() {
        // This is the same view as getChangeValueText.
        return textView19;
    }

    public AppCompatTextView getLabelSlippageTitle() {
        return textView23;
    }

    public AppCompatTextView getLabelSlippage() {
        return textView24;
    }

    public AppCompatTextView getLabelBalance() {
        // textView1 is shared with getDefiFromBalance, and textView2 below is shared with
        // getDefiFromBalanceMax.
        return textView1;
    }

    public AppCompatTextView getLabelPercentage() {
        return textView2;
    }

    /** defi_from_balance and defi_from_balance_max (ActionPortfolioCallback2 kind 3: the from wallet's balance and its max control). */
    public AppCompatTextView getDefiFromBalance() {
        // This is the second name for textView1, after getLabelBalance.
        return textView1;
    }

    public AppCompatTextView getDefiFromBalanceMax() {
        // This is the second name for textView2, after getLabelPercentage.
        return textView2;
    }

    public LottieAnimationView getLottieActionPortfolio() {
        return animationView;
    }

    public ConstraintSingleBinding getLayoutLoading() {
        // Returns the nested binding itself, not a view, so its views are read through that
        // object.
        return includedBinding;
    }

    public SeekBarWithDots getSeekBarPercentage() {
        return seekBar;
    }

    public Group getGasSettingsGroup() {
        // group3 is one of the five Groups, so its visibility reaches the views it references.
        return group3;
    }

    public ShimmerFrameLayout getEarnEstDailyIncomeShimmer() {
        return shimmerLayout1;
    }

    public AppCompatTextView getEarnEstDailyIncomeValue() {
        return textView9;
    }

    public ShimmerFrameLayout getEarnPoolShareShimmer() {
        return shimmerLayout2;
    }

    public AppCompatTextView getEarnPoolShareValue() {
        return textView10;
    }

    public AppCompatTextView getTvApproveWalletStatus() {
        return textView25;
    }

    public AppCompatImageView getIvApproveWalletStatus() {
        return imageView7;
    }

    // ActionPortfolioCallback3: earn_estimation_allocation_layout, label_defi_from_input_symbol.
    public ConstraintLayout getEarnEstimationAllocationLayout() {
        // layout6 and textView15 each have only this one getter.
        return layout6;
    }

    public AppCompatTextView getLabelDefiFromInputSymbol() {
        return textView15;
    }
}
