/*
 * Supplies a plain fragment with a dependency component created on first use, a wrapped context,
 * and a view-model factory. The base class builds the view binding using the inflater from the
 * constructor. Both onAttach overloads build the context wrapper first, then obtain and cast the
 * component a single time under the injected flag. Both the context and the layout inflater that
 * this fragment hands out are based on FragmentContextWrapper.
 */
package com.fenmetix.crypto.usergoal.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import usergoal.lorrevik.UserGoalBindingInflater;
import usergoal.SetUpUserGoalFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_SetUpUserGoalFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper contextWrapper;
    /**
     * Initialised from the host context alongside contextWrapper. If true, getContext still
     * returns the wrapper while the base context is null.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile, so the unsynchronised first check sees only a completely built manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_SetUpUserGoalFragment() {
        // The binding inflater singleton reaches the base class as a raw Function1 and is used to
        // create VB.
        super((kotlin.jvm.functions.Function1) UserGoalBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The second check under the lock keeps racing first calls from creating two managers.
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
        // Null is returned while there is no host context, unless the fix flag is set.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    public final void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone is tied to a new wrapper, so inflated views get the fragment-aware context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper2 = contextWrapper;
        // Once a wrapper exists, attaching to a different activity than the one found from it
        // throws. A first attach, or a repeat attach to the same activity, proceeds.
        if (!(contextWrapper2 == null || ComponentManager.findActivity(contextWrapper2) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        // Set first, so the lookup is done once even if both overloads are called.
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; the component is only cast and null-checked.
            SetUpUserGoalFragmentInjector injector = (SetUpUserGoalFragmentInjector) generatedComponent();
            // Throws ClassCastException unless this instance is a SetUpUserGoalFragment.
            SetUpUserGoalFragment fragment = (SetUpUserGoalFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Does the same once-only lookup as the Activity overload, but skips the activity
        // comparison.
        if (!this.injected) {
            this.injected = true;
            SetUpUserGoalFragmentInjector injector = (SetUpUserGoalFragmentInjector) generatedComponent();
            SetUpUserGoalFragment fragment = (SetUpUserGoalFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns what FragmentViewModelFactories yields for this fragment and the base default
        // factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
