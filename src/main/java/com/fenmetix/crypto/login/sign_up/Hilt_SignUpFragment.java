/*
 * Routes a login fragment's context, layout inflater and view-model factory through
 * dependency-injection objects. The first getContext or onAttach call builds one
 * FragmentContextWrapper, which getContext returns from then on. generatedComponent lazily makes
 * one ComponentManager per instance. onAttach fetches that manager's component once, casting it to
 * SignUpFragmentInjector and this to SignUpFragment.
 */
package com.fenmetix.crypto.login.sign_up;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.login.BaseLoginFragment;


import signup.SignUpFragmentInjector;

public abstract class Hilt_SignUpFragment extends BaseLoginFragment implements GeneratedComponentManager<Object> {
    /**
     * Null until initComponentManager first runs, then kept for the life of the instance, even
     * after detach.
     */
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get a FragmentContextWrapper as their context instead
        // of the plain host context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // The flag starts false, so a fragment with no framework context yields null here. Once
        // the flag is true, a null framework context falls through and the wrapper built earlier
        // is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes because no wrapper exists yet; attaching later to a different
        // activity throws.
        if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) throw new IllegalStateException(
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            SignUpFragmentInjector injector = (SignUpFragmentInjector) generatedComponent();
            SignUpFragment fragment = (SignUpFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            SignUpFragmentInjector injector = (SignUpFragmentInjector) generatedComponent();
            SignUpFragment fragment = (SignUpFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so that two threads which both passed the outer check
                // build only one ComponentManager.
                if (component == null) {
                    component = new ComponentManager(this);
                }
            }
        }
        return component.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The result becomes the default for ViewModelProvider lookups on this fragment that
        // supply no factory of their own.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
