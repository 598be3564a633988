/*
 * Each getContext, inflate or attach here passes through the parent chain first and then adds this
 * class's own wrapper. inject runs its body once, guarded by swapInjected, and both onAttach
 * overloads reach it after the wrapper is built. Because inject is an override, any inject call
 * made through the parent chain on this instance also lands here.
 */
package com.fenmetix.crypto.defi.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import defi.SwapComponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;


/**
 * Layers a second wrapper and injection flag over SyviNixFragment. Its own fields are kept
 * apart from the parent's, and the parent's component is reused through generatedComponent.
 */
public abstract class Hilt_SwapFragment extends SyviNixFragment {
  /**
   * Built from super.getContext(), so it wraps whatever Context the parent chain returns, which
   * may itself be a wrapper.
   */
  public FragmentContextWrapper swapComponentContext;
  
  public boolean swapDisableGetContextFix;
  
  public boolean swapInjected = false;
  
  /**
   * Creates the wrapper and swapDisableGetContextFix together, once. After that both keep their
   * first values.
   */
  public final void initSwapComponentContext() {
    if (this.swapComponentContext == null) {
      Context context = super.getContext();
      this.swapComponentContext = new FragmentContextWrapper(context, this);
      this.swapDisableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    } 
  }
  
  @Override
  public final Context getContext() {
    // Returns null when the parent chain has no Context and the flag is still false. Otherwise it
    // returns this class's wrapper.
    if (super.getContext() == null && !this.swapDisableGetContextFix) return null; 
    initSwapComponentContext();
    return this.swapComponentContext;
  }
  
  @Override
  public final void onAttach(Context context) {
    // The parent attach runs first, so super.getContext() has a value when the wrapper is made.
    super.onAttach(context);
    initSwapComponentContext();
    // If the parent attach already called inject on this instance, this second call finds
    // swapInjected true and does nothing.
    inject();
  }
  
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
  
  @Override
  public final void inject(){
    // The cast to SwapFragment throws ClassCastException for any other concrete type.
    if (!swapInjected) {
      swapInjected = true;
      SwapComponent component = (SwapComponent) generatedComponent();
      SwapFragment fragment = (SwapFragment)this;
      // only a null check on the component
      component.getClass();
    } 
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper swapComponentContext = this.swapComponentContext;
    // Throws when this class's wrapper already exists for a different Activity.
    if (!(swapComponentContext == null || ComponentManager.findActivity(swapComponentContext) == activity)) throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initSwapComponentContext();
    inject();
  }
}
