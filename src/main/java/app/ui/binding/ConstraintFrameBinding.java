/*
 * Pairs a ConstraintLayout root with a single FrameLayout child, both stored exactly as passed to
 * the constructor. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintFrameBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout frameContainer;

    public ConstraintFrameBinding(ConstraintLayout rootView, FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
