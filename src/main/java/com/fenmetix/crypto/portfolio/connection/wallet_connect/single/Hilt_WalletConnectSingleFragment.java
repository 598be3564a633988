package com.fenmetix.crypto.portfolio.connection.wallet_connect.single;

import app.connection.walletconnect.WalletConnectSingleFragmentEntryPoint;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.BaseWalletConnectDappFragment;

/**
 * Extends a fragment with its own attach and inject logic (the component, the context wrapper and the
 * once-per-instance injection are shared in di.activity.HiltHomeFragment); only this layer's injection runs.
 */
public abstract class Hilt_WalletConnectSingleFragment extends BaseWalletConnectDappFragment {

    @Override
    protected final void inject(Object component) {
        // Nothing is injected; the entry point is only cast and null-checked.
        WalletConnectSingleFragmentEntryPoint entryPoint = (WalletConnectSingleFragmentEntryPoint) component;
        WalletConnectSingleFragment fragment = (WalletConnectSingleFragment) this;
        entryPoint.getClass();
    }
}
