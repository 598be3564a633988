/*
 * Prepares a view-binding fragment for dependency injection, passing
 * ManagePortfoliosBindingFactory to BaseFragment's constructor. The component manager is built on
 * the first call to generatedComponent, guarded by componentLock. inject uses that component once
 * to inject the concrete ManagePortfoliosFragment. The context wrapper made in
 * ensureComponentContext backs getContext and the cloned inflater, and view model creation goes
 * through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.billing.manage_portfolios.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.base.BaseFragment;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import app.portfolio4.limits.ManagePortfoliosBindingFactory;
import manageportfolios.ManagePortfoliosInjector;
import app.push.FragmentViewModelFactories;

public abstract class Hilt_ManagePortfoliosFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    public boolean needsContextFix;
    /**
     * False until the first inject call and never reset in this class, so detaching and
     * reattaching does not inject again.
     */
    public boolean injected = false;

    public Hilt_ManagePortfoliosFragment() {
        super((kotlin.jvm.functions.Function1) ManagePortfoliosBindingFactory.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Lazy creation with double-checked locking; componentManager is volatile, so the unlocked
        // read is valid across threads.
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
        // The manager is built around this fragment; the method is protected so a subclass can
        // supply another.
        return new ComponentManager(this);
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.needsContextFix) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is passed along with the fragment, and whatever
        // FragmentViewModelFactories returns becomes this fragment's default.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        // The context wrapper comes first, then injection; a repeated attach leaves both untouched
        // because each step is guarded.
        super.onAttach(context);
        this.ensureComponentContext();
        this.inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper from an earlier attach ties the fragment to one activity; attaching to another
        // throws instead of reusing the old wrapper.
        if (!(this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.ensureComponentContext();
        this.inject();
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.needsContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ManagePortfoliosInjector)this.generatedComponent()).injectManagePortfoliosFragment((ManagePortfoliosFragment)this);
        }
    }
}
