/*
 * Gathers the PIN screen's views into public final fields set once by the constructor. It
 * implements no ViewBinding interface, so getRoot is an ordinary method and keeps the
 * ConstraintLayout type.
 */
package com.walletconnect;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.widgets.AppActionBar;

/**
 * View binding of fragment_create_wallet (CreateWalletFragment's): the fields take the constructor's
 * order, the six PIN boxes first, sorted by their ids' names (fifth, first, fourth, second, sixth, third).
 */
public final class FragmentCreateWalletBinding {
    public final ConstraintLayout rootView;
    public final AppActionBar actionBar;
    public final ImageView icon;
    /**
     * Code that moves focus in typing order cannot follow this field order, where inputFifth comes
     * before inputFirst; a box list must be built by name, first through sixth.
     */
    public final EditText inputFifth;
    public final EditText inputFirst;
    public final EditText inputFourth;
    public final EditText inputSecond;
    public final EditText inputSixth;
    public final EditText inputThird;
    public final TextView labelDescription;
    public final TextView labelError;
    public final TextView labelTitle;
    public final LinearLayout layoutInputs;

    /**
     * Arguments are stored by position, and all six box parameters are EditText. Two boxes passed
     * in swapped order still compile, and digits would then land in the wrong boxes.
     */
    public FragmentCreateWalletBinding(ConstraintLayout root, AppActionBar actionBar, ImageView icon,
              EditText inputFifth, EditText inputFirst, EditText inputFourth, EditText inputSecond, EditText inputSixth,
              EditText inputThird, TextView labelDescription, TextView labelError, TextView labelTitle,
              LinearLayout layoutInputs) {
        rootView = root;
        this.actionBar = actionBar;
        this.icon = icon;
        this.inputFifth = inputFifth;
        this.inputFirst = inputFirst;
        this.inputFourth = inputFourth;
        this.inputSecond = inputSecond;
        this.inputSixth = inputSixth;
        this.inputThird = inputThird;
        this.labelDescription = labelDescription;
        this.labelError = labelError;
        this.labelTitle = labelTitle;
        this.layoutInputs = layoutInputs;
    }

    /** The root view. */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
