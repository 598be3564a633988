package com.fenmetix.crypto.home.more;

import di.activity.HiltHomeFragment;

import more.MoreFragmentInjector;

/**
 * Base for MoreFragment. It builds the component lazily, wraps the fragment's context, and runs
 * the injection step once per instance (shared in {@link HiltHomeFragment}).
 */
public abstract class Hilt_MoreFragment extends HiltHomeFragment {

    @Override
    protected final void inject(Object component) {
        MoreFragment moreFragment = (MoreFragment) this;
        ((MoreFragmentInjector) component).getClass();
    }
}
