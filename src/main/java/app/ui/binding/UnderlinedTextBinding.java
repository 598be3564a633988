/*
 * Pairs a ConstraintLayout root with an UnderlinedTextView, both given to the constructor and kept
 * final; getRoot returns the root, and the text view is reached only through its field.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.util.UnderlinedTextView;

import androidx.viewbinding.ViewBinding;

/**
 * {@link ViewBindingHolder} for a {@link ConstraintLayout} that contains an
 * {@link UnderlinedTextView} inside.
 */
public final class UnderlinedTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final UnderlinedTextView underlinedText;

  public UnderlinedTextBinding(ConstraintLayout rootView, UnderlinedTextView underlinedText) {
    this.rootView = rootView;
    this.underlinedText = underlinedText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
