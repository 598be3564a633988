package com.fenmetix.crypto.portfolio.connection.base;

import injection.ComponentManager;
import injection.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.portfolio.connection2.BaseConnectionEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.home.BaseHomeFragment;

import io.sentry.config.a_2;

import viewmodel.FragmentViewModelFactories;

/**
 * Root of the connection fragments. The methods here are not final so subclasses can override
 * them, and the component is built lazily.
 */
public abstract class Hilt_BaseConnectionFragment extends BaseHomeFragment implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public volatile ComponentManager generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Creates the wrapper once. The flag is computed from the context present at that moment and
     * never changes afterwards.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // This is null only when there is no host and the flag is unset. Otherwise the single
        // cached wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        // Overriding inject() changes what happens on every attach. Skipping the call leaves the
        // fragment unresolved.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = componentManager;
        // An existing wrapper must belong to this activity, so a retained instance cannot be
        // reattached elsewhere.
        c_2.h(wrapper == null || ComponentManager.unwrap(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        inject();
    }

    public void inject() {
        // Set before resolving so that both attach overloads resolve only once. A throw leaves the
        // flag set, with no retry.
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            BaseConnectionEntryPoint entryPoint = (BaseConnectionEntryPoint) generatedComponent();
            BaseConnectionFragment fragment = (BaseConnectionFragment) this;
            // Throws if the entry point is null. The cast above fails for an instance that is not
            // a BaseConnectionFragment.
            entryPoint.getClass();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is created on each call.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking over the volatile field. At most one manager is created, even
        // with concurrent callers.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new ComponentManager(this);
                }
            }
        }
        // This is called on every request, while the manager itself is reused.
        return generatedComponent.get();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The parent's factory is wrapped so view models are built through the component.
        return FragmentViewModelFactories.wrap(this, super.getDefaultViewModelProviderFactory());
    }
}
