/*
 * Provides the swap sheet's ComponentManager, wrapped Context and one-time component fetch as
 * PlaybackState. The fetch is split into its own inject method, which both onAttach overloads call
 * after initComponentContext. Unlike its siblings, getContext, onAttach, onGetLayoutInflater and
 * inject are not final, so a subclass can override them and layer its own handling on top.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import databinding.FragmentSwapBinding;
import kotlin.jvm.functions.Function1;
import defi.PlaybackState;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_SyviNixFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager<Object> {

	// Generated Component
	public FragmentContextWrapper componentContext;

	// Generated Component
	public boolean disableGetContextFix;
	// Generated Component
	public volatile ComponentManager componentManager;
	// Generated Component
	public final Object componentManagerLock = new Object();
	// Generated Component
	public boolean injected = false;

	public Hilt_SyviNixFragment() {
		// Fixes the binding inflater for this fragment and its subclasses: the swap screen's, which its one
		// subclass (SwapFragment) casts the binding to.
		super((Function1) FragmentSwapBinding.Inflater.INSTANCE);
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked locking keeps one ComponentManager even when two threads make the first
		// call together. The volatile read keeps later calls lock-free.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = new ComponentManager(this);
				}
			}
		}
		return componentManager.getComponent();
	}

	// Generated Component
	@Override
	public Context getContext() {
		// Returns null before attach, when the host Context is null and the flag is false.
		// Otherwise it returns the wrapper, built here if absent.
		if (super.getContext() == null && !disableGetContextFix) {
			return null;
		} else {
			initComponentContext();
			return componentContext;
		}
	}

	// Generated Component
	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return FragmentViewModelFactories.provideViewModel(
            this,
            super.getDefaultViewModelProviderFactory()
        );
	}

	// Generated Component
	@Override
	public void onAttach(Context context) {
		// The base attach runs first so the host Context exists when it is wrapped.
		super.onAttach(context);
		initComponentContext();
		// inject() is virtual, so on a subclass that overrides it this call runs the override, not
		// the body below.
		inject();
	}

	// Generated Component
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Inflated views see a wrapper built from the inflater and this fragment as their Context.
		return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
	}

	// Generated Component
	public final void initComponentContext() {
		if (componentContext == null) {
			Context context = super.getContext();
			componentContext = new FragmentContextWrapper(context, this);
			// Set only when the wrapper is first built, from the host Context at that time.
			disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	// Generated Component
	public void inject() {
		// injected is never cleared, so only the first call fetches the component. The cast to
		// SyviNixFragment throws ClassCastException for any other type.
		if (!injected) {
			injected = true;
			PlaybackState component = (PlaybackState) generatedComponent();
			SyviNixFragment fragment = (SyviNixFragment) this;
			// only a null check on the component
			component.getClass();
		}
	}

	// Generated Component
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentContextWrapper componentContext = this.componentContext;
		// An existing wrapper whose Activity differs from the one now attaching makes this throw
		// IllegalStateException.
		if (!(componentContext == null
				|| ComponentManager.findActivity(componentContext)
				== activity)) throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initComponentContext();
		inject();
	}
}
