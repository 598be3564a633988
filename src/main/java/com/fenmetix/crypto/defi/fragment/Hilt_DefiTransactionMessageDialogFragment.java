/*
 * Gives DefiTransactionMessageDialogFragment its component, Context and view model factory.
 * generatedComponent builds one ComponentManager and asks it for the component on each call.
 * initComponentContext makes the single FragmentContextWrapper that getContext, inflation and both
 * onAttach overloads share. Either overload may run first, and only the Activity one refuses a
 * second attach to another activity.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import defi.ActionPortfolioViewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import app.push.FragmentViewModelFactories;

import kotlin.jvm.functions.Function1;

/**
 * Base for DefiTransactionMessageDialogFragment, a bottom sheet, with a lazily built component, wrapped Context and
 * one-time attach step. The attach casts need the instance to be DefiTransactionMessageDialogFragment.
 */
public abstract class Hilt_DefiTransactionMessageDialogFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {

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

	public Hilt_DefiTransactionMessageDialogFragment(Function1<? super LayoutInflater, ? extends VB> inflate) {
		super(inflate);
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked locking: the unlocked read skips the lock once the manager exists,
		// volatile publishes it fully built, and the second check stops two threads that both saw
		// null from building two managers.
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
		// Before attach, null is returned rather than a wrapper around no Context; once the
		// fix-disabled flag read at attach is set, the wrapper built then keeps being returned
		// even when super.getContext is null.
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
		super.onAttach(context);
		initComponentContext();
		// injected is shared with the Activity overload, so when both overloads run during one
		// attach, the component is fetched and cast only once.
		if (!injected) {
			injected = true;
			// Throws ClassCastException if the component is not a ActionPortfolioViewModel.
			ActionPortfolioViewModel component = (ActionPortfolioViewModel) generatedComponent();
			DefiTransactionMessageDialogFragment fragment = (DefiTransactionMessageDialogFragment) this;
			// only a null check on the component
			component.getClass();
		}
	}

	// Generated Component
	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated through the returned inflater get a FragmentContextWrapper around the
		// original inflater and this fragment instead of the inflater's own Context.
		return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
	}

  // Generated Component
  public final void initComponentContext() {
    // The wrapper is made once per instance and later calls keep it, which is why the Activity
    // overload compares activities before calling this.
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
    // This runs before initComponentContext, so a first attach passes with a null wrapper; on a
    // later attach, the activity found from the old wrapper must be the new one, or the exception
    // is thrown.
    if (!(componentContext == null
            || ComponentManager.findActivity(componentContext)
            == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    }
    initComponentContext();
    if (!injected) {
      injected = true;
      ActionPortfolioViewModel component = (ActionPortfolioViewModel) generatedComponent();
      DefiTransactionMessageDialogFragment fragment = (DefiTransactionMessageDialogFragment) this;
      // only a null check on the component
      component.getClass();
    }
  }
}
