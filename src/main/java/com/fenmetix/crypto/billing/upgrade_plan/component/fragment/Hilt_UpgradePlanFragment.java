/*
 * Abstract base for the upgrade-plan full-screen bottom sheet that binds the fragment to a lazily
 * built dependency component and to a wrapped context. On the first attach, the wrapper context is
 * built once from the host context. The component is fetched once, behind the injected flag, and
 * cast to this fragment's injector type. Afterwards, getContext and onGetLayoutInflater hand out
 * the wrapper, so code and inflated views see it rather than the bare host context. ViewModel
 * creation goes through FragmentViewModelFactories, seeded with the superclass default factory.
 */
package com.fenmetix.crypto.billing.upgrade_plan.component.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.ui.callbacks2.FragmentUpgradePlanBindingInflater;
import upgradeplan.UpgradePlanFragment_GeneratedInjector;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;


public abstract class Hilt_UpgradePlanFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB>
        implements GeneratedComponentManager {
    /**
     * Created lazily by generatedComponent under componentManagerLock; volatile so a thread that
     * reads it as non-null also sees a fully constructed manager.
     */
    public volatile ComponentManager componentManager;

    /**
     * While false, getContext returns null whenever the host context is null; its value comes from
     * ComponentManager the first time the wrapper is built.
     */
    public boolean disableGetContextFix;

    /**
     * Set by whichever onAttach overload runs first, so the component lookup happens at most once
     * per instance.
     */
    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    /**
     * Built once from the host context; nothing here clears it, so it outlives a detach and is
     * what onAttach(Activity) compares against a new host.
     */
    public FragmentContextWrapper componentContext;

    public Hilt_UpgradePlanFragment() {
        // The base class takes a one-argument Kotlin function, so the inflater singleton is passed
        // through a raw cast to fit that parameter.
        super((kotlin.jvm.functions.Function1) FragmentUpgradePlanBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips locking once the manager exists; the inner check stops two threads
        // that both saw null from each creating a manager.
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
        // Example: after attach and detach, the host context is null; with the flag false this
        // returns null, with it true it returns the wrapper cached at the earlier attach.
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
        // Each call makes a fresh wrapper around the parent inflater and clones the inflater onto
        // it, so views inflated for this fragment carry the wrapped context.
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
            UpgradePlanFragment_GeneratedInjector injector =
                    (UpgradePlanFragment_GeneratedInjector) generatedComponent();
            UpgradePlanFragment fragment = (UpgradePlanFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initializeComponentContext, so the check sees any wrapper from an earlier
        // attach: null on the first attach passes, and a later attach passes only for the same
        // activity.
        final FragmentContextWrapper contextWrapper = componentContext;
        if (!(contextWrapper == null
                                || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            UpgradePlanFragment_GeneratedInjector injector =
                    (UpgradePlanFragment_GeneratedInjector) generatedComponent();
            UpgradePlanFragment fragment = (UpgradePlanFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested without an explicit factory are built through the factory returned
        // here.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
