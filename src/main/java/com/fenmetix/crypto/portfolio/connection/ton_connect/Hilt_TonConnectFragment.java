package com.fenmetix.crypto.portfolio.connection.ton_connect;

import com.fenmetix.crypto.portfolio.connection.connect_wallet.BaseConnectWalletFragment;

import tonconnect.TonConnectFragmentEntryPoint;

/**
 * Base for TonConnectFragment. The component, the context wrapper and the once-per-instance injection are shared in
 * di.activity.HiltHomeFragment (as for the hub's other pages).
 */
public abstract class Hilt_TonConnectFragment extends BaseConnectWalletFragment {

    @Override
    protected final void inject(Object component) {
        // Nothing is injected; the entry point is only cast and null-checked.
        TonConnectFragmentEntryPoint entryPoint = (TonConnectFragmentEntryPoint) component;
        TonConnectFragment fragment = (TonConnectFragment) this;
        entryPoint.getClass();
    }
}
