/*
 * Gives the earn protocol detail fragment a lazily built component and a wrapped Context for its
 * views. generatedComponent creates the ComponentManager that the attach step reads.
 * initComponentContext builds componentContext and disableGetContextFix once, and getContext
 * depends on both. Each onAttach overload calls super first, then initComponentContext, then a
 * step guarded by injected.
 */
package com.fenmetix.crypto.defi.earn.pool;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import earn.EarnProtocolPoolsBindingInflater;
import notification.ConfirmationCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;

import app.push.FragmentViewModelFactories;

/**
 * The attach step casts this to EarnProtocolDetailFragment, so any other concrete subclass throws
 * ClassCastException on its first attach.
 */
public abstract class Hilt_EarnProtocolDetailFragment<VB extends ViewBinding> extends BaseFragment<VB>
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

    public Hilt_EarnProtocolDetailFragment() {
        // Passes EarnProtocolPoolsBindingInflater.INSTANCE to the base as a raw Function1, so the
        // inflater is fixed here for every subclass whatever VB it declares.
        super((kotlin.jvm.functions.Function1) EarnProtocolPoolsBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The volatile read skips the lock once the manager exists. The second check inside the
        // lock stops two racing threads from each building a ComponentManager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach, super.getContext() is null and the flag is still false, so this returns
        // null. Once the flag has been set true, the wrapper is returned even while the host
        // Context is null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(
            this,
            super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach must come first so that super.getContext() is already set when
        // initComponentContext wraps it.
        super.onAttach(context);
        initComponentContext();
        // injected is never reset, so reattaching the same instance skips this block.
        if (!injected) {
            injected = true;
            ConfirmationCallback component = (ConfirmationCallback) generatedComponent();
            EarnProtocolDetailFragment fragment = (EarnProtocolDetailFragment) this;
            // only a null check on the component
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get a wrapper built from the inflater and this
        // fragment.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = new FragmentContextWrapper(context, this);
            // Read from the host Context only on the first call and never refreshed afterwards.
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper componentContext = this.componentContext;
        // Passes on the first attach because the wrapper is still null. Later attaches pass only
        // if the Activity that findActivity locates behind the wrapper is the one now attaching.
        if (!(componentContext == null
                || ComponentManager.findActivity(componentContext)
                == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initComponentContext();
        if (!injected) {
            injected = true;
            ConfirmationCallback component = (ConfirmationCallback) generatedComponent();
            EarnProtocolDetailFragment fragment = (EarnProtocolDetailFragment) this;
            // only a null check on the component
            component.getClass();
        }
    }
}
