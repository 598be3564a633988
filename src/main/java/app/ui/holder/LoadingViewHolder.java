/*
 * RecyclerView view holder for a loading row whose root view is a Lottie animation. It keeps the
 * binding and an EventDispatcher for later use.
 */
package app.ui.holder;

import app.ui.binding.VariantRootBinding;

import app.dispatch.EventDispatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {

    public final VariantRootBinding binding;
    public final EventDispatcher helper;

    public LoadingViewHolder(VariantRootBinding binding, EventDispatcher helper) {
        // The cast throws ClassCastException unless the binding's root view is a
        // LottieAnimationView.
        super((LottieAnimationView) binding.rootView);
        this.binding = binding;
        this.helper = helper;
    }
}
