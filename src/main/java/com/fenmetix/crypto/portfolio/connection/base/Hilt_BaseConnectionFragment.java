package com.fenmetix.crypto.portfolio.connection.base;

import app.portfolio.connection2.BaseConnectionEntryPoint;

import di.activity.HiltHomeFragment;

/**
 * Root of the connection fragments. It builds the component lazily, wraps the fragment's context and
 * runs the injection step once per instance (shared in {@link HiltHomeFragment}); the injection step
 * is not final so a connection page's own base can replace it.
 */
public abstract class Hilt_BaseConnectionFragment extends HiltHomeFragment {

    @Override
    protected void inject(Object component) {
        // Nothing to inject; the component is only resolved and null-checked.
        BaseConnectionEntryPoint entryPoint = (BaseConnectionEntryPoint) component;
        BaseConnectionFragment fragment = (BaseConnectionFragment) this;
        // Throws if the entry point is null. The cast above fails for an instance that is not
        // a BaseConnectionFragment.
        entryPoint.getClass();
    }
}
