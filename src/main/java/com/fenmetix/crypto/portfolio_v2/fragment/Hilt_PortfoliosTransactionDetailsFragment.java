/*
 * Base for the portfolio transaction-details bottom sheet, extending BaseBottomSheetFragment with
 * binding type VB. A ComponentManager made on first use under a lock supplies the component
 * object. Attach wraps the host context, rejects a switch to another activity, and on the first
 * attach casts the component to PortfoliosTransactionDetailsFragmentInjector. The wrapper replaces
 * the raw context in getContext and the inflater. ViewModel creation defaults go through
 * FragmentViewModelFactories.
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


import app.portfolio.ui.HistoryDetailsBindingInflater;
import portfolio.PortfoliosTransactionDetailsFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PortfoliosTransactionDetailsFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked read in generatedComponent observes either null or a fully
     * constructed manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the component is fetched; that order keeps a failed cast from running again on a
     * later attach.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The outer check avoids locking once the manager exists, and the inner one resolves a
        // race on first use.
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
     * Guarded by the null check, so the wrapper and contextInjected are fixed by the first call
     * that reaches here.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Uses the superclass getter; the overridden getContext would loop back into this
            // method.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: after detach the base context is null; if contextInjected is false this yields
        // null, otherwise the old wrapper.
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
        // Attaching the same instance to a second, different activity throws here instead of
        // keeping a wrapper for the first.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException if the component lacks the
            // PortfoliosTransactionDetailsFragmentInjector interface.
            PortfoliosTransactionDetailsFragmentInjector injector = (PortfoliosTransactionDetailsFragmentInjector) generatedComponent();
            PortfoliosTransactionDetailsFragment fragment = (PortfoliosTransactionDetailsFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Skips the activity comparison; the shared injected flag still limits the cast to one
        // run.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            PortfoliosTransactionDetailsFragmentInjector injector = (PortfoliosTransactionDetailsFragmentInjector) generatedComponent();
            PortfoliosTransactionDetailsFragment fragment = (PortfoliosTransactionDetailsFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call clones with a new wrapper, so inflated views see this fragment's wrapped
        // context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns provideViewModel's result for this fragment, with the superclass factory as
        // input.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_PortfoliosTransactionDetailsFragment() {
        // HistoryDetailsBindingInflater.INSTANCE is passed as a raw Function1, so its binding type
        // is not checked against VB.
        super((kotlin.jvm.functions.Function1) HistoryDetailsBindingInflater.INSTANCE);
    }
}
