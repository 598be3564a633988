/*
 * Wraps a PageBinding as a RecyclerView row; the binding's root must be a ConstraintLayout, or the
 * constructor's cast throws ClassCastException.
 */
package app.home.card;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PageBinding;

public final class CardHolder extends RecyclerView.ViewHolder {

    public final PageBinding binding;

    public CardHolder(PageBinding pageBinding) {
        super((ConstraintLayout) pageBinding.getRoot());
        this.binding = pageBinding;
    }
}
