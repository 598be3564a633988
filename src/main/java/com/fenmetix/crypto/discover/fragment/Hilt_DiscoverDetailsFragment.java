/*
 * Provides component access, context wrapping and view model setup for the discover details
 * full-screen bottom sheet, which is bound through the details inflater. The constructor passes
 * that inflater to the base sheet. On attach, initComponentContext caches a context wrapper, and
 * the injected flag limits the component fetch to one run. getContext returns the cached wrapper,
 * and each inflater request gets a fresh wrapper. The manager is created lazily with
 * double-checked locking.
 */
package com.fenmetix.crypto.discover.fragment;

import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;


import discover.DiscoverDetailsComponent;
import discover.details.FragmentDiscoverDetailsInflater;

/**
 * Generic over the binding so that the base full-screen sheet can type its binding, while the
 * constructor supplies the details inflater.
 */
public abstract class Hilt_DiscoverDetailsFragment<VB extends ViewBinding>
        extends BaseFullScreenBottomSheetDialogFragment<VB>
        implements GeneratedComponentManager<Object> {

    /**
     * Cached once. getContext returns this same object for the lifetime of the instance.
     */
    public FragmentContextWrapper componentContext;
    /**
     * If true, getContext keeps returning the cached wrapper after the base context becomes null.
     */
    public boolean hasFallbackContext;

    /**
     * Read on the fast path without the lock; volatile makes a manager published under the lock
     * visible.
     */
    public volatile ComponentManager componentManager;
    /**
     * Dedicated monitor for manager creation only.
     */
    public final Object componentManagerLock = new Object();

    /**
     * Guards against repeating the component fetch when more than one onAttach overload runs.
     */
    public boolean injected = false;

    public Hilt_DiscoverDetailsFragment() {
        // The details inflater singleton is passed to the base as a raw Function1.
        super((Function1) FragmentDiscoverDetailsInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The outer check avoids locking after the first call, and the inner check settles a race
        // between threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // Null only when there is no base context and no fallback has been recorded.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory from the base class via FragmentViewModelFactories.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // A second call is a no-op, so the first base context wins.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            hasFallbackContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // componentContext is null on the first attach, which makes this pass. After that, a
        // different activity causes the exception below.
        if (!(componentContext == null
                        || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        // Placed after the check, so the first attach builds the wrapper without comparing against
        // it.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            DiscoverDetailsComponent discoverDetailsComponent =
                    (DiscoverDetailsComponent) generatedComponent();
            DiscoverDetailsFragment fragment = (DiscoverDetailsFragment) this;
            discoverDetailsComponent.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only the injected flag guards this overload; there is no activity comparison here.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            DiscoverDetailsComponent discoverDetailsComponent =
                    (DiscoverDetailsComponent) generatedComponent();
            DiscoverDetailsFragment fragment = (DiscoverDetailsFragment) this;
            discoverDetailsComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Creates a new wrapper around the base inflater on every call instead of using
        // componentContext.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }
}
