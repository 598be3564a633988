/*
 * Wraps a base context for a fragment and handles only the layout-inflater service itself; every
 * other service name goes straight to the base context. The inflater is built on the first request
 * and cached, so later requests get the same instance.
 */
package di.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * The context a Hilt fragment hands out and inflates with (the role of Hilt's
 * ViewComponentManager.FragmentContextWrapper): its layout inflater is cloned onto this context.
 */
public final class FragmentContextWrapper extends ContextWrapper {
    private final Fragment fragment;
    private final LayoutInflater baseInflater;
    private LayoutInflater inflater;

    public FragmentContextWrapper(Context base, Fragment fragment) {
        super(base);
        this.fragment = fragment;
        // With no inflater given here, getSystemService falls back to LayoutInflater.from on the
        // base context.
        this.baseInflater = null;
    }

    public FragmentContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        super(baseInflater.getContext());
        this.fragment = fragment;
        this.baseInflater = baseInflater;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (inflater == null) {
            // An inflater passed at construction is used in preference to the base context's own.
            LayoutInflater base = baseInflater != null ? baseInflater : LayoutInflater.from(getBaseContext());
            inflater = base.cloneInContext(this);
        }
        return inflater;
    }
}
