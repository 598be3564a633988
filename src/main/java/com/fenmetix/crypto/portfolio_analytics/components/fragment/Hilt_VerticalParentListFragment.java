/*
 * Prepares a list fragment based on BaseAnalyticsFragment for dependency injection: a component
 * manager is made lazily, a context wrapper is built on attach, and injection runs only once per
 * instance. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory route their
 * results through a context wrapper, this fragment or the shared factory helper.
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
import app.viewmodel.StateMarker;


public abstract class Hilt_VerticalParentListFragment<T extends IModel> extends BaseAnalyticsFragment<T> implements GeneratedComponentManager<Object> {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    /**
     * Guards injectOnce; it is never cleared, so detaching and reattaching the same instance does
     * not inject again.
     */
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_VerticalParentListFragment() {
        super();
    }

    @Override
    public final Object generatedComponent() {
        // The outer test avoids locking on every call; the inner one, under the lock, covers the
        // race where two threads both found the field null.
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
        // Example: called after attach, the base context is non-null, so the wrapper is built if
        // needed and returned instead of the raw context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory and this fragment go to
        // FragmentViewModelFactories.provideViewModel, and whatever it returns becomes the default
        // factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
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
            injected = true;
            // The cast throws ClassCastException if generatedComponent yields something that is
            // not a StateMarker.
            StateMarker stateMarker = (StateMarker) generatedComponent();
            VerticalParentListFragment verticalParentListFragment = (VerticalParentListFragment) this;
        }
    }
}
