/*
 * Keeps a ConstraintLayout root and a plain Button passed to the constructor; getRoot gives back
 * the stored root, so the holder never inflates or searches for views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button button;

  public ButtonLayoutBinding(ConstraintLayout rootView, Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
