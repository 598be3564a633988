package com.fenmetix.crypto.portfolio.connection.wallet_connect;

import com.fenmetix.crypto.portfolio.connection.connect_wallet.BaseConnectWalletFragment;

import app.walletconnect.WalletConnectDappFragmentEntryPoint;

/**
 * Not final, unlike its siblings. The modal and single fragments override the injection step (the component, the
 * context wrapper and the once-per-instance injection are shared in di.activity.HiltHomeFragment).
 */
public abstract class Hilt_BaseWalletConnectDappFragment extends BaseConnectWalletFragment {

    @Override
    protected void inject(Object component) {
        // Nothing is injected; the entry point is only cast and null-checked.
        WalletConnectDappFragmentEntryPoint entryPoint = (WalletConnectDappFragmentEntryPoint) component;
        BaseWalletConnectDappFragment fragment = (BaseWalletConnectDappFragment) this;
        entryPoint.getClass();
    }
}
