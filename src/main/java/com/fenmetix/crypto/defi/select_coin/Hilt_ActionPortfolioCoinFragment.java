/*
 * Gives the portfolio coin fragment its component access, context wrapping and view model factory.
 * The first onAttach builds a cached context wrapper and then fetches the component a single time,
 * guarded by the injected flag. generatedComponent creates the manager lazily under a lock, and
 * getContext serves the cached wrapper. Inflaters get a new wrapper on every call.
 */
package com.fenmetix.crypto.defi.select_coin;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseKtFragment;

import selectcoin.ActionPortfolioCoinComponent;

/**
 * Not generic, unlike the binding-based bases; it extends BaseKtFragment directly.
 */
public abstract class Hilt_ActionPortfolioCoinFragment extends BaseKtFragment
        implements GeneratedComponentManager<Object> {

    /**
     * Cached wrapper. Once created, it is never replaced by this class.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Comes from the base context at the time the wrapper is first built. It lets getContext keep
     * returning the wrapper after the base context is gone.
     */
    public boolean hasFallbackContext;

    public volatile ComponentManager componentManager;
    /**
     * Separate monitor that guards only the creation of componentManager.
     */
    public final Object componentManagerLock = new Object();

    /**
     * Prevents a second component lookup when both onAttach overloads run for the same attach.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. Because the field is volatile, the fast path reads a fully built
        // manager without taking the lock.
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
        // Returns null before attach unless the fallback flag is set. Otherwise it lazily builds
        // the wrapper and returns it.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base factory is passed along so FragmentViewModelFactories can build on it.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // Built only once from the base context at that moment; later calls keep the first
        // wrapper.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            hasFallbackContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeated attach is accepted only if the cached wrapper still resolves to the same
        // activity; the first attach passes because the wrapper is still null.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        }
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            ActionPortfolioCoinComponent component =
                    (ActionPortfolioCoinComponent) generatedComponent();
            ActionPortfolioCoinFragment fragment = (ActionPortfolioCoinFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the Activity overload, this path does no activity comparison before building the
        // wrapper.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            ActionPortfolioCoinComponent component =
                    (ActionPortfolioCoinComponent) generatedComponent();
            ActionPortfolioCoinFragment fragment = (ActionPortfolioCoinFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made per call rather than reusing componentContext.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }

}
