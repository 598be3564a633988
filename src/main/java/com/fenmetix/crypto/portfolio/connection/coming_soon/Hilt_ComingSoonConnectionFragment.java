package com.fenmetix.crypto.portfolio.connection.coming_soon;

import comingsoon.ComingSoonConnectionEntryPoint;

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

/**
 * Wires the coming-soon connection fragment through the parent's component (the lazily built
 * component, the context wrapper and the once-per-instance injection are shared in
 * di.activity.HiltHomeFragment, which Hilt_BaseConnectionFragment extends).
 */
public abstract class Hilt_ComingSoonConnectionFragment extends BaseConnectionFragment {

    @Override
    protected final void inject(Object component) {
        // Nothing to inject; the component is only resolved and null-checked.
        ComingSoonConnectionEntryPoint entryPoint = (ComingSoonConnectionEntryPoint) component;
        ComingSoonConnectionFragment fragment = (ComingSoonConnectionFragment) this;
        // Throws on a null entry point. The cast above fails for a subclass that is not
        // ComingSoonConnectionFragment.
        entryPoint.getClass();
    }
}
