/*
 * Gives the connection sheet one ComponentManager, created on demand, and a FragmentContextWrapper
 * built at attach. getContext and onGetLayoutInflater return wrappers instead of the raw host
 * Context. The view model factory comes from FragmentViewModelFactories, seeded with the framework
 * default. Each attach overload runs the framework attach, then initComponentContext, then a step
 * that fetches the component as IncludedLayoutBinding under the injected guard.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.defi2.ConnectionBindingInflater;
import defi.IncludedLayoutBinding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

import app.push.FragmentViewModelFactories;

/**
 * Base for SyviNixConnectionFragment, a full-screen bottom sheet, with a lazily built
 * component, wrapped Context and one-time attach step. The attach casts need the instance to be
 * SyviNixConnectionFragment.
 */
public abstract class Hilt_SyviNixConnectionFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB>
		implements GeneratedComponentManager<Object> {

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

	public Hilt_SyviNixConnectionFragment() {
		// ConnectionBindingInflater.INSTANCE, cast to a raw Function1, is the inflater for every
		// subclass.
		super((Function1) ConnectionBindingInflater.INSTANCE);
	}

	@Override
	public final Object generatedComponent() {
		// The volatile field plus a recheck under the lock means concurrent first calls store a
		// single ComponentManager.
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
	public final Context getContext() {
		// Null is returned only while there is no host Context and disableGetContextFix is false.
		// Otherwise the wrapper is created if absent and returned.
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
	public final void onAttach(Context context) {
		// Calling the base first guarantees the host Context exists before initComponentContext
		// wraps it.
		super.onAttach(context);
		initComponentContext();
		// The cast to SyviNixConnectionFragment throws ClassCastException for any other concrete
		// type. The flag limits the block to one run.
		if (!injected) {
			injected = true;
			IncludedLayoutBinding component = (IncludedLayoutBinding) generatedComponent();
			SyviNixConnectionFragment fragment = (SyviNixConnectionFragment) this;
			// only a null check on the component
			component.getClass();
		}
	}

	// Generated Component
	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Each call returns a clone whose Context is a new wrapper for this fragment.
		return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
	}

	// Generated Component
	public final void initComponentContext() {
		if (componentContext == null) {
			Context context = super.getContext();
			componentContext = new FragmentContextWrapper(context, this);
			// Computed once from the host Context when the wrapper is built.
			disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	// Generated Component
	@SuppressWarnings("deprecation")
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentContextWrapper componentContext = this.componentContext;
		// Passes on the first attach and on reattach to the same Activity. It throws when the
		// Activity behind the wrapper differs.
		if (!(componentContext == null
				|| ComponentManager.findActivity(componentContext)
				== activity)) throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initComponentContext();
		if (!injected) {
			injected = true;
			IncludedLayoutBinding component = (IncludedLayoutBinding) generatedComponent();
			SyviNixConnectionFragment fragment = (SyviNixConnectionFragment) this;
			// only a null check on the component
			component.getClass();
		}
	}
}
