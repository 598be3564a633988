/*
 * Connects a full-screen bottom sheet, whose view binding comes from the given factory, to Hilt
 * dependency injection. On the first attach it wraps the host context in a FragmentContextWrapper
 * and creates a FragmentComponentManager under a lock. It then asks that component to inject the
 * fragment at most once; both onAttach overloads share the injected flag, so whichever runs first
 * does the work. getContext and onGetLayoutInflater hand out contexts wrapped around this
 * fragment, and the default ViewModel factory goes through Hilt's fragment factory.
 */
package com.fenmetix.crypto.defi.confirmation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;
import com.walletconnect.DefaultViewModelFactories;
import com.walletconnect.FragmentGetContextFix;
import com.walletconnect.Function1;
import com.walletconnect.GeneratedComponentManager;
import com.walletconnect.Preconditions;
import com.walletconnect.ViewBinding;
import com.walletconnect.WaitToConfirmDefiActionBottomSheetFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_WaitToConfirmDefiActionBottomSheetFragment<VB extends ViewBinding>
        extends BaseFullScreenBottomSheetDialogFragment<VB>
        implements GeneratedComponentManager {

    /**
     * Created once by initializeContext and reused afterwards; it is null until the first attach.
     */
    public ViewComponentManager.FragmentContextWrapper contextWrapper;
    public boolean isParentHiltContext;

    /**
     * volatile so that the first, unlocked null check in generatedComponent sees a fully built
     * manager published by another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set to true before injecting, so a later attach through either overload skips injection.
     */
    public boolean injected = false;

    public Hilt_WaitToConfirmDefiActionBottomSheetFragment(Function1<? super LayoutInflater, ? extends VB> bindingFactory) {
        super(bindingFactory);
    }

    @Override
    public final Context getContext() {
        // Before attach super.getContext() is null, and null is returned unless
        // isParentHiltContext is set. That flag is only set together with the wrapper, so the
        // wrapper already exists in that case.
        if (super.getContext() == null && !isParentHiltContext) {
            return null;
        }

        initializeContext();
        return contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: only the first caller builds the manager, and later calls skip
        // the lock.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Builds the wrapper before injecting, so getContext returns it from this point on.
        initializeContext();
        if (!injected) {
            injected = true;
            WaitToConfirmDefiActionBottomSheetFragmentInjector injector =
                    (WaitToConfirmDefiActionBottomSheetFragmentInjector) generatedComponent();
            WaitToConfirmDefiActionBottomSheetFragment fragment = (WaitToConfirmDefiActionBottomSheetFragment) this;
            injector.injectWaitToConfirmDefiActionBottomSheetFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context wrapped around the fragment rather than
        // the plain inflater context.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    public final void initializeContext() {
        // The guard means the wrapper and flag are taken from the context at the first call and
        // never replaced.
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            isParentHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Context context = contextWrapper;
        // Compares the activity behind an existing wrapper with the new activity; attaching to a
        // different one fails this check.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        if (!injected) {
            injected = true;
            WaitToConfirmDefiActionBottomSheetFragmentInjector injector =
                    (WaitToConfirmDefiActionBottomSheetFragmentInjector) generatedComponent();
            WaitToConfirmDefiActionBottomSheetFragment fragment = (WaitToConfirmDefiActionBottomSheetFragment) this;
            injector.injectWaitToConfirmDefiActionBottomSheetFragment();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the base factory so Hilt can supply ViewModels, and keeps the base factory as the
        // delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
