package com.fenmetix.crypto.billing.account_limits;

import di.activity.HiltHomeFragment;

/**
 * Base for AccountLimitsFragment. It builds the component lazily, wraps the fragment's context, and
 * runs the injection step once per instance (shared in {@link HiltHomeFragment}). The fragment has
 * no injected members; its view model's constructor defaults stand for the injected repository and
 * dispatchers.
 */
public abstract class Hilt_AccountLimitsFragment extends HiltHomeFragment {

    @Override
    protected final void inject(Object component) {
    }
}
