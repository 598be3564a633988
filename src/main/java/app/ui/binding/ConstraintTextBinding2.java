/*
 * Pairs a ConstraintLayout root with an AppCompatTextView supplied by the caller; both references
 * are final and set once, and getRoot returns the root as given, without any null check.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * {@link ViewBindingHolder} for a {@link ConstraintLayout} with a single TextView inside.
 */
public final class ConstraintTextBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView label;

  public ConstraintTextBinding2(ConstraintLayout rootView, AppCompatTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
