/*
 * Holds the NFT collections sorting dialog's views. There are four radio buttons, two date orders
 * and two value orders, inside one RadioGroup, plus a switch. The constructor stores references
 * that the inflater has already found, and getRoot exposes the ConstraintLayout the dialog shows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the NFT collections sorting dialog: its radio group, the four sort options and the switch
 * (NftSortingBindingInflater builds it).
 */
public final class NftSortingBinding implements ViewBinding {
  /**
   * This root is both a public field and the return value of getRoot.
   */
  public final ConstraintLayout rootView;

  /**
   * The four option buttons belong to this group, so checking one unchecks the others.
   */
  public final RadioGroup radios;

  public final RadioButton filterDateNewOld;

  public final RadioButton filterDateOldNew;

  public final RadioButton filterABValueNewOld;

  public final RadioButton filterABValueOldNew;

  public final SwitchCompat switchComponent;

  /**
   * No lookups or null checks happen here; each reference is stored in parameter order.
   */
  public NftSortingBinding(ConstraintLayout rootView, RadioGroup radios, RadioButton filterDateNewOld,
      RadioButton filterDateOldNew, RadioButton filterABValueNewOld, RadioButton filterABValueOldNew,
      SwitchCompat switchComponent) {
    this.rootView = rootView;
    this.radios = radios;
    this.filterDateNewOld = filterDateNewOld;
    this.filterDateOldNew = filterDateOldNew;
    this.filterABValueNewOld = filterABValueNewOld;
    this.filterABValueOldNew = filterABValueOldNew;
    this.switchComponent = switchComponent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
