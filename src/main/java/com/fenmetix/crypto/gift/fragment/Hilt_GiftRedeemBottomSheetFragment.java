/*
 * Base class for the gift redeem full-screen bottom sheet that serves its context through a
 * FragmentContextWrapper and injects dependencies on the first attach. injectContext creates the
 * wrapper from the framework context once; getContext, both onAttach overloads and
 * onGetLayoutInflater then work from it or from a new wrapper. generatedComponent creates one
 * ComponentManager lazily under componentLock and returns its component, which onAttach casts to
 * GiftRedeemBottomSheetFragmentInjector. The injected flag makes whichever onAttach overload runs
 * first do the injection and the other skip it.
 */
package com.fenmetix.crypto.gift.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;
import com.walletconnect.GiftRedeemBottomSheetFragmentInjector;

import app.push.FragmentViewModelFactories;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_GiftRedeemBottomSheetFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB>
        implements GeneratedComponentManager<Object> {

    /**
     * Created once by injectContext and reused; onAttach(Activity) uses it to detect attachment to
     * a different activity.
     */
    public FragmentContextWrapper contextWrapper;

    public Hilt_GiftRedeemBottomSheetFragment(Function1<? super LayoutInflater, ? extends VB> layoutFileId) {
        super(layoutFileId);
    }

    public final void injectContext() {
        // The null check makes repeat calls free and keeps the first framework context as the
        // wrapper's base.
        if (contextWrapper == null) {
            Context contextInternal = super.getContext();
            contextWrapper = new FragmentContextWrapper(contextInternal, this);
            hasParentContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Filled in by injectContext from ComponentManager; getContext keeps returning the wrapper
     * after the framework context becomes null only when this is true.
     */
    public boolean hasParentContext;

    @Override
    public final Context getContext() {
        // Returns null only when both the framework context is null and hasParentContext is false.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }

        injectContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is handed to FragmentViewModelFactories.provideViewModel
        // along with this fragment, and whatever it returns becomes the default factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field, so the manager is built at most once even
        // if threads race on the first call.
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
        // A wrapper from an earlier attach must resolve to this same activity; a different
        // activity throws IllegalStateException.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        injectContext();
        if (!injected) {
            injected = true;
            // The component from generatedComponent() must implement
            // GiftRedeemBottomSheetFragmentInjector, and this must be a GiftRedeemBottomSheetFragment,
            // or the casts throw ClassCastException.
            GiftRedeemBottomSheetFragmentInjector injector = (GiftRedeemBottomSheetFragmentInjector) generatedComponent();
            GiftRedeemBottomSheetFragment fragment = (GiftRedeemBottomSheetFragment) this;
            injector.injectGiftRedeemBottomSheetFragment();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // This overload injects like the Activity one but does not compare the existing wrapper
        // with the new host.
        super.onAttach(context);
        injectContext();
        if (!injected) {
            injected = true;
            GiftRedeemBottomSheetFragmentInjector injector = (GiftRedeemBottomSheetFragmentInjector) generatedComponent();
            GiftRedeemBottomSheetFragment fragment = (GiftRedeemBottomSheetFragment) this;
            injector.injectGiftRedeemBottomSheetFragment();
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
