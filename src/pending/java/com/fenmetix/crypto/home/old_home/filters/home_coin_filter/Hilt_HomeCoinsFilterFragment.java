/*
 * Base class for HomeCoinsFilterFragment that supplies a dependency-injection component and a
 * wrapped context. The component is created lazily on first request. The context wrapper is
 * created once, on attach or on the first getContext call, and is then returned from getContext
 * and used for layout inflation. onAttach retrieves the component only once, guarded by
 * injectedFlag.
 */
package com.fenmetix.crypto.home.old_home.filters.home_coin_filter;

import binding.ViewBindingHolder;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import app.filters.coins.FilterBindingInflater;
import coinfilter.ProgressStyle;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_HomeCoinsFilterFragment<VB extends ViewBindingHolder> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    /**
     * volatile together with the lock below gives double-checked creation, so concurrent callers
     * build a single ComponentManager.
     */
    public volatile ComponentManager generatedComponentManager;
    public boolean injected;
    public boolean injectedFlag = false;
    public final Object componentManagerLock = new Object();

    public Hilt_HomeCoinsFilterFragment() {
        super(FilterBindingInflater.inflater);
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new ComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach, when there is no base context and injected is false, null is returned
        // instead of a wrapper around a null context.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        ensureComponentManager();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            Context baseContext = super.getContext();
            this.componentManager = new FragmentContextWrapper(baseContext, this);
            // injected is computed once, together with the wrapper, from the base context.
            this.injected = io.sentry.config.a_2.m(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        // injectedFlag makes the component lookup and casts run at most once across both onAttach
        // overloads.
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((ProgressStyle) generatedComponent()).getClass();
            HomeCoinsFilterFragment _this = (HomeCoinsFilterFragment) this;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.componentManager;
        // The condition passed to c_2.h holds when no wrapper exists yet or when the wrapper
        // resolves to the activity now attaching.
        c_2.h(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((ProgressStyle) generatedComponent()).getClass();
            HomeCoinsFilterFragment _this = (HomeCoinsFilterFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater result = super.onGetLayoutInflater(bundle);
        // Cloning with a FragmentContextWrapper makes views inflated by this fragment see the
        // wrapped context.
        return result.cloneInContext(new FragmentContextWrapper(result, this));
    }
}
