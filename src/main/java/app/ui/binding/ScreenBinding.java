/*
 * Keeps six views in fields named for screen regions, plus a type that tells getRoot which field
 * holds the root and what class it must be. The typed constructors for types 2, 10 and 11 store
 * the root in headerView, bodyView and headerView respectively and shift the other views, so field
 * names do not match contents; getRoot follows the same mapping. bind builds the type 10 list row,
 * and the sponsored-row getters read fields by the meaning that layout gives them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;
import com.fenmetix.crypto.widgets.AdContainerLayout;
import com.google.android.material.tabs.TabLayout;

public final class ScreenBinding implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    public final View rootLayout;
    public final View headerView;
    public final View bodyView;
    public final View footerView;
    public final View leftView;
    public final View rightView;

    /**
     * General form: each view goes to the field of the same name and the caller picks the type, so
     * getRoot finds the root in rootLayout unless the type is 2, 10 or 11.
     */
    public ScreenBinding(
            View rootLayout,
            View headerView,
            View bodyView,
            View footerView,
            View leftView,
            View rightView,
            int type
    ) {
        this.type = type;
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.bodyView = bodyView;
        this.footerView = footerView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    public ScreenBinding(
            LinearLayout rootLayout,
            AppCompatButton headerView,
            ConstraintLayout bodyView,
            ViewPager2 footerView,
            TabLayout leftView,
            AppCompatTextView rightView
    ) {
        // Fields shift one place: the LinearLayout root goes to headerView, the button to bodyView
        // and the ConstraintLayout to rootLayout. getRoot's type 2 branch reads headerView.
        this.type = 2;
        this.headerView = rootLayout;
        this.bodyView = headerView;
        this.rootLayout = bodyView;
        this.footerView = footerView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    public ScreenBinding(
            FrameLayout rootLayout,
            AppCompatImageView headerView,
            AppCompatTextView bodyView,
            AppCompatTextView footerView,
            AppCompatTextView leftView,
            ProfitLossTextView rightView
    ) {
        // Matches bind's call: the FrameLayout root goes to bodyView, the icon to rootLayout, the
        // index to headerView, the subtitle to footerView, the title to leftView and the value to
        // rightView.
        this.type = 10;
        this.bodyView = rootLayout;
        this.rootLayout = headerView;
        this.headerView = bodyView;
        this.footerView = footerView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    public ScreenBinding(
            LinearLayoutCompat rootLayout,
            AppCompatImageView headerView,
            AppCompatImageView bodyView,
            ConstraintLayout footerView,
            AppCompatTextView leftView,
            AppCompatTextView rightView
    ) {
        // The LinearLayoutCompat root goes to headerView, the two images to bodyView and
        // footerView, and the ConstraintLayout to rootLayout. getRoot's type 11 branch reads
        // headerView.
        this.type = 11;
        this.headerView = rootLayout;
        this.bodyView = headerView;
        this.footerView = bodyView;
        this.rootLayout = footerView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    /**
     * The items list row (view_list_item, type 10; MixedItemsAdapter): its icon, index, subtitle, title and value
     * under a FrameLayout root.
     */
    public static ScreenBinding bind(View view) {
        // id is updated before each lookup, so the message names the first missing view. For
        // example, with icon, index and subtitle present but no title, it names the resource of
        // R.id.tv_list_item_title.
        int id = R.id.iv_list_item_icon;
        AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.tv_list_item_index;
            AppCompatTextView index = ViewBindings.findChildViewById(view, id);
            if (index != null) {
                id = R.id.tv_list_item_subtitle;
                AppCompatTextView subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    id = R.id.tv_list_item_title;
                    AppCompatTextView title = ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        id = R.id.tv_list_item_value;
                        ProfitLossTextView value = ViewBindings.findChildViewById(view, id);
                        if (value != null) {
                            // The FrameLayout cast requires view to be a FrameLayout, and this
                            // overload always stamps type 10.
                            return new ScreenBinding((FrameLayout) view, icon, index, subtitle, title, value);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * The sponsored list row's views under the names ads.SponsoredAdViewHolder and AdTextLayoutListener kind 0 give
     * them: the button in headerView, the ad's inner layout in rightView, its subtitle in
     * footerView (the icon is bodyView, the title leftView).
     */
    public TextView getActionAd() {
        // Casts headerView to TextView, so this works only on a binding whose headerView holds a
        // TextView or a subclass such as the sponsored row's button.
        return (TextView) headerView;
    }

    public View getLayoutSponsored() {
        return rightView;
    }

    public View getSponsoredText() {
        return footerView;
    }

    @Override
    public View getRoot() {
        // Each cast only checks the root's class and throws ClassCastException on a mismatch. Type
        // 6 returns rootLayout uncast, and every type above 12 expects a ConstraintLayout.
        switch (this.type) {
            case 0:
                return (ConstraintLayout) this.rootLayout;
            case 1:
                return (ConstraintLayout) this.rootLayout;
            case 2:
                return (LinearLayout) this.headerView;
            case 3:
                return (ConstraintLayout) this.rootLayout;
            case 4:
                return (ConstraintLayout) this.rootLayout;
            case 5:
                return (ConstraintLayout) this.rootLayout;
            case 6:
                return this.rootLayout;
            case 7:
                return (AdContainerLayout) this.rootLayout;
            case 8:
                return (ConstraintLayout) this.rootLayout;
            case 9:
                return (ConstraintLayout) this.rootLayout;
            case 10:
                return (FrameLayout) this.bodyView;
            case 11:
                return (LinearLayoutCompat) this.headerView;
            case 12:
                return (ConstraintLayout) this.rootLayout;
            default:
                return (ConstraintLayout) this.rootLayout;
        }
    }
}
