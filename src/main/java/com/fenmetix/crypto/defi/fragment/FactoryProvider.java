/*
 * Supplies the factory that creates the dialog's view model. It uses the lazy owner's default
 * factory when the owner offers one, or else the fragment's own default factory. The dialog builds
 * its owner from the fragment itself, so in that use both routes lead to the fragment's factory.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FactoryProvider
        extends Lambda<Object> implements Function0<Object> {

    public final Fragment this_viewModels;
    public final Lazy<? extends ViewModelStoreOwner> owner;

    public FactoryProvider(Fragment fragment, Lazy<? extends ViewModelStoreOwner> owner) {
        super(0);
        this.this_viewModels = fragment;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        HasDefaultViewModelProviderFactory factoryOwner;
        // Reading the shared lazy here means the owner is computed at most once across the store,
        // extras and factory lookups.
        ViewModelStoreOwner storeOwner = this.owner.getValue();
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }
        ViewModelProvider.Factory defaultViewModelProviderFactory = null;
        if (factoryOwner != null) {
            defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory();
        }
        // A non-null owner factory wins; the fallback below is reached only when the owner has no
        // default factory or returns null.
        if (defaultViewModelProviderFactory != null) {
            return defaultViewModelProviderFactory;
        }
        ViewModelProvider.Factory defaultViewModelProviderFactory2 =
                this.this_viewModels.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory2;
    }
}
