/*
 * Abstract base for the upgrade-plan options bottom sheet that attaches a lazily created
 * dependency component and a context wrapper to the fragment. The first onAttach, of either
 * overload, builds the wrapper from the host context and looks up the component exactly once,
 * casting it to the options fragment's injector type. From then on, getContext returns that
 * wrapper, and layout inflation uses an inflater cloned onto a new wrapper. The default ViewModel
 * factory is obtained from FragmentViewModelFactories, which is given the superclass factory.
 */
package com.fenmetix.crypto.billing.upgrade_plan.component.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import upgradeplan.UpgradePlanOptionsFragment_GeneratedInjector;
import app.ui.callbacks2.UpgradePlanOptionsInflater;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;


public abstract class Hilt_UpgradePlanOptionsFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements
        GeneratedComponentManager {
    /**
     * Volatile and assigned only inside the lock in generatedComponent, so concurrent readers
     * never see a half-built manager.
     */
    public volatile ComponentManager componentManager;

    /**
     * Fixed by ComponentManager when the wrapper is first built; it decides whether getContext may
     * still return the wrapper after the host context has gone.
     */
    public boolean disableGetContextFix;

    /**
     * Guards the component lookup in both onAttach overloads so it runs only once, even if both
     * are invoked.
     */
    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    /**
     * Holds the wrapper around the first host context; once set it is reused, never rebuilt, by
     * initializeComponentContext.
     */
    public FragmentContextWrapper componentContext;

    public Hilt_UpgradePlanOptionsFragment() {
        // The superclass expects a Kotlin Function1, hence the raw cast of the inflater singleton.
        super((kotlin.jvm.functions.Function1) UpgradePlanOptionsInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: only the first caller pays for the lock, and the inner null
        // check keeps a single manager when callers race.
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
        // Before the first attach the flag is still false, so a null host context yields null;
        // once the flag is true, the cached wrapper is returned even with no host.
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
        // A new wrapper is created on every call, so views inflated through this inflater see this
        // fragment's wrapped context.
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
            UpgradePlanOptionsFragment_GeneratedInjector injector =
                    (UpgradePlanOptionsFragment_GeneratedInjector) generatedComponent();
            UpgradePlanOptionsFragment fragment = (UpgradePlanOptionsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before the wrapper is initialised: on a first attach it is null and the check
        // passes, while a re-attach to a different activity throws IllegalStateException.
        final FragmentContextWrapper contextWrapper = componentContext;
        if (!(contextWrapper == null
                                || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            UpgradePlanOptionsFragment_GeneratedInjector injector =
                    (UpgradePlanOptionsFragment_GeneratedInjector) generatedComponent();
            UpgradePlanOptionsFragment fragment = (UpgradePlanOptionsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This result is the factory used for any ViewModel this fragment obtains without naming
        // one.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
