/*
 * Gives a details screen a per-instance FragmentContextWrapper and a lazily built
 * ComponentManager. Its context, layout inflater and default ViewModel factory all run through
 * them. On attach, ensureComponentManager makes the wrapper once. A one-time step then fetches the
 * component from generatedComponent and casts it to the entry point type. From then on getContext
 * hands out the wrapper instead of the host's raw context.
 */
package com.fenmetix.crypto.portfolio.defi.fragment;

import androidx.viewbinding.ViewBinding;

import defi.totalvalue.DefiDetailsFragmentBindingFactory;
import defi.totalvalue.DefiDetailsFragmentEntryPoint;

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

import com.fenmetix.crypto.base.BaseFragment;


import app.push.FragmentViewModelFactories;

public abstract class Hilt_DefiDetailsFragment<VB extends ViewBinding>
        extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFallback;
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager fully built by
     * another thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the entry point is fetched and never cleared, so a later attach skips the step.
     */
    public boolean injected = false;

    public Hilt_DefiDetailsFragment() {
        super((kotlin.jvm.functions.Function1) DefiDetailsFragmentBindingFactory.Companion.getINFLATER());
    }

    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentContext;
        // A wrapper from an earlier attach whose activity differs from this one means the instance
        // is being attached to a new host while still holding the old wrapper, so it fails at
        // once.
        if (!(contextWrapper == null
                        || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        ensureComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            DefiDetailsFragmentEntryPoint entryPoint =
                    (DefiDetailsFragmentEntryPoint) generatedComponent();
            DefiDetailsFragment fragment = (DefiDetailsFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager();
        // The shared flag keeps the step from running twice if both overloads fire for one attach.
        if (!injected) {
            injected = true;
            DefiDetailsFragmentEntryPoint entryPoint =
                    (DefiDetailsFragmentEntryPoint) generatedComponent();
            DefiDetailsFragment fragment = (DefiDetailsFragment) this;
            entryPoint.getClass();
        }
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensureComponentManager() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFallback =
                    ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: while detached with the fallback off, super.getContext() is null and so is the
        // result; with it on, the wrapper from the last attach comes back.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // The lock is taken only while no manager exists; the second check stops two threads
            // that both saw null from building two managers.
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
        ViewModelProvider.Factory defaultFactory = super
                .getDefaultViewModelProviderFactory();
        return FragmentViewModelFactories.provideViewModel(this, defaultFactory);
    }
}
