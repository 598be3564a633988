/*
 * Base for the fragment that selects a coin to receive into a portfolio, on BaseFragment with
 * binding type VB. It implements GeneratedComponentManager raw, with no type argument. A lazily
 * made ComponentManager supplies the component, which the first attach casts to
 * PortfoliosSelectReceiveCoinFragmentInjector. The cached FragmentContextWrapper is what
 * getContext returns, and the Activity attach path checks it still resolves to the current
 * activity.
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

import com.fenmetix.crypto.base.BaseFragment;

import app.portfolio.ui.SelectReceiveCoinBindingInflater;
import portfolio.PortfoliosSelectReceiveCoinFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PortfoliosSelectReceiveCoinFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {
    /**
     * Volatile, so the first null check in generatedComponent can run without the lock and still
     * see a complete manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Ensures the injector cast happens once per instance even if both onAttach overloads run.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The locked second check keeps two threads arriving together from each creating a
        // manager.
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
     * Later calls do nothing; the first decides both the wrapper and the contextInjected flag.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Built from super.getContext(), since the overridden getContext would call back into
            // this method.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only while the base context is null and the flag is false, for example
        // before any attach.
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
        // No wrapper yet, or one whose activity matches, passes; a wrapper from another activity
        // triggers IllegalStateException.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless the component implements
            // PortfoliosSelectReceiveCoinFragmentInjector.
            PortfoliosSelectReceiveCoinFragmentInjector injector = (PortfoliosSelectReceiveCoinFragmentInjector) generatedComponent();
            PortfoliosSelectReceiveCoinFragment fragment = (PortfoliosSelectReceiveCoinFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The same wrapper setup and one-time cast as the Activity path, without the host
        // comparison.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            PortfoliosSelectReceiveCoinFragmentInjector injector = (PortfoliosSelectReceiveCoinFragmentInjector) generatedComponent();
            PortfoliosSelectReceiveCoinFragment fragment = (PortfoliosSelectReceiveCoinFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper is made per call rather than reusing componentContext.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to provideViewModel with this fragment and the superclass factory, returning
        // its result.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_PortfoliosSelectReceiveCoinFragment() {
        // The raw Function1 cast means the inflater's binding type is not checked against VB at
        // compile time.
        super((kotlin.jvm.functions.Function1) SelectReceiveCoinBindingInflater.Companion.getInstance());
    }
}
