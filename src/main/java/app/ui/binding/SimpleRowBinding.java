/*
 * Pairs a ConstraintLayout root with one text view; getRoot always returns the root, and callers
 * set text through textView.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleRowBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView textView;

    public SimpleRowBinding(ConstraintLayout rootView, AppCompatTextView text) {
        this.rootLayout = rootView;
        this.textView = text;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
