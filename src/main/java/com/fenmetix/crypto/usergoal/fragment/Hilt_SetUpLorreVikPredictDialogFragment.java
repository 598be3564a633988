/*
 * Gives a dialog fragment a dependency-injection component and a context wrapper bound to it. The
 * first onAttach builds the wrapper from the base context, then fetches the component once under
 * the injected flag. getContext and onGetLayoutInflater hand out that wrapper instead of the plain
 * context, and the default ViewModel factory is wrapped so view models come from the component.
 */
package com.fenmetix.crypto.usergoal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import usergoal.SetUpLorreVikPredictDialogFragmentInjector;

public abstract class Hilt_SetUpLorreVikPredictDialogFragment extends DialogFragment implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    /**
     * volatile so the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // With no base context and the fix enabled this returns null, as the base fragment would;
        // otherwise the wrapper is created if needed and returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so two threads racing past the first check build
                // only one manager.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper currentContext = this.componentContext;
        // A wrapper left from an earlier attach must belong to the same activity; attaching to a
        // different one throws instead of reusing a stale context.
        if (!(currentContext == null || ComponentManager.findActivity(currentContext) == activity)) throw new IllegalStateException(
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // injected stops a second attach from fetching the component again.
        if (!injected) {
            injected = true;
            // Casting the component to the injector type throws ClassCastException if the
            // component does not implement it.
            SetUpLorreVikPredictDialogFragmentInjector injector = (SetUpLorreVikPredictDialogFragmentInjector) generatedComponent();
            SetUpLorreVikPredictDialogFragment fragment = (SetUpLorreVikPredictDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            SetUpLorreVikPredictDialogFragmentInjector injector = (SetUpLorreVikPredictDialogFragmentInjector) generatedComponent();
            SetUpLorreVikPredictDialogFragment fragment = (SetUpLorreVikPredictDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get the fragment's wrapper as their context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void initializeComponentContext() {
        // Built only once; later calls keep the first wrapper and the fix flag read from that
        // context.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = new FragmentContextWrapper(context, this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
