package com.fenmetix.crypto.portfolio.connection.oauth;

import managers.ComponentManager;
import managers.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

import io.sentry.config.a_2;

import oauthconnection.OauthConnectionInjector;

/**
 * Base of OauthConnectionFragment. inject casts this to that class, so any other subclass fails on
 * attach.
 */
public abstract class Hilt_OauthConnectionFragment extends BaseConnectionFragment {
  public FragmentContextWrapper componentManager;

  public boolean contextInjected;

  public boolean injected = false;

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
    // inject runs after the wrapper exists, and it runs at most once per instance.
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
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final void inject() {
    // The flag is set before the cast, so a repeated attach skips this block.
    if (!injected) {
      injected = true;
      // Only the types are checked here; nothing is assigned to the fragment.
      OauthConnectionInjector injector = (OauthConnectionInjector) getGeneratedComponent();
      OauthConnectionFragment fragment = (OauthConnectionFragment) this;
      injector.getClass();
    }
  }
}
