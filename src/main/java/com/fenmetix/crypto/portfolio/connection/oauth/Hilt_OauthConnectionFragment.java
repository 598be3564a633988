package com.fenmetix.crypto.portfolio.connection.oauth;

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

import oauthconnection.OauthConnectionInjector;

/**
 * Base of OauthConnectionFragment. inject casts this to that class, so any other subclass fails on
 * attach. The component, the context wrapper and the once-per-instance injection are shared in
 * di.activity.HiltHomeFragment (as for the hub's other pages).
 */
public abstract class Hilt_OauthConnectionFragment extends BaseConnectionFragment {

  @Override
  protected final void inject(Object component) {
    // Only the types are checked here; nothing is assigned to the fragment.
    OauthConnectionInjector injector = (OauthConnectionInjector) component;
    OauthConnectionFragment fragment = (OauthConnectionFragment) this;
    injector.getClass();
  }
}
