/*
 * Wires the earn protocols fragment to a ComponentManager created on first request and gives it a
 * FragmentContextWrapper in place of the host Context. Both attach callbacks build that wrapper
 * after the framework attach, then run a one-time step that fetches the component as
 * ComposeDefaults. getContext and onGetLayoutInflater hand out wrappers rather than the raw
 * Context, so views and callers see this fragment's wrapper.
 */
package com.fenmetix.crypto.defi.earn.protocol;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.earn.model.FragmentEarnProtocolsBindingInflater;
import earnprotocol.ComposeDefaults;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_EarnProtocolsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {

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

	public Hilt_EarnProtocolsFragment() {
		// The binding inflater is chosen here, not by subclasses, and passed through a raw
		// Function1 cast.
		super((kotlin.jvm.functions.Function1) FragmentEarnProtocolsBindingInflater.INSTANCE);
	}

	@Override
	public final Object generatedComponent() {
		// Two null checks around the lock. The outer one avoids locking on every call, and the
		// inner one ensures only one ComponentManager is stored even if two threads arrive
		// together.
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
		// Returns null only while the host Context is absent and the flag is false. In every other
		// case the wrapper is built if needed and returned.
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
		// The framework attach runs before the wrapper is built, so the wrapped Context is
		// non-null.
		super.onAttach(context);
		initComponentContext();
		// Runs on the first attach only. The cast to EarnProtocolsFragment throws
		// ClassCastException if the concrete class is any other type.
		if (!injected) {
			injected = true;
			ComposeDefaults component = (ComposeDefaults) generatedComponent();
			EarnProtocolsFragment fragment = (EarnProtocolsFragment) this;
			// only a null check on the component
			component.getClass();
		}
	}

	// Generated Component
	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// The clone carries a new wrapper on each call, so inflated views see this fragment's
		// wrapper rather than the raw inflater Context.
		return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
	}

	// Generated Component
	public final void initComponentContext() {
		// Builds the wrapper and flag once. Later calls leave both untouched, even if the host
		// Context has changed.
		if (componentContext == null) {
			Context context = super.getContext();
			componentContext = new FragmentContextWrapper(context, this);
			disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	// Generated Component
	@SuppressWarnings("deprecation")
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentContextWrapper componentContext = this.componentContext;
		// Throws IllegalStateException when a wrapper already exists for a different Activity,
		// which happens if one instance is attached to a second Activity.
		if (!(componentContext == null
				|| ComponentManager.findActivity(componentContext)
				== activity)) {
			throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		}
		initComponentContext();
		if (!injected) {
			injected = true;
			ComposeDefaults component = (ComposeDefaults) generatedComponent();
			EarnProtocolsFragment fragment = (EarnProtocolsFragment) this;
			// only a null check on the component
			component.getClass();
		}
	}
}
