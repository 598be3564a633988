/*
 * Wires HomeCoinsFilterQuantityFragment, a bottom-sheet fragment, to a component and a wrapped
 * context. generatedComponent builds a ComponentManager once under a lock and asks it for the
 * component. The first attach creates a FragmentContextWrapper that getContext hands out from then
 * on, and layout inflaters are cloned around a fresh wrapper. Both onAttach overloads end in the
 * same guarded block, which the injected flag limits to one run per instance.
 */
package com.fenmetix.crypto.home.old_home.filters.home_coin_filter_quantity;

import binding.ViewBindingHolder;

import components.ComponentManager;
import components.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import app.homefilter.FilterQuantityBindingInflater;
import filterquantity.FilterQuantityEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import io.sentry.config.a_2;

public abstract class Hilt_HomeCoinsFilterQuantityFragment<VB extends ViewBindingHolder> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager {
    /**
     * Published under componentManagerLock and read without it. The volatile modifier keeps that
     * unlocked read from seeing a half-built manager.
     */
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentManagerLock = new Object();
    /**
     * Plain field with no synchronization; it is read and written only in the onAttach overloads.
     */
    public boolean injected = false;

    public Hilt_HomeCoinsFilterQuantityFragment() {
        // FilterQuantityBindingInflater.INFLATER is the value passed up to
        // BaseBottomSheetFragment's constructor.
        super(FilterQuantityBindingInflater.INFLATER);
    }


    @Override
    public final Object generatedComponent() {
        // Outer test avoids locking on every call after the first; the inner test settles the race
        // when two threads both see null.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        // Unlike the main-source variants, this one reads the component through the manager's
        // generatedComponent method.
        return this.componentManager.generatedComponent();
    }

    public final void injectIfNeeded() {
        // Runs its body only while componentContext is null, so the wrapper and the flag are fixed
        // at the first attach.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            // The flag takes the value of a_2.m applied to the base context at the moment the
            // wrapper is built.
            this.disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: before any attach, super.getContext() is null and the flag is false, so the
        // result is null; after injectIfNeeded, the wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodels.FragmentViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // Calling the base first gives super.getContext() a value before the wrapper is built from
        // it.
        super.onAttach(context);
        injectIfNeeded();
        if (!this.injected) {
            // Setting the flag before the casts means a failing cast still leaves it true, so the
            // block is not retried on a later attach.
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            FilterQuantityEntryPoint entryPoint = (FilterQuantityEntryPoint) generatedComponent();
            HomeCoinsFilterQuantityFragment fragment = (HomeCoinsFilterQuantityFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // A new wrapper is made around the inflater for each clone, independent of
        // componentContext.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper context = this.componentContext;
        // The condition handed to c_2.h holds when no wrapper has been built yet or the wrapper's
        // activity is this same activity.
        c_2.h(context == null || ComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            FilterQuantityEntryPoint entryPoint = (FilterQuantityEntryPoint) generatedComponent();
            HomeCoinsFilterQuantityFragment fragment = (HomeCoinsFilterQuantityFragment) this;
            entryPoint.getClass();
        }
    }

    /**
     * Stays false unless injectIfNeeded sets it from a_2.m.
     */
    public boolean disableGetContextFix;

}
