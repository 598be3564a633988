/*
 * Holds one RecyclerView row built from a ScreenBinding, whose root layout becomes the item view.
 * A ClickHandler made with this holder and kind 2 is attached to the binding's right view.
 */
package app.callbacks2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.ClickHandler;
import app.ui.binding.ScreenBinding;

import com.fenmetix.crypto.models_kt.UnderlyingToken;

public final class PoolAssetViewHolder extends RecyclerView.ViewHolder {
    public final ScreenBinding binding;
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public UnderlyingToken token;

    public PoolAssetViewHolder(ScreenBinding screenBinding) {
        super((ConstraintLayout) screenBinding.rootLayout);
        this.binding = screenBinding;
        ClickHandler clickHandler = new ClickHandler(this, 2);
        ((ConstraintLayout) screenBinding.rightView).setOnClickListener(clickHandler);
    }
}
