/*
 * Gives HomeMivoLinFragment the setup it needs when it attaches, as an abstract bottom-sheet base.
 * A ComponentManager is built lazily under a lock and yields the component. On first attach a
 * FragmentContextWrapper is built around the host context; getContext returns it, and each cloned
 * layout inflater gets its own wrapper. Both onAttach overloads share one guarded block, and the
 * Activity overload throws if the fragment is attached again to a different activity.
 */
package com.fenmetix.crypto.home.wallet;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.mivolin.MivoLinActionsInflater;
import mivolin.MivoLinEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_HomeMivoLinFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager {
    /**
     * Written once, under componentManagerLock. It is volatile so a thread that finds it non-null
     * without taking the lock also sees the fully built manager.
     */
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the entry-point block runs, so that block executes at most once per instance,
     * however many times onAttach is called.
     */
    public boolean injected = false;

    public Hilt_HomeMivoLinFragment() {
        // The inflater reaches the base constructor through a raw cast to Kotlin's Function1, so
        // an inflater class that does not implement it fails here with ClassCastException.
        super((kotlin.jvm.functions.Function1) new MivoLinActionsInflater());
    }


    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked test skips the lock once the manager exists, and
        // the locked retest keeps two racing threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    public final void injectIfNeeded() {
        // Builds the wrapper only on the first call. Later calls keep that wrapper and the flag
        // read with it, even if the base context has changed since.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // When detached with the flag false (its default) this returns null, as the base does.
        // With the flag true, the cached wrapper is still returned after detach.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // The base runs first so that super.getContext() is non-null when injectIfNeeded builds
        // the wrapper from it.
        super.onAttach(context);
        injectIfNeeded();
        // Each call to generatedComponent returns the same manager's component. The cast to
        // HomeMivoLinFragment fails for any other concrete subclass.
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            MivoLinEntryPoint entryPoint = (MivoLinEntryPoint) generatedComponent();
            HomeMivoLinFragment fragment = (HomeMivoLinFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call makes a fresh wrapper, so views inflated for this fragment see the wrapper
        // rather than the bare host context.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper context = this.componentContext;
        // Passes when no wrapper exists yet or the wrapper leads back to this very activity. For
        // example, a wrapper built on activity A followed by an attach to activity B throws.
        if (!(context == null || ComponentManager.findActivity(context) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        injectIfNeeded();
        if (!this.injected) {
            this.injected = true;
            // Nothing is injected; only the casts and the null check are left.
            MivoLinEntryPoint entryPoint = (MivoLinEntryPoint) generatedComponent();
            HomeMivoLinFragment fragment = (HomeMivoLinFragment) this;
            entryPoint.getClass();
        }
    }

    /**
     * Defaults to false and is assigned only in injectIfNeeded, at the same moment
     * componentContext is first set.
     */
    public boolean disableGetContextFix;

}
