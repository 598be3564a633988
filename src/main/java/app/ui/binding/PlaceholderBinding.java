package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root and the action row's icon and two texts (MivoLinAction reads them as icon, message and
 * description).
 */
public final class PlaceholderBinding implements ViewBinding {
    public final View rootView;

    /** The views MivoLinAction fills (its icon, message and description). */
    public final AppCompatImageView icon;
    public final AppCompatTextView message;
    public final AppCompatTextView description;

    public PlaceholderBinding(View rootView, AppCompatImageView linkAnimView,
            AppCompatTextView linkView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.icon = linkAnimView;
        this.message = linkView;
        this.description = textView;
    }

    /** Inflates the action row (view_mivolin_action) into {@code parent}, as MivoLinAction does. */
    public static PlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(com.fenmetix.crypto.R.layout.view_mivolin_action, parent, true);
        return new PlaceholderBinding(parent,
            parent.findViewById(com.fenmetix.crypto.R.id.icon_mivolin_action),
            parent.findViewById(com.fenmetix.crypto.R.id.label_mivolin_action_message),
            parent.findViewById(com.fenmetix.crypto.R.id.label_mivolin_action_description));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
