package app.callbacks2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.F0_2;

import app.dispatch2.ClickHandler;
import app.ui.binding.ScreenBinding;

import com.fenmetix.crypto.models_kt.UnderlyingToken;

/**
 * The root layout becomes the item view, but clicks are taken only on contentLayout. token stays
 * null until assigned.
 */
public final class PoolAssetViewHolder extends F0_2 {
    public final ScreenBinding binding;
    public UnderlyingToken token;

    public PoolAssetViewHolder(ScreenBinding screenBinding) {
        super((ConstraintLayout) screenBinding.rootLayout);
        this.binding = screenBinding;
        ClickHandler clickHandler = new ClickHandler(this, 2);
        ((ConstraintLayout) screenBinding.contentLayout).setOnClickListener(clickHandler);
    }
}
