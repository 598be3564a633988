/*
 * RecyclerView view holder that wraps a ToggleTextsBinding and uses the binding's root view as the
 * item view.
 */
package app.ui.holder;

import app.ui.binding.ToggleTextsBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class NftStatsViewHolder extends RecyclerView.ViewHolder {

    public final ToggleTextsBinding binding;

    public NftStatsViewHolder(ToggleTextsBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
