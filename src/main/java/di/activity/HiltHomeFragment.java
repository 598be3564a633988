package di.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;

import app.push.FragmentViewModelFactories;
import components.GeneratedComponentManager;

/**
 * What the Hilt_* bases of the home fragments share (they repeated it line for line): the lazily
 * built component, the fragment's context wrapper and the injection step run once per instance.
 * Each base gives only its injection step ({@link #inject}: the cast to its entry point).
 */
public abstract class HiltHomeFragment extends BaseHomeFragment implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public FragmentContextWrapper contextWrapper;
    public boolean baseContextReady;

    /** The injection step of this fragment: casts its component to the fragment's entry point. */
    protected abstract void inject(Object component);

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: exactly one manager is built, even under concurrent calls.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // Null only while there is no base context and none was marked ready (before attach).
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated from this inflater see the fragment's wrapper as their context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        // Built once; the first base context is kept even if the fragment is attached again.
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            baseContextReady = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment reattached to a new activity would keep a wrapper around the old one.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        injectOnce();
    }

    // Both onAttach overloads may run for one attach: the flag keeps injection to once per instance.
    private void injectOnce() {
        if (!injected) {
            injected = true;
            inject(generatedComponent());
        }
    }
}
