package com.fenmetix.crypto.defi.fragment;

import com.walletconnect.nee;
import com.walletconnect.ra7;
import com.walletconnect.t75;

public final class OwnerProvider extends ra7 implements t75 {

    public final t75 provider;

    public OwnerProvider(t75 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // A result that is not an nee throws ClassCastException.
        return (nee) this.provider.invoke();
    }
}
