package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.AppActionBar;

/**
 * Views of fragment_widget_value_picker: the action bar and the list of values
 * (app.format.ValuePickerBindingInflater builds it, WidgetValuePickerFragment reads it).
 */
public final class WidgetValuePickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppActionBar toolbar;
    public final RecyclerView valuesList;

    public WidgetValuePickerBinding(ConstraintLayout rootView, AppActionBar toolbar, RecyclerView valuesList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.valuesList = valuesList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
