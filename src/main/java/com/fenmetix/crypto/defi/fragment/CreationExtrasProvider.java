/*
 * Supplies the CreationExtras used when the dialog's view model is created. On each call it reads
 * the shared lazy owner and returns that owner's default extras when it offers a default factory,
 * or the empty extras otherwise.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import kotlin.Lazy;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class CreationExtrasProvider extends Lambda<Object> implements Function0<Object> {
    public final Lazy<? extends ViewModelStoreOwner> owner;

    public CreationExtrasProvider(Lazy<? extends ViewModelStoreOwner> owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        HasDefaultViewModelProviderFactory factoryOwner;
        // getValue resolves the lazy owner on first use and returns the same object afterwards, so
        // the store, extras and factory providers built from it all see one owner.
        ViewModelStoreOwner storeOwner = this.owner.getValue();
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }
        // Starting from the empty extras means an owner without a default factory still yields a
        // usable value.
        CreationExtras extras = CreationExtras.Empty.INSTANCE;
        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        }
        return extras;
    }
}
