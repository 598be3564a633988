package com.fenmetix.crypto.defi.fragment;

import com.walletconnect.cd7;
import com.walletconnect.j65;
import com.walletconnect.ra7;
import com.walletconnect.t75;

public final class ViewModelStoreProvider extends ra7 implements t75 {

    public final cd7 owner;

    public ViewModelStoreProvider(cd7 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // The store comes from the shared owner, so the view model lives as long as that owner's
        // store.
        return j65.a(this.owner).getViewModelStore();
    }
}
