/*
 * A shared, stateless function object that turns a LayoutInflater into the transaction dialog's
 * view binding; the dialog hands INSTANCE to its base class, which calls invoke to build its
 * views.
 */
package com.fenmetix.crypto.defi.fragment;

import android.view.LayoutInflater;

import com.fenmetix.crypto.databinding.FragmentDialogTransactionMessageBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BindingInflater
        extends FunctionReferenceImpl implements Function1 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    public BindingInflater() {
        // Arity 1, the owning class, the method name and its JVM signature describe the referenced
        // static inflate method to Kotlin's function-reference support.
        super(1, FragmentDialogTransactionMessageBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogTransactionMessageBinding;",
                0);
    }

    @Override
    public final Object invoke(Object layoutInflater) {
        // The argument must be a LayoutInflater; anything else throws ClassCastException.
        return FragmentDialogTransactionMessageBinding.inflate((LayoutInflater) layoutInflater);
    }
}
