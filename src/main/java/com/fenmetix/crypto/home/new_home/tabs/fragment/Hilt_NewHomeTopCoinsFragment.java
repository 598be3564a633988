package com.fenmetix.crypto.home.new_home.tabs.fragment;

import di.activity.HiltHomeFragment;

import app.newhome.TopCoinsFragmentComponent;
import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment;

/**
 * Base for the top coins fragment; it handles lazy component creation, wrapping of the context and
 * single injection (shared in {@link HiltHomeFragment}).
 */
public abstract class Hilt_NewHomeTopCoinsFragment extends HiltHomeFragment {

    @Override
    protected final void inject(Object component) {
        TopCoinsFragmentComponent injectedComponent = (TopCoinsFragmentComponent) component;
        NewHomeTopCoinsFragment fragment = (NewHomeTopCoinsFragment) this;
        injectedComponent.getClass();
    }
}
