package com.fenmetix.crypto.home.more;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import more.MoreFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;

import com.fenmetix.crypto.home.BaseHomeFragment;

/**
 * Base for MoreFragment. It builds the component lazily, wraps the fragment's context, and runs
 * the injection step once per instance.
 */
public abstract class Hilt_MoreFragment extends BaseHomeFragment implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked lock. The volatile read avoids locking after creation, and the inner
        // check keeps creation to one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public FragmentContextWrapper componentContext;
    public boolean contextFromActivity;

    @Override
    public final Context getContext() {
        // Null only while detached and contextFromActivity is unset. Otherwise it always returns
        // the wrapper.
        if (super.getContext() == null && !contextFromActivity) {
            return null;
        } else {
            ensureComponentContext();
            return componentContext;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Inflated views get a context wrapping this fragment.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    /**
     * Built once; later calls keep the first context even if the host changes.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextFromActivity = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // Limits injection to one run when both onAttach overloads fire.
        if (!injected) {
            injected = true;
            MoreFragment moreFragment = (MoreFragment) this;
            ((MoreFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on first attach or when the activity matches the one behind the existing wrapper.
        // Since the wrapper is never rebuilt, a new activity would leave it stale.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        ensureComponentContext();
        if (!injected) {
            injected = true;
            MoreFragment moreFragment = (MoreFragment) this;
            ((MoreFragmentInjector) generatedComponent()).getClass();
        }
    }
}
