/*
 * Abstract base for the coin-details screen that gives the fragment a lazily created dependency
 * component and a wrapped context. The first attach builds the wrapper from the host context and
 * fetches the component once, behind the injected flag, as the coin-details injector type.
 * getContext then serves that wrapper, and every layout inflater is cloned onto a new wrapper so
 * inflated views share the wrapped context. The default ViewModel factory is whatever
 * FragmentViewModelFactories returns for this fragment and the superclass factory.
 */
package com.fenmetix.crypto.coin_details.coin_detail;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;

import app.valdania.viewmodel.CoinDetailsBindingInflater;
import coindetails.CoinDetailsFragment_GeneratedInjector;


import app.push.FragmentViewModelFactories;

public abstract class Hilt_CoinDetailsFragment<VB extends ViewBinding> extends BaseFragment<VB>
        implements GeneratedComponentManager<Object> {
    /**
     * Assigned once inside the lock in generatedComponent; volatile so lock-free readers see it
     * only after it is fully built.
     */
    public volatile ComponentManager componentManager;

    /**
     * Chosen by ComponentManager from the first host context; it controls whether getContext
     * returns null or the cached wrapper when no host context exists.
     */
    public boolean disableGetContextFix;

    /**
     * Shared by both onAttach overloads so the component lookup runs once per instance.
     */
    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    /**
     * The first host context wrapped once; because it is never replaced, later attaches are
     * checked against its activity.
     */
    public FragmentContextWrapper componentContext;

    public Hilt_CoinDetailsFragment() {
        // The inflater singleton is raw-cast to Kotlin's Function1 because that is the type the
        // base constructor takes.
        super((kotlin.jvm.functions.Function1) CoinDetailsBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Two null checks around the lock: the first avoids locking after creation, the second
        // prevents a duplicate manager when callers race.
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
        // Example: detached after an earlier attach, the host context is null; a false flag gives
        // null, a true flag gives the wrapper cached earlier.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made per call, and the cloned inflater passes it to every view it
        // inflates.
        return layoutInflater.cloneInContext(
                new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Only the component and fragment types are checked; nothing is injected.
            CoinDetailsFragment_GeneratedInjector injector =
                    (CoinDetailsFragment_GeneratedInjector) generatedComponent();
            CoinDetailsFragment fragment = (CoinDetailsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before the wrapper is (re)checked for creation: null means first attach and passes,
        // and a wrapper tied to a different activity raises IllegalStateException.
        final FragmentContextWrapper contextWrapper = componentContext;
        if (!(contextWrapper == null
                                || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            CoinDetailsFragment_GeneratedInjector injector =
                    (CoinDetailsFragment_GeneratedInjector) generatedComponent();
            CoinDetailsFragment fragment = (CoinDetailsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Any ViewModel this fragment obtains without passing a factory is built by the factory
        // returned here.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
