/*
 * Gives a bottom-sheet fragment base a lazily built component from a ComponentManager, a wrapped
 * context, and a default ViewModel factory routed through FragmentViewModelFactories. On attach,
 * initializeComponentContext creates one FragmentContextWrapper around the base context, and the
 * component is then fetched at most once, guarded by the injected flag. getContext and
 * onGetLayoutInflater hand out wrapped contexts instead of the raw one. componentManager is shared
 * between threads under componentManagerLock, while the context fields are set on the attach path.
 */
package com.fenmetix.crypto.coin_details.coin_links;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;
import app.fentenor.FenteNorBindingInflater;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;

public abstract class Hilt_FenteNorBottomSheetFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    /**
     * Volatile so that a thread which sees a non-null value outside the lock in generatedComponent
     * also sees a fully built manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_FenteNorBottomSheetFragment() {
        super((kotlin.jvm.functions.Function1) FenteNorBindingInflater.INSTANCE);
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Checked twice: the unlocked test skips the monitor once a manager exists, and the test
        // inside the lock stops two threads that both saw null from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // disableGetContextFix is set only together with componentContext, so when it is true a
        // wrapper already exists; once the base context turns null, such a fragment still returns
        // that earlier wrapper rather than null.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        // Whichever onAttach overload runs first fetches the component, and the flag keeps a later
        // call from repeating it.
        if (!this.injected) {
            this.injected = true;
            // Injection has no members to set; only the component and fragment types are checked.
            Object component = this.generatedComponent();
            FenteNorBottomSheetFragment fragment = (FenteNorBottomSheetFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater localLayoutInflater = super.onGetLayoutInflater(bundle);
        return localLayoutInflater.cloneInContext(new FragmentContextWrapper(localLayoutInflater, this));
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper contextWrapper;
        contextWrapper = this.componentContext;
        boolean bl;
        bl = contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity;
        if (!bl) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            Object component = this.generatedComponent();
            FenteNorBottomSheetFragment fragment = (FenteNorBottomSheetFragment) this;
        }
    }
}
