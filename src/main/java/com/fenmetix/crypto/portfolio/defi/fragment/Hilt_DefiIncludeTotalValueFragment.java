/*
 * Serves a bottom-sheet fragment showing a DeFi total value. Its context, inflated views and
 * default ViewModel factory go through a FragmentContextWrapper and a ComponentManager made for
 * this instance. Attaching creates the wrapper once and runs a single entry point check on the
 * component. The component comes from generatedComponent, which builds its manager under a lock on
 * first use.
 */
package com.fenmetix.crypto.portfolio.defi.fragment;

import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;

import defi.totalvalue.TotalValueBindingInflater;
import defi.totalvalue.DefiIncludeTotalValueFragmentEntryPoint;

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

import com.fenmetix.crypto.base.BaseBottomSheetFragment;


import app.push.FragmentViewModelFactories;

public abstract class Hilt_DefiIncludeTotalValueFragment<VB extends ViewBinding>
        extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFallback;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_DefiIncludeTotalValueFragment() {
        // The base is handed the shared TotalValueBindingInflater instance as its binding inflater
        // function; the raw Function1 cast drops the type arguments.
        super((Function1) TotalValueBindingInflater.INSTANCE);
    }

    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentContext;
        // With no wrapper yet this passes; an existing one must resolve to the same activity or
        // the attach is rejected.
        if (!(contextWrapper == null
                        || ComponentManager.findActivity(contextWrapper) == activity)) throw new IllegalStateException(
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        if (!injected) {
            injected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            DefiIncludeTotalValueFragmentEntryPoint entryPoint =
                    (DefiIncludeTotalValueFragmentEntryPoint) generatedComponent();
            DefiIncludeTotalValueFragment fragment = (DefiIncludeTotalValueFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager();
        // The flag set by either overload means this block runs at most once per instance.
        if (!injected) {
            injected = true;
            DefiIncludeTotalValueFragmentEntryPoint entryPoint =
                    (DefiIncludeTotalValueFragmentEntryPoint) generatedComponent();
            DefiIncludeTotalValueFragment fragment = (DefiIncludeTotalValueFragment) this;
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
        // Uses super.getContext() because this class's getContext calls back into this method.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFallback =
                    ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when the base has no context and the fallback is not disabled;
        // otherwise the wrapper is created if needed and returned.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // The manager is built with this fragment and kept; later calls skip the lock
                    // because the volatile field is already set.
                    componentManager = new ComponentManager(this);
                }
            }
        }

        return componentManager.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base default factory is wrapped by provideViewModel, and the result is what the
        // fragment reports as its default.
        ViewModelProvider.Factory defaultFactory = super
                .getDefaultViewModelProviderFactory();
        return FragmentViewModelFactories.provideViewModel(this, defaultFactory);
    }
}
