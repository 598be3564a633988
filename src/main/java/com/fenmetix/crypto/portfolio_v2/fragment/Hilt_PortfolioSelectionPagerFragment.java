/*
 * Base for the portfolio selection pager fragment, layered on a full-screen bottom sheet dialog.
 * It ties a lazily built component and a context wrapper into the attach lifecycle. On attach it
 * builds a FragmentContextWrapper, checks that the host activity has not changed, and on the first
 * attach casts the component to PortfolioSelectionPagerFragmentInjector. getContext and
 * onGetLayoutInflater then hand out wrapped contexts instead of the raw host. The default
 * ViewModel factory is routed through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

import app.portfolio.ui.PortfolioSelectionBindingInflater;
import portfolio.PortfolioSelectionPagerFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PortfolioSelectionPagerFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager {
    /**
     * Volatile, so a thread that sees it non-null also sees a fully built manager; the unlocked
     * first check in generatedComponent depends on that.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set to true before the component is fetched, so the two onAttach overloads inject at most
     * once between them; if the fetch or a cast throws, the flag stays true and a later attach
     * does not retry.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock once the manager exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    /**
     * Built on first attach and not reset by anything here, so getContext can keep returning it
     * after detach.
     */
    public FragmentContextWrapper componentContext;
    public boolean contextInjected;

    /**
     * Runs at most once per instance, because componentContext is never reset to null.
     * contextInjected records the get-context fix check for the base context seen at that moment.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Reads super.getContext() rather than getContext(), which would call back into this
            // method while componentContext is still null and recurse without end.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach the base context is null and contextInjected is false, so this returns
        // null without building a wrapper; after detach the same holds unless contextInjected was
        // set true.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper componentContext = this.componentContext;
        // Passes on first attach (no wrapper yet) or when the wrapper still resolves to the same
        // activity; attaching to a different activity throws, since the cached wrapper would still
        // point at the old one.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component object does not implement this fragment's
            // injector interface.
            PortfolioSelectionPagerFragmentInjector injector = (PortfolioSelectionPagerFragmentInjector) generatedComponent();
            PortfolioSelectionPagerFragment fragment = (PortfolioSelectionPagerFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Unlike the Activity overload, this path does not compare the cached wrapper with the new
        // host.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            PortfolioSelectionPagerFragmentInjector injector = (PortfolioSelectionPagerFragmentInjector) generatedComponent();
            PortfolioSelectionPagerFragment fragment = (PortfolioSelectionPagerFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater in a new FragmentContextWrapper, so inflated views get a
        // context tied to this fragment rather than the bare host.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes this fragment and the superclass's own factory to provideViewModel and returns
        // its result unchanged.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_PortfolioSelectionPagerFragment() {
        // Raw cast to Function1: the compiler does not check that this inflater yields the
        // subclass's VB, so a mismatch shows only at run time.
        super((kotlin.jvm.functions.Function1) PortfolioSelectionBindingInflater.INSTANCE);
    }
}
