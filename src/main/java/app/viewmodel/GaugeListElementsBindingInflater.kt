/*
 * Inflates the gauge list elements layout and binds its empty-state view and recycler into a
 * binding object. The empty state is looked up first and the recycler second, with `id` tracking
 * the current lookup. Whichever is missing first ends the call with a `NullPointerException` that
 * carries the resource name of that view.
 */
package app.viewmodel

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentGaugeListDetailsElementsBinding
import com.fenmetix.crypto.empty_view.EmptyStateView

object GaugeListElementsBindingInflater : (LayoutInflater) -> FragmentGaugeListDetailsElementsBinding {
    override fun invoke(p: LayoutInflater): FragmentGaugeListDetailsElementsBinding {
        // The layout is inflated without a parent and is not attached.
        val view = p.inflate(R.layout.fragment_gauge_list_details_elements, null, false)
        // Id of the child currently being looked up, reported if it is missing
        var id = R.id.es_gauge_list_elements
        val emptyState = ViewBindings.findChildViewById<EmptyStateView>(view, R.id.es_gauge_list_elements)
        if (emptyState != null) {
            id = R.id.rv_gauge_list_elements
            val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_gauge_list_elements)
            if (recycler != null) {
                // The root must be a `ConstraintLayout`, or the cast throws.
                return FragmentGaugeListDetailsElementsBinding(view as ConstraintLayout, emptyState, recycler)
            }
        }
        // `id` still holds the id of the first lookup that returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
