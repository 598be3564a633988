package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps a row holding one switch.
 */
public final class SwitchRowBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final SwitchCompat checkbox;

    public SwitchRowBinding(LinearLayoutCompat rootView, SwitchCompat checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
    }

    /**
     * Returns the row root, not the switch.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

}
