/*
 * Turns a no-argument provider into one that yields a ViewModelStoreOwner; the dialog puts it
 * inside a lazy, so the call and the cast happen once.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class OwnerProvider extends Lambda<Object> implements Function0<Object> {

    public final Function0<?> provider;

    public OwnerProvider(Function0<?> provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // A result that is not a ViewModelStoreOwner throws ClassCastException.
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
