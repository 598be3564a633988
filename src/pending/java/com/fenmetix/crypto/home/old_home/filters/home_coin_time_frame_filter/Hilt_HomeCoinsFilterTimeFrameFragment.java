/*
 * Sets up component access and a wrapped context for HomeCoinsFilterTimeFrameFragment on top of
 * BaseBottomSheetFragment. The ComponentManager is created once, lazily, with double-checked
 * locking, and generatedComponent reads the component through it. At the first attach,
 * injectIfNeeded builds a FragmentContextWrapper that getContext reuses afterwards, while
 * onGetLayoutInflater wraps each cloned inflater separately. The shared onAttach block is gated by
 * the injected flag, so it runs once even when both overloads fire.
 */
package com.fenmetix.crypto.home.old_home.filters.home_coin_time_frame_filter;

import binding.ViewBindingHolder;

import components.ComponentManager;
import components.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import home.filter.timeframe.TimeFrameBindingInflater;
import timeframe.TimeFrameEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import io.sentry.config.a_2;

public abstract class Hilt_HomeCoinsFilterTimeFrameFragment<VB extends ViewBindingHolder> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager {
    /**
     * Null until the first generatedComponent call; volatile makes the unlocked null test in that
     * method reliable across threads.
     */
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentManagerLock = new Object();
    /**
     * Guards the entry-point block so that a repeated attach does not run it again.
     */
    public boolean injected = false;

    public Hilt_HomeCoinsFilterTimeFrameFragment() {
        // Passes TimeFrameBindingInflater.inflater to the base constructor.
        super(TimeFrameBindingInflater.inflater);
    }


    @Override
    public final Object generatedComponent() {
        // The lock is taken only while the manager is still null, and the second test inside it
        // keeps the creation to one manager.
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
        // Once set, componentContext is never cleared here, so later attaches reuse the first
        // wrapper.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            // The flag is read together with the wrapper, from the same base context, and is not
            // recomputed afterwards.
            this.disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A null base context yields null unless the flag is true. With the flag true, a detached
        // fragment still gets its cached wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory that viewmodels.FragmentViewModelFactories builds from this fragment and the
        // base factory is returned as is.
        return viewmodels.FragmentViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // The base attach comes first, so the wrapper is built from a non-null host context.
        super.onAttach(context);
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            TimeFrameEntryPoint entryPoint = (TimeFrameEntryPoint) generatedComponent();
            // The cast to TimeFrameEntryPoint and the self-cast each throw ClassCastException if
            // the types do not match.
            HomeCoinsFilterTimeFrameFragment fragment = (HomeCoinsFilterTimeFrameFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The wrapper here is built from the inflater, so it is a different object from
        // componentContext.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper context = this.componentContext;
        // The first argument is true on a first attach (no wrapper yet) or when the wrapper's
        // activity is this one; it is false for a different activity.
        c_2.h(context == null || ComponentManager.findActivity(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            TimeFrameEntryPoint entryPoint = (TimeFrameEntryPoint) generatedComponent();
            HomeCoinsFilterTimeFrameFragment fragment = (HomeCoinsFilterTimeFrameFragment) this;
            entryPoint.getClass();
        }
    }

    /**
     * Default false; written only in injectIfNeeded.
     */
    public boolean disableGetContextFix;

}
