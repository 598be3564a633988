/*
 * Attaches a chart fragment built on BaseAnalyticsFragment to a dependency component that is
 * created on first request and then reused. Attachment sets up a context wrapper once and runs a
 * one-time injection step. After that, getContext and the layout inflater hand out wrapped
 * contexts, and the superclass default view-model factory is passed through a shared helper.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.model.IModel;

import app.push.FragmentViewModelFactories;
import app.viewmodel.PayloadMarker;

public abstract class Hilt_StackedChartFragment<T extends IModel> extends BaseAnalyticsFragment<T> implements GeneratedComponentManager<Object> {
    /**
     * Written once under componentManagerLock and read without it afterwards, which is why it is
     * volatile.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_StackedChartFragment() {
        super();
    }

    @Override
    public final Object generatedComponent() {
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
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper around the parent inflater and this fragment is made on each call,
        // separate from the cached contextWrapper.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            // This reads super.getContext(), so initContextWrapper has to follow super.onAttach;
            // the flag is captured once, since contextWrapper is never reset here.
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or when the wrapper's activity is this same activity
        // instance; attaching the same object to a second activity throws.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        injectOnce();
    }

    /**
     * Injects once per object lifecycle.
     */
    private void injectOnce() {
        if (!injected) {
            // The flag flips first, so even a second attach through the other overload does not
            // repeat the lookup.
            injected = true;
            PayloadMarker payloadMarker = (PayloadMarker) generatedComponent();
            StackedChartFragment stackedChartFragment = (StackedChartFragment) this;
        }
    }
}
