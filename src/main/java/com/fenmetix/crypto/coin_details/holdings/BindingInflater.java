/*
 * Inflates the holdings "more" bottom-sheet layout and wraps it in a
 * FragmentDialogHoldingsMoreBinding. It is exposed as a one-argument Kotlin function reference, so
 * a base fragment can call it with a LayoutInflater. The shared INSTANCE is what
 * HoldingsMoreDialogFragment hands to its superclass.
 */
package com.fenmetix.crypto.coin_details.holdings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.portfolio.R;
import com.walletconnect.FragmentDialogHoldingsMoreBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class BindingInflater extends FunctionReferenceImpl implements Function1 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    public BindingInflater() {
        // The arity 1 and the "inflate" name and signature describe the referenced method for
        // Kotlin's function-reference equality and reflection. invoke below does its own inflation
        // and binding rather than calling that method.
        super(1, FragmentDialogHoldingsMoreBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogHoldingsMoreBinding;", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutInflater layoutInflater = (LayoutInflater) obj;
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        // The view is inflated with no parent and attachToRoot false, so whoever receives the
        // binding decides where the root goes.
        View inflate = layoutInflater.inflate(R.layout.fragment_dialog_holdings_more, null, false);
        // i always holds the id being looked up, so a failed lookup reports that view. For
        // example, if action_trade_history is absent, i is still that id when the exception is
        // built.
        int i = R.id.action_open_orders;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i);
        if (textView != null) {
            i = R.id.action_order_history;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, i);
            if (textView2 != null) {
                i = R.id.action_trade_history;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, i);
                if (textView3 != null) {
                    i = R.id.action_transactions;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, i);
                    if (textView4 != null) {
                        // The layout's root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new FragmentDialogHoldingsMoreBinding((ConstraintLayout) inflate, textView, textView2, textView3, textView4);
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
