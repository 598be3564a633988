/*
 * Backs a full-screen DeFi dialog whose context, layout inflater and default ViewModel factory are
 * routed through a FragmentContextWrapper tied to this instance. The first attach builds that
 * wrapper and runs a one-time entry point step against the component. The component comes from the
 * double-checked generatedComponent. Later calls to getContext return the wrapper while the host
 * context exists.
 */
package com.fenmetix.crypto.portfolio.defi.fragment;

import androidx.viewbinding.ViewBinding;

import defi.totalvalue.DefiFragmentBindingFactory;
import defi.totalvalue.DefiFragmentEntryPoint;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenDialogFragment;

import app.push.FragmentViewModelFactories;

/**
 * Owns a lazily created component manager. The binding factory is passed to the base at
 * construction, the full-screen dialog base DefiFragment names.
 */
public abstract class Hilt_DefiFragment<VB extends ViewBinding> extends BaseFullScreenDialogFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    /**
     * Read only once, when the wrapper is created; true lets getContext keep returning the wrapper
     * after the host context is gone.
     */
    public boolean disableGetContextFallback;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_DefiFragment() {
        super((kotlin.jvm.functions.Function1) DefiFragmentBindingFactory.Companion.getINFLATER());
    }

    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentContext;
        // Only this Activity overload checks the host; a wrapper bound to a different activity
        // means reattachment elsewhere.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        ensureComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            DefiFragmentEntryPoint entryPoint = (DefiFragmentEntryPoint) generatedComponent();
            DefiFragment fragment = (DefiFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager();
        // Shares the flag with the Activity overload, so one attach that reaches both runs the
        // step once.
        if (!injected) {
            injected = true;
            DefiFragmentEntryPoint entryPoint = (DefiFragmentEntryPoint) generatedComponent();
            DefiFragment fragment = (DefiFragment) this;
            entryPoint.getClass();
        }
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views see the fragment's wrapper, not the context of the inflater the base
        // returned.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensureComponentManager() {
        if (componentContext == null) {
            // Runs only while no wrapper exists, so the wrapper stays tied to the first host
            // context for this instance's life.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFallback = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: after detach with the fallback off, the base context is null and null is
        // returned instead of the stale wrapper.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Entered only while the manager is still null; rechecking under the lock keeps a
            // second waiting thread from replacing it.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested without their own factory get whatever provideViewModel builds from
        // the superclass default.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
