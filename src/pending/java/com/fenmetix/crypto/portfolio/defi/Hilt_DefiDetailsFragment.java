/*
 * Sets up Dagger Hilt injection for DefiDetailsFragment, which must be the concrete subclass
 * because both attach paths cast to it. On the first attach, the fragment wraps its base context
 * in a component context wrapper and lazily builds a FragmentComponentManager. It then injects
 * through the generated component exactly once. getContext and the layout inflater hand out that
 * wrapper instead of the raw context.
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
import com.walletconnect.m63;
import com.walletconnect.q55;
import com.walletconnect.q9e;
import com.walletconnect.v85;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_DefiDetailsFragment<VB extends q9e> extends BaseFragment<VB> implements v85 {
	/**
	 * Built once by ensureContextWrapper and returned from getContext afterwards.
	 */
	public ViewComponentManager.FragmentContextWrapper componentContext;
	/**
	 * Volatile so that the double-checked locking in l sees a fully built manager.
	 */
	public volatile FragmentComponentManager componentManager;
	/**
	 * Set before injection runs, so a second onAttach call does not inject again.
	 */
	public boolean componentInjected;

	public final Object componentLock = new Object();
	/**
	 * Taken from hz4.a on the base context; when true, getContext returns the wrapper even after
	 * the base context has become null.
	 */
	public boolean componentContextAvailable = false;

	public Hilt_DefiDetailsFragment(q55<? super LayoutInflater, ? extends VB> inflater) {
		super(inflater);
	}

	/**
	 * A no-op once the wrapper exists, so the wrapper stays bound to the first context it saw.
	 */
	public final void ensureContextWrapper() {
		if (this.componentContext == null) {
			this.componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
			this.componentContextAvailable = hz4.a(super.getContext());
		}
	}

	@Override
	public final Context getContext() {
		// Returns null only when there is no base context and the flag was never set; otherwise it
		// builds the wrapper if needed.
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
		// Passes on the first attach, when there is no wrapper yet, or when the wrapper's activity
		// is the one now passed in.
		e10.C(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContextWrapper();
		if (!this.componentInjected) {
			this.componentInjected = true;
			// The component is cast to m63 and its x method is called once per fragment instance.
			m63 injector = (m63) l();
			DefiDetailsFragment fragment = (DefiDetailsFragment) this;
			injector.x();
		}
	}

	@Override
	public final void onAttach(Context context) {
		// Same flow as the Activity overload, but without the same-activity check.
		super.onAttach(context);
		ensureContextWrapper();
		if (!this.componentInjected) {
			this.componentInjected = true;
			m63 injector = (m63) l();
			DefiDetailsFragment fragment = (DefiDetailsFragment) this;
			injector.x();
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
		LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
		// Clones the inflater into a wrapper context so that views inflated for this fragment get
		// the fragment-scoped context.
		return layoutInflaterOnGetLayoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflaterOnGetLayoutInflater, this));
	}
}
