/*
 * Holds a ConstraintLayout root with three text views; ListScreenBinding keeps one of these as its
 * headerLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ToggleTextsBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView toggleText;

    /**
     * titleText, subtitleText and toggleText are three adjacent parameters of the same type, so
     * the argument order alone decides which view each field refers to.
     */
    public ToggleTextsBinding(ConstraintLayout rootView, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView toggleText, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toggleText = toggleText;
    }

    @Override
    public final View getRoot() {
        // Both branches return rootView.
        switch (variant) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }

}
