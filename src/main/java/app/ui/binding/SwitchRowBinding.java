/*
 * Inflates the switch_row layout into a LinearLayoutCompat that holds a SwitchCompat, and keeps
 * both.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

public final class SwitchRowBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final SwitchCompat checkbox;

    public SwitchRowBinding(LinearLayoutCompat rootView, SwitchCompat checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
    }

    /** Inflates switch_row with no parent (ProfitLossBindingInflater). */
    public static SwitchRowBinding inflate(android.view.LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout_ attributes in the XML are not
        // turned into layout params, so whoever later adds the row to a parent decides its size.
        // The cast throws if the layout's top view is not a LinearLayoutCompat, and a missing
        // switch id leaves checkbox null.
        View root = inflater.inflate(com.fenmetix.crypto.R.layout.switch_row, null, false);
        return new SwitchRowBinding((LinearLayoutCompat) root, root.findViewById(com.fenmetix.crypto.R.id.switch_row_checkbox));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
