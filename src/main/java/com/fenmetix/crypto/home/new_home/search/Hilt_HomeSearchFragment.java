package com.fenmetix.crypto.home.new_home.search;

import di.activity.HiltHomeFragment;

import app.search3.HomeSearchFragmentComponent;

/**
 * Base for the search fragment; it holds the lazily built component, the context wrapper and the
 * one-time injection flag (shared in {@link HiltHomeFragment}).
 */
public abstract class Hilt_HomeSearchFragment extends HiltHomeFragment {

    @Override
    protected final void inject(Object component) {
        HomeSearchFragmentComponent injectedComponent = (HomeSearchFragmentComponent) component;
        HomeSearchFragment fragment = (HomeSearchFragment) this;
        injectedComponent.getClass();
    }
}
