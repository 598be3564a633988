/*
 * A RecyclerView row holder that keeps a PageBinding and uses its root as the row view, so that
 * root must be a ConstraintLayout.
 */
package app.ui.list;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PageBinding;

public final class EstimatedAllocationViewHolder extends RecyclerView.ViewHolder {
    public final PageBinding binding;

    public EstimatedAllocationViewHolder(PageBinding pageBinding) {
        super((ConstraintLayout) pageBinding.getRoot());
        this.binding = pageBinding;
    }
}
