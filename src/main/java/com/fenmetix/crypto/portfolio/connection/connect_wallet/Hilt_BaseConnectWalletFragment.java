package com.fenmetix.crypto.portfolio.connection.connect_wallet;

import app.elribex.BaseConnectWalletEntryPoint;

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

/**
 * Base for the wallet-connect fragments (the component, the context wrapper and the once-per-instance
 * injection are shared in di.activity.HiltHomeFragment). Its injection step is left non-final so
 * subclasses' bases can override it.
 */
public abstract class Hilt_BaseConnectWalletFragment extends BaseConnectionFragment {

    @Override
    protected void inject(Object component) {
        // Nothing to inject; the component is only resolved and null-checked.
        BaseConnectWalletEntryPoint entryPoint = (BaseConnectWalletEntryPoint) component;
        BaseConnectWalletFragment fragment = (BaseConnectWalletFragment) this;
        // Throws if the entry point is null. The cast above fails for an instance that is not
        // BaseConnectWalletFragment.
        entryPoint.getClass();
    }
}
