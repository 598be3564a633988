/*
 * Inflates the other-wallet chooser layout without a parent and wraps it in a binding holding the
 * root ConstraintLayout and the RecyclerView. The toolbar must exist but is not stored.
 */
package app.wallet

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintRecyclerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import androidx.viewbinding.ViewBindings

object OtherElriBexChooserInflater : (LayoutInflater) -> ConstraintRecyclerBinding {
    override fun invoke(inflater: LayoutInflater): ConstraintRecyclerBinding {
        val view = inflater.inflate(R.layout.fragment_other_wallet_connection_chooser, null, false)
        val recyclerViewId = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        // The RecyclerView is checked first, so when both views are missing the error names the
        // RecyclerView's id.
        if (recyclerView != null) {
            val toolbarId = R.id.toolbar
            if (ViewBindings.findChildViewById<AppActionBar>(view, R.id.toolbar) != null) {
                return ConstraintRecyclerBinding(view as ConstraintLayout, recyclerView)
            }
            // The resource name is looked up only to build the message of the exception.
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(toolbarId)))
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(recyclerViewId)))
    }
}
