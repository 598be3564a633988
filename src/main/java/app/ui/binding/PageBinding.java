/*
 * Holds one root and four generic view slots for many small page and row layouts, tagged with a
 * variant number. Specialised constructors fix the variant and map their layout's views onto the
 * slots in their own order. bind and bindSubPortfolio fill the general constructor from
 * findViewById lookups. The getters give role names to the slots, while getRoot switches on the
 * variant to pick the root and cast it to the layout type that variant expects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.ads.SearchAdView;
import com.fenmetix.crypto.search_bar.CSSearchView;
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView;
import com.fenmetix.crypto.widgets.ShadowContainer;

import androidx.viewbinding.ViewBinding;

public final class PageBinding implements ViewBinding {

    public final int variant;
    /**
     * The four slots have no fixed widget type; which view sits in each depends on the
     * constructor. For example, firstView is the search view in variant 8 but the ShadowContainer
     * root in variant 25.
     */
    public final View firstView;
    public final View fourthView;
    public final View rootView;
    public final View secondView;
    public final View thirdView;

    /**
     * General constructor: the variant comes from the caller. Nothing checks that the views match
     * what getRoot will cast them to for that variant.
     */
    public PageBinding(View rootView, View firstView, View secondView, View thirdView, View fourthView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    /**
     * Variant 8: firstView takes the last argument, the search view, and secondView takes the
     * RecyclerView, so argument order does not follow slot order.
     */
    public PageBinding(ConstraintLayout rootView, RecyclerView biometricView, FrameLayout smartErrorDialogContainer, SearchAdView adView, CSSearchView searchView) {
        this.variant = 8;
        this.rootView = rootView;
        this.secondView = biometricView;
        this.thirdView = smartErrorDialogContainer;
        this.fourthView = adView;
        this.firstView = searchView;
    }

    /**
     * Variant 27: the three price inputs fill the first three slots and the stop label the fourth.
     * getRoot returns this root uncast, so itemBox may be any View.
     */
    public PageBinding(View itemBox, ExitPriceInputView entryView, ExitPriceInputView exitView, ExitPriceInputView stopView, AppCompatImageView chevron, AppCompatTextView stopLabel) {
        this.variant = 27;
        this.rootView = itemBox;
        this.firstView = entryView;
        this.secondView = exitView;
        this.thirdView = stopView;
        this.fourthView = stopLabel;
    }

    /**
     * Variant 17: the four text views fill the slots in argument order, and getRoot returns
     * itemBox uncast.
     */
    public PageBinding(View itemBox, AppCompatTextView label, AppCompatTextView fpPrice, AppCompatTextView fpPercent, AppCompatTextView fp, View view) {
        this.variant = 17;
        this.rootView = itemBox;
        this.firstView = label;
        this.secondView = fpPrice;
        this.thirdView = fpPercent;
        this.fourthView = fp;
    }

    /**
     * Variant 25: the ShadowContainer goes to firstView and is what getRoot returns, while
     * rootView keeps the inner ConstraintLayout.
     */
    public PageBinding(ShadowContainer shadowContainer, ConstraintLayout itemBox, AppCompatImageView iconView, AppCompatTextView labelView, AppCompatTextView name) {
        this.variant = 25;
        this.firstView = shadowContainer;
        rootView = itemBox;
        secondView = iconView;
        thirdView = labelView;
        fourthView = name;
    }

    /**
     * The analytics profit/loss row (view_coin_pl_item, app.ui.adapters.CoinListAdapter; MultiTypeViewHolder view type
     * 15): its info icon, value, percent and name.
     */
    public static PageBinding bind(View view) {
        // getRoot returns variant 15 uncast, so the passed view need not be a ConstraintLayout.
        // Lookups that fail leave null slots.
        return new PageBinding(view, view.findViewById(com.fenmetix.crypto.R.id.iv_coin_pl_info),
                view.findViewById(com.fenmetix.crypto.R.id.tv_coin_pl_value), view.findViewById(com.fenmetix.crypto.R.id.tv_coin_pl_percent),
                view.findViewById(com.fenmetix.crypto.R.id.tv_coin_pl_name), 15);
    }

    /**
     * A parent's sub-portfolio row (item_edit_parent_sub, variant 20; MultiTypeViewHolder2 kind 20): its root,
     * icon, name, worth and address.
     */
    public static PageBinding bindSubPortfolio(View view) {
        // Variant 20 makes getRoot cast the view to ConstraintLayout, so the row's root must be
        // one by the time getRoot is called.
        return new PageBinding(view, view.findViewById(com.fenmetix.crypto.R.id.iv_edit_parent_sub_icon),
                view.findViewById(com.fenmetix.crypto.R.id.tv_edit_parent_sub_name), view.findViewById(com.fenmetix.crypto.R.id.tv_edit_parent_sub_price),
                view.findViewById(com.fenmetix.crypto.R.id.tv_edit_parent_sub_address), 20);
    }

    /**
     * These getters read the slots directly and ignore the variant. In variant 25, getRootLayout
     * therefore returns the inner ConstraintLayout, not the ShadowContainer that getRoot returns.
     */
    public View getRootLayout() { return rootView; }
    public View getIconView() { return firstView; }
    public View getNameView() { return secondView; }
    public View getDetailView() { return thirdView; }
    public View getSubtitleView() { return fourthView; }

    @Override
    public final View getRoot() {
        // Cases 0 to 4, 6, 8 to 14, 18 to 24, 26 and 28 cast rootView to ConstraintLayout; 5 casts
        // to LinearLayoutCompat and 7 to LinearLayout. Any value above 28 or below 0 casts to
        // RelativeLayout.
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return (ConstraintLayout) rootView;
            case 5:
                return (LinearLayoutCompat) rootView;
            case 6:
                return (ConstraintLayout) rootView;
            case 7:
                return (LinearLayout) rootView;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return (ConstraintLayout) rootView;
            case 15:
                // Variants 15, 16 and 17 return rootView without a cast.
                return rootView;
            case 16:
                return rootView;
            case 17:
                return rootView;
            case 18:
                return (ConstraintLayout) rootView;
            case 19:
                return (ConstraintLayout) rootView;
            case 20:
                return (ConstraintLayout) rootView;
            case 21:
                return (ConstraintLayout) rootView;
            case 22:
                return (ConstraintLayout) rootView;
            case 23:
                return (ConstraintLayout) rootView;
            case 24:
                return (ConstraintLayout) rootView;
            case 25:
                // The only variant that returns a slot other than rootView.
                return (ShadowContainer) firstView;
            case 26:
                return (ConstraintLayout) rootView;
            case 27:
                return rootView;
            case 28:
                return (ConstraintLayout) rootView;
            default:
                // Unlisted variants cast to RelativeLayout. A null rootView passes the cast and is
                // returned as null.
                return (RelativeLayout) rootView;
        }
    }
}
