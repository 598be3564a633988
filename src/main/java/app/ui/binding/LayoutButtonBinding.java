/*
 * Pairs a ConstraintLayout root with a single AppCompatButton, both stored unchanged by the
 * constructor. getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutButtonBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatButton actionButton;

    public LayoutButtonBinding(ConstraintLayout rootView, AppCompatButton actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
