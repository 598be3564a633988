/*
 * Adds component lookup, a wrapped context and attach-time setup on top of BaseLoginFragment, for
 * SignInFragment. A lazily created ComponentManager, guarded by its own lock, supplies the
 * component. The first attach builds a FragmentContextWrapper that getContext then returns, and
 * layout inflaters are cloned around a new wrapper each time. The two onAttach overloads share one
 * block that runs at most once, and the Activity overload rejects a re-attach to another activity.
 */
package com.fenmetix.crypto.login.sign_in;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import signin.SignInEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.login.BaseLoginFragment;


public abstract class Hilt_SignInFragment extends BaseLoginFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the lock-free read in generatedComponent sees a manager only after its
     * constructor has finished.
     */
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentManagerLock = new Object();
    /**
     * The flag stops the entry-point block from repeating when both onAttach overloads run for the
     * same fragment.
     */
    public boolean injected = false;


    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            // Only the first thread to get here with a null manager creates it, and the inner test
            // turns later arrivals into no-ops.
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    public final void injectIfNeeded() {
        // The wrapper is made once from whatever the base context is at that moment, and the flag
        // is read from that same context.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only while the base context is null and the flag is still false, which
        // keeps the framework's "not attached" answer.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the fragment and the base's own factory to FragmentViewModelFactories, and returns
        // whatever factory it builds.
        return app.push.FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        // The cast requires the component to implement SignInEntryPoint, and the self-cast
        // requires this object to be a SignInFragment.
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            SignInEntryPoint entryPoint = (SignInEntryPoint) generatedComponent();
            SignInFragment fragment = (SignInFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone carries a wrapper built from the inflater, not from componentContext, so every
        // call yields a distinct wrapper.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper context = this.componentContext;
        // Throws IllegalStateException when an existing wrapper belongs to an activity other than
        // the one now passed in; a first attach always passes.
        if (!(context == null || ComponentManager.findActivity(context) == activity)) throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            SignInEntryPoint entryPoint = (SignInEntryPoint) generatedComponent();
            SignInFragment fragment = (SignInFragment) this;
            entryPoint.getClass();
        }
    }

    /**
     * False until injectIfNeeded reads it, so getContext acts like the base's getContext before
     * the first attach.
     */
    public boolean disableGetContextFix;

}
