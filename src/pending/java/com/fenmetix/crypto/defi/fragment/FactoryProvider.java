package com.fenmetix.crypto.defi.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.walletconnect.cd7;
import com.walletconnect.j65;
import com.walletconnect.nee;
import com.walletconnect.ra7;
import com.walletconnect.t75;

/**
 * Supplies the factory for the view model. The owner's default factory wins, and the fragment's
 * own default factory is used only when the owner has none.
 */
public final class FactoryProvider
        extends ra7 implements t75 {

    public final Fragment this_viewModels;
    public final cd7 owner;

    public FactoryProvider(Fragment fragment, cd7 owner) {
        super(0);
        this.this_viewModels = fragment;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        HasDefaultViewModelProviderFactory factoryOwner;
        nee storeOwner = j65.a(this.owner);
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }
        ViewModelProvider.Factory defaultViewModelProviderFactory = null;
        if (factoryOwner != null) {
            defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory();
        }
        // A null here means either the owner lacks the interface or it returned no factory. Both
        // cases fall through to the fragment's default factory.
        if (defaultViewModelProviderFactory != null) {
            return defaultViewModelProviderFactory;
        }
        ViewModelProvider.Factory defaultViewModelProviderFactory2 =
                this.this_viewModels.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory2;
    }
}
