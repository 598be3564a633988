/*
 * Inflates the widget value picker layout with no parent and wraps it in a
 * WidgetValuePickerBinding holding the root, the action bar and the list. The root must be a
 * ConstraintLayout, and a missing action bar or list throws a NullPointerException naming the
 * missing ID.
 */
package app.format

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WidgetValuePickerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar

object ValuePickerBindingInflater : (LayoutInflater) -> WidgetValuePickerBinding {
    override fun invoke(inflater: LayoutInflater): WidgetValuePickerBinding {
        // Created detached, so the caller decides where the root is attached.
        val root = inflater.inflate(R.layout.fragment_widget_value_picker, null, false);
        val actionBar = root.findViewById<AppActionBar?>(R.id.action_bar_value_picker)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.action_bar_value_picker)}")
        val recyclerView = root.findViewById<RecyclerView?>(R.id.rv_value_picker)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.rv_value_picker)}")
        // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
        return WidgetValuePickerBinding(root as ConstraintLayout, actionBar, recyclerView);
    }
}
