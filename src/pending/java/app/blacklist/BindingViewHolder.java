package app.blacklist;

import android.view.View;

import androidx.recyclerview.widget.F0_2;

import bn.a_2;

/**
 * The binding field starts null and is set after construction.
 */
public final class BindingViewHolder extends F0_2 {

    public a_2 binding;

    public BindingViewHolder(final View view) {
        super(view);
    }
}
