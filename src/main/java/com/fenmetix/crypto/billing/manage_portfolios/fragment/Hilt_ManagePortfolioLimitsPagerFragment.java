/*
 * Adds dependency-injection plumbing to a full-screen bottom sheet whose base receives
 * PagerLimitsBindingFactory. onAttach first wraps the host context in a FragmentContextWrapper. It
 * then injects the concrete ManagePortfolioLimitsPagerFragment from a component created lazily
 * under a lock, and a second attach only rechecks the host activity. From then on, getContext, the
 * layout inflater and the default view model factory go through the wrapper and
 * FragmentViewModelFactories.
 */
package com.fenmetix.crypto.billing.manage_portfolios.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import manageportfolios.ManagePortfolioLimitsPagerInjector;
import app.portfolio4.limits.PagerLimitsBindingFactory;
import app.push.FragmentViewModelFactories;

public abstract class Hilt_ManagePortfolioLimitsPagerFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    public boolean needsContextFix;
    public boolean injected = false;

    public Hilt_ManagePortfolioLimitsPagerFragment() {
        // The raw Function1 cast lets the single factory instance serve whatever VB a subclass
        // declares.
        super((kotlin.jvm.functions.Function1) PagerLimitsBindingFactory.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Both checks are needed: the first avoids locking on every call, and the second keeps a
        // thread that waited on the lock from creating a second manager.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager.getComponent();
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Context getContext() {
        // Returns null only if the host context is null and needsContextFix is false; with a host
        // context, or with the flag set, it returns the wrapper, creating it first if needed.
        if (super.getContext() == null && !this.needsContextFix) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentContext();
        this.inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.ensureComponentContext();
        this.inject();
    }

    public final void ensureComponentContext() {
        // Creates the wrapper only while none exists, so the first host context it sees stays
        // wrapped for this instance.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.needsContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void inject() {
        // Checked and set before the component is fetched, so injection happens at most once even
        // though each onAttach overload calls inject.
        if (!this.injected) {
            this.injected = true;
            ((ManagePortfolioLimitsPagerInjector)this.generatedComponent()).injectManagePortfolioLimitsPagerFragment((ManagePortfolioLimitsPagerFragment)this);
        }
    }
}
