package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment;

import managers.FragmentContextWrapper;
import managers.ComponentManager;

import binding.ViewBindingHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import functions.Function1;

import com.bumptech.glide.c_2;

import io.sentry.config.a_2;

import fennolia.MultiSingleElriBexInjector;

/**
 * Base of MultiSingleElriBexFragment. inject casts this to that class, so any other
 * subclass fails on attach.
 */
public abstract class Hilt_MultiSingleElriBexFragment<VB extends ViewBindingHolder> extends BaseFennoLiaConnectionFragment<VB> {
  public FragmentContextWrapper componentManager;

  public boolean contextInjected;

  public boolean injected;

  public Hilt_MultiSingleElriBexFragment(Function1 initializeBinding) {
    super(initializeBinding);
  }

  @Override
  public final Context getContext() {
    // Returns null only when there is no host context and contextInjected is false.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  public final void initComponentManager() {
    // The wrapper is built once and keeps the first context it saw.
    if (componentManager == null) {
      componentManager =
          new FragmentContextWrapper(super.getContext(), this);
      contextInjected = a_2.m(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // This is read before initComponentManager runs, so on a first attach it is null and the check
    // passes.
    FragmentContextWrapper componentManager = this.componentManager;
    c_2.h(
        componentManager == null || ComponentManager.unwrapActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    initComponentManager();
    // inject runs after the wrapper exists, and it is guarded so it runs at most once per
    // instance.
    inject();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    inject();
  }

  // Wraps the inflater so that inflated views see the fragment's context.
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater gets its own new wrapper, separate from componentManager.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final void inject() {
    // The flag is set before the cast, so a repeated attach skips this block.
    if (!injected) {
      injected = true;
      // Only the types are checked here; nothing is assigned to the fragment.
      MultiSingleElriBexInjector injector = (MultiSingleElriBexInjector) getGeneratedComponent();
      MultiSingleElriBexFragment fragment = (MultiSingleElriBexFragment) this;
      injector.getClass();
    }
  }
}
