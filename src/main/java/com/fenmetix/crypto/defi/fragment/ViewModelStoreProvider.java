/*
 * Supplies the ViewModelStore that holds the dialog's view model, taken from the shared lazy
 * owner; the first call resolves that owner.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider extends Lambda<Object> implements Function0<Object> {

    public final Lazy<? extends ViewModelStoreOwner> owner;

    public ViewModelStoreProvider(Lazy<? extends ViewModelStoreOwner> owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Read on each call, so the store always comes from the owner the lazy cached.
        return this.owner.getValue().getViewModelStore();
    }
}
