/*
 * Base class for the gift history fragment that replaces the fragment's context with a
 * FragmentContextWrapper and runs dependency injection once when it attaches. The wrapper is
 * created lazily by injectContext from the framework context, then returned by getContext and
 * checked by onAttach(Activity). generatedComponent hands out the component of a single
 * ComponentManager, built on first use under componentLock. The component is cast to
 * GiftHistoryFragmentInjector, and the injected field keeps injection from repeating across the
 * two onAttach overloads.
 */
package com.fenmetix.crypto.gift.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.base.BaseFragment;
import com.walletconnect.GiftHistoryFragmentInjector;

import app.push.FragmentViewModelFactories;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_GiftHistoryFragment<VB extends ViewBinding> extends BaseFragment<VB>
        implements GeneratedComponentManager<Object> {

    /**
     * Null until the first injectContext call, then fixed; compared against the activity when the
     * fragment is attached again.
     */
    public FragmentContextWrapper contextWrapper;

    public Hilt_GiftHistoryFragment(Function1<? super LayoutInflater, ? extends VB> layoutFileId) {
        super(layoutFileId);
    }

    public final void injectContext() {
        // Guarded so the wrapper is created only once; hasParentContext is recorded at the same
        // moment from the same framework context.
        if (contextWrapper == null) {
            Context contextInternal = super.getContext();
            contextWrapper = new FragmentContextWrapper(contextInternal, this);
            hasParentContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public boolean hasParentContext;

    @Override
    public final Context getContext() {
        // While detached with hasParentContext false this returns null; in every other case it
        // returns the wrapper after making sure it exists.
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
        // The unlocked check avoids synchronizing on every call, the volatile field makes a
        // manager built by another thread visible, and the locked recheck prevents a second
        // instance.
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
        // Passes when there is no wrapper yet or the wrapper's activity is this one; any other
        // activity throws.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        injectContext();
        if (!injected) {
            injected = true;
            GiftHistoryFragmentInjector injector = (GiftHistoryFragmentInjector) generatedComponent();
            GiftHistoryFragment fragment = (GiftHistoryFragment) this;
            injector.injectGiftHistoryFragment();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        if (!injected) {
            injected = true;
            GiftHistoryFragmentInjector injector = (GiftHistoryFragmentInjector) generatedComponent();
            GiftHistoryFragment fragment = (GiftHistoryFragment) this;
            injector.injectGiftHistoryFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned layout inflater uses the ContextWrapper.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    /**
     * Set before the injector call in both onAttach overloads, so a second attach callback skips
     * injection.
     */
    public boolean injected = false;
}
