package com.walletconnect;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.widgets.AppActionBar;

/**
 * R8-named view binding of fragment_create_wallet (CreateWalletFragment's ob): the fields take the constructor's
 * order, the six PIN boxes first (Q fifth, R first, S fourth, T second, U sixth, V third).
 */
public final class ob {
    public final ConstraintLayout N;
    public final AppActionBar O;
    public final ImageView P;
    public final EditText Q;
    public final EditText R;
    public final EditText S;
    public final EditText T;
    public final EditText U;
    public final EditText V;
    public final TextView W;
    public final TextView X;
    public final TextView Y;
    public final LinearLayout Z;

    public ob(ConstraintLayout root, AppActionBar actionBar, ImageView icon, EditText inputFifth, EditText inputFirst,
              EditText inputFourth, EditText inputSecond, EditText inputSixth, EditText inputThird,
              TextView labelDescription, TextView labelError, TextView labelTitle, LinearLayout layoutInputs) {
        N = root;
        O = actionBar;
        P = icon;
        Q = inputFifth;
        R = inputFirst;
        S = inputFourth;
        T = inputSecond;
        U = inputSixth;
        V = inputThird;
        W = labelDescription;
        X = labelError;
        Y = labelTitle;
        Z = layoutInputs;
    }

    /** The root view. */
    public ConstraintLayout a() {
        return N;
    }
}
