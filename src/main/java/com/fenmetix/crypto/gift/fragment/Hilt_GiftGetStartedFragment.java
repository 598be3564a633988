/*
 * Base class for the gift get-started fragment that sends every context request through a
 * FragmentContextWrapper and injects dependencies once on attach. injectContext builds the wrapper
 * from the framework context the first time it runs, and getContext and both onAttach overloads
 * use that wrapper. generatedComponent lazily creates one ComponentManager per fragment under
 * componentLock, and onAttach casts its component to GiftGetStartedFragmentInjector to run the
 * injection. The injected flag limits injection to a single run even when both onAttach overloads
 * fire.
 */
package com.fenmetix.crypto.gift.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.base.BaseFragment;
import com.walletconnect.GiftGetStartedFragmentInjector;

import app.push.FragmentViewModelFactories;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_GiftGetStartedFragment<VB extends ViewBinding> extends BaseFragment<VB>
        implements GeneratedComponentManager<Object> {

    /**
     * Built by the first injectContext call and kept from then on; onAttach(Activity) checks that
     * it still resolves to the new host activity.
     */
    public FragmentContextWrapper contextWrapper;

    public Hilt_GiftGetStartedFragment(Function1<? super LayoutInflater, ? extends VB> layoutFileId) {
        super(layoutFileId);
    }

    public final void injectContext() {
        // Later calls do nothing, so the wrapper and hasParentContext keep the values taken from
        // the context seen on the first call.
        if (contextWrapper == null) {
            Context contextInternal = super.getContext();
            contextWrapper = new FragmentContextWrapper(contextInternal, this);
            hasParentContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public boolean hasParentContext;

    @Override
    public final Context getContext() {
        // Null comes back only when there is no framework context and hasParentContext is false;
        // otherwise the caller gets the wrapper, not the raw context.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }

        injectContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read lets callers skip the lock once the manager
        // exists, and the second check under componentLock stops two threads from each creating a
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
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
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left from an earlier attach must belong to the same activity; attaching to a
        // different one throws rather than reusing the old context.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        injectContext();
        // Both onAttach overloads can run for one attach, and this flag makes only the first of
        // them inject.
        if (!injected) {
            injected = true;
            GiftGetStartedFragmentInjector injector = (GiftGetStartedFragmentInjector) generatedComponent();
            GiftGetStartedFragment fragment = (GiftGetStartedFragment) this;
            injector.injectGiftGetStartedFragment();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        if (!injected) {
            injected = true;
            GiftGetStartedFragmentInjector injector = (GiftGetStartedFragmentInjector) generatedComponent();
            GiftGetStartedFragment fragment = (GiftGetStartedFragment) this;
            injector.injectGiftGetStartedFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned layout inflater uses the ContextWrapper.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public boolean injected = false;
}
