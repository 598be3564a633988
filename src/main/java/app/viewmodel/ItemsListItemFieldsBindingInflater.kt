/*
 * Inflates a detached card layout holding a RecyclerView and wraps it in a RecyclerCardBinding. If
 * the view with id rv is missing, it throws with that resource's name.
 */
package app.viewmodel

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerCardBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object ItemsListItemFieldsBindingInflater : (LayoutInflater) -> RecyclerCardBinding {
    override fun invoke(p1: LayoutInflater): RecyclerCardBinding {
        val root = p1.inflate(2131558672, null, false)
        val recyclerView: RecyclerView? = ViewBindings.findChildViewById(root, R.id.rv)
        if (recyclerView == null) {
            val resourceName = root.resources.getResourceName(R.id.rv)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout root must be a ConstraintLayout or this cast throws.
        return RecyclerCardBinding(root as ConstraintLayout, recyclerView)
    }
}
