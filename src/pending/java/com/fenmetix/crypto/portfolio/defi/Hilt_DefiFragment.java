/*
 * Prepares Dagger Hilt injection for DefiFragment, the only subclass the casts here allow. The
 * first attach wraps the base context, builds the FragmentComponentManager lazily under a lock,
 * and injects through the generated component, guarded by a flag so it happens once. Later
 * getContext calls and the layout inflater return the wrapper instead of the raw context.
 */
package com.fenmetix.crypto.portfolio.defi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;
import com.walletconnect.e10;
import com.walletconnect.h53;
import com.walletconnect.hz4;
import com.walletconnect.q55;
import com.walletconnect.q9e;
import com.walletconnect.s63;
import com.walletconnect.v85;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_DefiFragment<VB extends q9e> extends BaseFragment<VB> implements v85 {
	/**
	 * Created lazily by ensureContextWrapper; getContext returns this rather than the base
	 * context.
	 */
	public ViewComponentManager.FragmentContextWrapper componentContext;
	/**
	 * Volatile because l reads it outside the lock in its double-checked creation.
	 */
	public volatile FragmentComponentManager componentManager;
	/**
	 * Flipped to true before the injector is called, so repeated attaches skip injection.
	 */
	public boolean componentInjected;

	public final Object componentLock = new Object();
	/**
	 * Comes from hz4.a on the base context and lets getContext keep returning the wrapper once the
	 * base context is gone.
	 */
	public boolean componentContextAvailable = false;

	public Hilt_DefiFragment(q55<? super LayoutInflater, ? extends VB> inflater) {
		super(inflater);
	}

	/**
	 * Does nothing after the first call, which keeps the wrapper tied to the original context.
	 */
	public final void ensureContextWrapper() {
		if (this.componentContext == null) {
			this.componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
			this.componentContextAvailable = hz4.a(super.getContext());
		}
	}

	@Override
	public final Context getContext() {
		// Null is returned only when both the base context is missing and the flag is false.
		if (super.getContext() == null && !this.componentContextAvailable) {
			return null;
		}
		ensureContextWrapper();
		return this.componentContext;
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return h53.b(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public final Object l() {
		if (this.componentManager == null) {
			synchronized (this.componentLock) {
				if (this.componentManager == null) {
					this.componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return this.componentManager.generatedComponent();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = this.componentContext;
		// Fails on a reattach to a different activity than the one the existing wrapper belongs
		// to; a first attach always passes.
		e10.C(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContextWrapper();
		if (!this.componentInjected) {
			this.componentInjected = true;
			// Casts the component to s63 and calls T exactly once for this instance.
			s63 injector = (s63) l();
			DefiFragment fragment = (DefiFragment) this;
			injector.T();
		}
	}

	@Override
	public final void onAttach(Context context) {
		// Follows the Activity overload except for the same-activity check.
		super.onAttach(context);
		ensureContextWrapper();
		if (!this.componentInjected) {
			this.componentInjected = true;
			s63 injector = (s63) l();
			DefiFragment fragment = (DefiFragment) this;
			injector.T();
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
		LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
		// Inflated views receive a fragment-scoped wrapper context through this cloned inflater.
		return layoutInflaterOnGetLayoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflaterOnGetLayoutInflater, this));
	}
}
