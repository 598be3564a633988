/*
 * Holds a ConstraintLayout root, a text view, a divider view and headerBinding, which is typed
 * StoryViewBinding rather than as a view. The constructor stores each argument unchanged, and
 * getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.peltedor.ui2.StoryViewBinding;

public final class ConstraintTextBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView textView;
    public final StoryViewBinding headerBinding;
    public final View dividerView;

    public ConstraintTextBinding(ConstraintLayout rootView, AppCompatTextView textView, StoryViewBinding headerBinding, View dividerView) {
        this.rootView = rootView;
        this.textView = textView;
        this.headerBinding = headerBinding;
        this.dividerView = dividerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
