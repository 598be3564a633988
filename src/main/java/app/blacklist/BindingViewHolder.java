/*
 * RecyclerView view holder that wraps its item view and exposes a settable no-argument function,
 * initially null.
 */
package app.blacklist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public Function0 binding;

    public BindingViewHolder(final View view) {
        super(view);
    }
}
