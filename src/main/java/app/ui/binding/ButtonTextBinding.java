/*
 * Holds a ConstraintLayout row with a button and a text view. inflate builds it from the
 * hide-balances layout and tags it as variant 0, and getRoot returns the row for any variant.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonTextBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatButton saveBtn;
    public final AppCompatTextView saveText;

    public ButtonTextBinding(ConstraintLayout rootView, AppCompatButton saveBtn,
            AppCompatTextView saveText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.saveBtn = saveBtn;
        this.saveText = saveText;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

    /** PortfolioAdapter's hide-balances row (item_portfolio_hide_balances): its text and button. */
    public static ButtonTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The row is inflated with attachToParent false, so parent only supplies layout params,
        // and it is added by hand afterwards; attachToParent true therefore needs a non-null
        // parent. The two findViewById results are stored without a null check, so an absent id
        // leaves that field null instead of throwing.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.item_portfolio_hide_balances, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ButtonTextBinding((ConstraintLayout) root,
                (AppCompatButton) root.findViewById(com.fenmetix.crypto.R.id.portfolio_hide_balances_button),
                (AppCompatTextView) root.findViewById(com.fenmetix.crypto.R.id.portfolio_hide_balances_text), 0);
    }
}
