package com.fenmetix.crypto.home.new_home;

import di.activity.HiltHomeFragment;

import app.portfolio.flow.NewHomeFragmentComponent;

/**
 * Base for the fragment that owns the component, the context wrapper and the one-time injection
 * step, all created lazily and tied to one attached activity (shared in {@link HiltHomeFragment}).
 */
public abstract class Hilt_NewHomeFragment extends HiltHomeFragment {

    @Override
    protected final void inject(Object component) {
        NewHomeFragmentComponent injectedComponent = (NewHomeFragmentComponent) component;
        NewHomeFragment fragment = (NewHomeFragment) this;
        injectedComponent.getClass();
    }
}
