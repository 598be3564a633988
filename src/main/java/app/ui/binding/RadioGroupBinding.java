/*
 * Holds a ConstraintLayout root and a RadioGroup passed to the constructor; getRoot returns the
 * root, and the group is read from its own field without any lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RadioGroupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RadioGroup radioGroup;

  public RadioGroupBinding(ConstraintLayout rootView, RadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
