package com.fenmetix.crypto.portfolio.connection.phantom_connect;

import com.fenmetix.crypto.portfolio.connection.connect_wallet.BaseConnectWalletFragment;

import phantomconnect.PhantomConnectInjector;

/**
 * Base of PhantomConnectFragment. inject casts this to that class, so any other subclass fails on
 * attach. The component, the context wrapper and the once-per-instance injection are shared in
 * di.activity.HiltHomeFragment (as for the hub's other pages).
 */
public abstract class Hilt_PhantomConnectFragment extends BaseConnectWalletFragment {

  @Override
  protected final void inject(Object component) {
      // Only the types are checked here; nothing is assigned to the fragment.
      PhantomConnectInjector injector = (PhantomConnectInjector) component;
      PhantomConnectFragment fragment = (PhantomConnectFragment) this;
      injector.getClass();
  }
}
