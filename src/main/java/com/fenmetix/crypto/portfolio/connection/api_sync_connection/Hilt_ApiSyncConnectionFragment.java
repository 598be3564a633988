package com.fenmetix.crypto.portfolio.connection.api_sync_connection;

import app.portfolio.connection.ApiSyncConnectionEntryPoint;

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

/**
 * Wires the API-sync connection fragment through the parent's component (the component, the context
 * wrapper and the once-per-instance injection are shared in di.activity.HiltHomeFragment).
 */
public abstract class Hilt_ApiSyncConnectionFragment extends BaseConnectionFragment {

    @Override
    protected final void inject(Object component) {
        // Nothing to inject; the component is only resolved and null-checked.
        ApiSyncConnectionEntryPoint entryPoint = (ApiSyncConnectionEntryPoint) component;
        ApiSyncConnectionFragment fragment = (ApiSyncConnectionFragment) this;
        // Throws when the entry point is null. The cast above fails for a subclass that is not
        // ApiSyncConnectionFragment.
        entryPoint.getClass();
    }
}
