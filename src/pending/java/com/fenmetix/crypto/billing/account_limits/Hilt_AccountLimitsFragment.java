package com.fenmetix.crypto.billing.account_limits;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import accountlimits.AccountLimitsInjector;
import com.bumptech.glide.c_2;
import com.fenmetix.crypto.home.BaseHomeFragment;
import component.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import io.sentry.config.a_2;
import app.push.FragmentViewModelFactories;

/**
 * Owns a single lazily built component manager and wrapped context for its lifetime.
 */
public abstract class Hilt_AccountLimitsFragment extends BaseHomeFragment implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    public boolean needsContextFix;
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Volatile read plus locked recheck: later calls avoid the lock, and concurrent first
        // calls still create one manager.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Context getContext() {
        // Null only while no host context exists and needsContextFix is false; otherwise the
        // wrapper is created on demand.
        if (super.getContext() == null && !this.needsContextFix) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the fragment-bound wrapper, so inflated views see it rather
        // than the host's context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper must exist before inject, since the component is resolved against this
        // fragment.
        this.ensureComponentContext();
        this.inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is never replaced, so attaching to a different activity than the one it
        // resolves to breaks this condition.
        c_2.h(this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentContext();
        this.inject();
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.needsContextFix = a_2.m(super.getContext());
        }
    }

    protected void inject() {
        // Flag set before injecting; a second attach call skips it, and the cast assumes an
        // AccountLimitsFragment.
        if (!this.injected) {
            this.injected = true;
            ((AccountLimitsInjector)this.generatedComponent()).injectAccountLimitsFragment((AccountLimitsFragment)this);
        }
    }
}
