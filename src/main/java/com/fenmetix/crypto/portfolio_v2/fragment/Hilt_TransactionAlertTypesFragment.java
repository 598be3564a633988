/*
 * Base for the transaction-alert-types bottom sheet, extending BaseBottomSheetFragment with
 * binding type VB. generatedComponent lazily builds one ComponentManager per instance and returns
 * its component. Each attach makes sure the FragmentContextWrapper exists, and the first one casts
 * the component to TransactionAlertTypesFragmentInjector. The Activity overload also refuses
 * re-attachment to a different activity. The wrapper stands in for the host context in getContext
 * and inflation.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;


import app.portfolio.ui.TransactionAlertTypesBindingInflater;
import portfolio.TransactionAlertTypesFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_TransactionAlertTypesFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the lock-free fast path in generatedComponent is sound.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Shared by both onAttach overloads; it is set before the cast, so the cast is attempted once
     * even if it throws.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The double check means the lock is only taken while no manager exists yet, and only one
        // manager is ever assigned.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    public FragmentContextWrapper componentContext;
    public boolean contextInjected;

    /**
     * Only the first call does work; it fixes the wrapper and the contextInjected answer for this
     * instance.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Built from super.getContext(), because calling the overridden getContext here would
            // re-enter this method.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Pre-attach example: the base context is null and contextInjected is false, so the result
        // is null and no wrapper is made.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper componentContext = this.componentContext;
        // Passes with no cached wrapper or a matching activity; otherwise IllegalStateException
        // stops reuse of a wrapper bound to another host.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // ClassCastException here means the component does not implement
            // TransactionAlertTypesFragmentInjector.
            TransactionAlertTypesFragmentInjector injector = (TransactionAlertTypesFragmentInjector) generatedComponent();
            TransactionAlertTypesFragment fragment = (TransactionAlertTypesFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Same setup and one-time cast as the Activity overload, minus the host comparison.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            TransactionAlertTypesFragmentInjector injector = (TransactionAlertTypesFragmentInjector) generatedComponent();
            TransactionAlertTypesFragment fragment = (TransactionAlertTypesFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call gets a fresh wrapper, so inflated views resolve context through this fragment.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is handed to provideViewModel, whose result is returned
        // as is.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_TransactionAlertTypesFragment() {
        // Uses the inflater's INFLATOR field as a raw Function1, so its binding type is not
        // checked against VB.
        super((kotlin.jvm.functions.Function1) TransactionAlertTypesBindingInflater.INFLATOR);
    }
}
