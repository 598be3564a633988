package com.fenmetix.crypto.defi.fragment;

import android.view.LayoutInflater;

import com.walletconnect.e95;
import com.walletconnect.v75;
import com.walletconnect.x05;

/**
 * Passed to the base fragment. invoke casts its only argument to LayoutInflater, so any other type
 * throws ClassCastException.
 */
public final class BindingInflater
        extends e95 implements v75 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    public BindingInflater() {
        super(1, x05.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogTransactionMessageBinding;",
                0);
    }

    @Override
    public final Object invoke(Object layoutInflater) {
        return x05.a((LayoutInflater) layoutInflater);
    }
}
