/*
 * Inflates the coin card layout, looks up four image views and three text views by ID, and keeps
 * them with the ConstraintLayout root as a type 0 binding. The lookups run in a fixed order and
 * stop at the first absent view, which becomes a NullPointerException naming that view's resource.
 * Once built, the fields are final, so callers set icons and labels on them directly and get the
 * root from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.fenmetix.crypto.R;

public final class CoinCardBinding implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;
    public final AppCompatImageView iconFour;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView labelThree;

    public CoinCardBinding(
            ConstraintLayout rootLayout,
            AppCompatImageView iconOne,
            AppCompatImageView iconTwo,
            AppCompatImageView iconThree,
            AppCompatImageView iconFour,
            AppCompatTextView labelOne,
            AppCompatTextView labelTwo,
            AppCompatTextView labelThree,
            int type
    ) {
        this.type = type;
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    /**
     * Inflates without attaching, so parent only supplies layout parameters and the caller must
     * add getRoot to a container itself.
     */
    public static CoinCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.coin_card, parent, false);
        // id always holds the ID of the view about to be looked up, so a failed check names the
        // first missing view. For example, if icon_three is absent, the nested checks stop with id
        // equal to R.id.coin_card_icon_three.
        int id = R.id.coin_card_icon_one;
        AppCompatImageView iconOne = (AppCompatImageView) ViewBindings.findChildViewById(v, R.id.coin_card_icon_one);
        if (iconOne != null) {
            id = R.id.coin_card_icon_two;
            AppCompatImageView iconTwo = (AppCompatImageView) ViewBindings.findChildViewById(v, R.id.coin_card_icon_two);
            if (iconTwo != null) {
                id = R.id.coin_card_icon_three;
                AppCompatImageView iconThree = (AppCompatImageView) ViewBindings.findChildViewById(v, R.id.coin_card_icon_three);
                if (iconThree != null) {
                    id = R.id.coin_card_icon_four;
                    AppCompatImageView iconFour = (AppCompatImageView) ViewBindings.findChildViewById(v, R.id.coin_card_icon_four);
                    if (iconFour != null) {
                        id = R.id.coin_card_label_one;
                        AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.coin_card_label_one);
                        if (labelOne != null) {
                            id = R.id.coin_card_label_two;
                            AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.coin_card_label_two);
                            if (labelTwo != null) {
                                id = R.id.coin_card_label_three;
                                AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.coin_card_label_three);
                                if (labelThree != null) {
                                    // All seven children were found; the root is cast to
                                    // ConstraintLayout, which throws ClassCastException if the
                                    // layout's root is another class, and the type is fixed at 0.
                                    return new CoinCardBinding(((ConstraintLayout) v), iconOne, iconTwo, iconThree,
                                            iconFour, labelOne, labelTwo, labelThree, 0);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        // Both branches return rootLayout, so the type value does not change the result.
        switch (this.type) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
