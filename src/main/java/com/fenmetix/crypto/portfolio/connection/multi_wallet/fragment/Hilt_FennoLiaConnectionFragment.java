package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;

import kotlin.jvm.functions.Function1;

import fennolia.FennoLiaConnectionInjector;

/**
 * Base of FennoLiaConnectionFragment. inject casts this to that class, so any other subclass
 * fails on attach. The component, the context wrapper and the once-per-instance injection are shared in
 * di.activity.HiltHomeFragment (as for the hub's other pages).
 */
public abstract class Hilt_FennoLiaConnectionFragment<VB extends ViewBinding> extends BaseFennoLiaConnectionFragment<VB> {

  public Hilt_FennoLiaConnectionFragment(Function1<? super LayoutInflater, ? extends VB> initializeBinding) {
    super(initializeBinding);
  }

  @Override
  protected final void inject(Object component) {
    // Only the types are checked here; nothing is assigned to the fragment.
    FennoLiaConnectionInjector injector = (FennoLiaConnectionInjector) component;
    FennoLiaConnectionFragment fragment = (FennoLiaConnectionFragment) this;
    injector.getClass();
  }
}
