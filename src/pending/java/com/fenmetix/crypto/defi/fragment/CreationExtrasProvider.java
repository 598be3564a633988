package com.fenmetix.crypto.defi.fragment;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import com.walletconnect.cd7;
import com.walletconnect.j65;
import com.walletconnect.nee;
import com.walletconnect.pn2;
import com.walletconnect.ra7;
import com.walletconnect.t75;

public final class CreationExtrasProvider extends ra7 implements t75 {
    public final cd7 owner;

    public CreationExtrasProvider(cd7 owner) {
        super(0);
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
        // pn2.a.b is the fallback when the owner does not implement
        // HasDefaultViewModelProviderFactory. Otherwise the owner's default creation extras
        // replace it.
        pn2 extras = pn2.a.b;
        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        }
        return extras;
    }
}
