/*
 * Puts BaseHomeFragment under a component-aware layer for HomeFragment. generatedComponent lazily
 * creates one ComponentManager under a lock and returns the component it gives. injectIfNeeded
 * builds a FragmentContextWrapper at the first attach, and getContext and onGetLayoutInflater hand
 * out wrapped contexts from then on. The injected flag confines the shared block in both onAttach
 * overloads to one run per fragment instance.
 */
package com.fenmetix.crypto.home.old_home.home_page;

import components.ComponentManager;
import components.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import homepage.HomeFragmentEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.home.BaseHomeFragment;

import io.sentry.config.a_2;

public abstract class Hilt_HomeFragment extends BaseHomeFragment implements GeneratedComponentManager {
    /**
     * Volatile so other threads reading it outside the lock see it only after construction.
     */
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentManagerLock = new Object();
    /**
     * Without this flag the block would repeat each time onAttach runs.
     */
    public boolean injected = false;


    @Override
    public final Object generatedComponent() {
        // The unlocked check is the fast path; the locked recheck prevents two managers when
        // threads race on the first call.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void injectIfNeeded() {
        // The first call fixes both the wrapper and the flag; later calls do nothing.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Null is returned only while detached and the flag is false; otherwise the method builds
        // the wrapper if needed and returns it.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The returned factory comes from viewmodels.FragmentViewModelFactories, given this
        // fragment and the base factory.
        return viewmodels.FragmentViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // The base must run before injectIfNeeded so the wrapper wraps the real host context.
        super.onAttach(context);
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            HomeFragmentEntryPoint entryPoint = (HomeFragmentEntryPoint) generatedComponent();
            // The self-cast assumes the concrete class is HomeFragment; any other subclass fails
            // here.
            HomeFragment fragment = (HomeFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each clone gets its own wrapper built around the inflater.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper context = this.componentContext;
        // c_2.h receives true when there is no wrapper yet or the wrapper's activity equals the
        // one being attached.
        c_2.h(context == null || ComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            HomeFragmentEntryPoint entryPoint = (HomeFragmentEntryPoint) generatedComponent();
            HomeFragment fragment = (HomeFragment) this;
            entryPoint.getClass();
        }
    }

    /**
     * Starts false and changes only in injectIfNeeded.
     */
    public boolean disableGetContextFix;

}
