/*
 * Stores a ConstraintLayout root and an AppCompatButton handed in by the caller, doing no lookups
 * itself; getRoot returns that root to meet the ViewBinding contract.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatButton actionButton;

  public ButtonItemBinding(ConstraintLayout rootView, AppCompatButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
