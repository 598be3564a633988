/*
 * Adds to BaseFragment a lazily built dependency component, a wrapped Context and a fixed binding
 * inflater for NFTFloorPriceChartFragment, the type onAttach casts this instance to. The
 * constructor hands the base class the inflater from FloorPriceChartBindingInflater; attaching
 * then builds the FragmentContextWrapper and, once per instance, casts the component to
 * FloorPriceChartEntryPoint. getContext and onGetLayoutInflater return wrapped contexts.
 */
package com.fenmetix.crypto.nft.floor_price_chart;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;


import app.chart3.FloorPriceChartBindingInflater;
import nftfloorprice.FloorPriceChartEntryPoint;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_NFTFloorPriceChartFragment<VB extends ViewBinding> extends BaseFragment<VB>
    implements GeneratedComponentManager<Object> {
  public FragmentContextWrapper contextWrapper;

  public boolean contextFixEnabled;

  /**
   * Volatile so a thread reading it outside the lock sees a fully constructed manager.
   */
  public volatile ComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards the one-time entry-point casts across both onAttach overloads.
   */
  public boolean injected = false;

  /**
   * Passes the Companion's inflater to BaseFragment as a raw Kotlin Function1, so subclasses need
   * not supply one.
   */
  public Hilt_NFTFloorPriceChartFragment() {
    super((kotlin.jvm.functions.Function1) FloorPriceChartBindingInflater.Companion.getInflater());
  }

  /**
   * The second null check inside the lock keeps two racing threads from each creating a manager;
   * every call returns that one manager's component.
   */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.getComponent();
  }

  /**
   * Runs only while contextWrapper is null, so the base context and flag seen at that first call
   * persist for the instance.
   */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      contextFixEnabled = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Detached with the flag false returns null; otherwise returns the wrapper, even after the base
   * context has gone.
   */
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Injection is skipped on reattach because the flag stays true.
    if (!injected) {
      injected = true;
      // Resolves the entry point and checks this fragment's concrete type.
      FloorPriceChartEntryPoint entryPoint = (FloorPriceChartEntryPoint) generatedComponent();
      NFTFloorPriceChartFragment fragment = (NFTFloorPriceChartFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * A wrapper left from an earlier attach must resolve to this activity; otherwise attaching
   * throws IllegalStateException.
   */
  @SuppressWarnings("deprecation")
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper contextWrapper = this.contextWrapper;
    if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    }
    initContextWrapper();
    if (!injected) {
      injected = true;
      FloorPriceChartEntryPoint entryPoint = (FloorPriceChartEntryPoint) generatedComponent();
      NFTFloorPriceChartFragment fragment = (NFTFloorPriceChartFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * Builds a new wrapper per call around the base inflater, so inflated views see this fragment's
   * wrapped context.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
}
