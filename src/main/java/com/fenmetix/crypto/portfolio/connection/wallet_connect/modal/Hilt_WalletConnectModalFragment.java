package com.fenmetix.crypto.portfolio.connection.wallet_connect.modal;

import app.compose.nav.WalletConnectModalFragmentEntryPoint;

import com.fenmetix.crypto.portfolio.connection.wallet_connect.BaseWalletConnectDappFragment;

/**
 * Extends a fragment that has its own attach and inject logic (the component, the context wrapper and the
 * once-per-instance injection are shared in di.activity.HiltHomeFragment); only this layer's injection runs.
 */
public abstract class Hilt_WalletConnectModalFragment extends BaseWalletConnectDappFragment {

    @Override
    protected final void inject(Object component) {
        // Nothing is injected; the entry point is only cast and null-checked.
        WalletConnectModalFragmentEntryPoint entryPoint = (WalletConnectModalFragmentEntryPoint) component;
        WalletConnectModalFragment fragment = (WalletConnectModalFragment) this;
        entryPoint.getClass();
    }
}
