package di.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Builds and holds a fragment's component (the role of Hilt's FragmentComponentManager, written
 * by hand: there is no generated component graph).
 */
public final class ComponentManager {
    private final Fragment fragment;
    private Object component;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public Object getComponent() {
        if (component == null) {
            if (fragment.getHost() == null) {
                throw new IllegalStateException("Hilt Fragments must be attached before creating the component.");
            }
            component = new FragmentComponent();
        }
        return component;
    }

    /** The activity a (possibly wrapped) context belongs to, or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Whether the Hilt fragment get-context fix is off: no module sets the flag here, which Hilt
     * reads as off (getContext() then keeps answering after the fragment is detached).
     */
    public static boolean isFragmentGetContextFixDisabled(Context context) {
        return true;
    }
}
