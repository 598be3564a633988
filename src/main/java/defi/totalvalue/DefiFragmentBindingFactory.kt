/*
 * Builds the protocols screen binding by inflating its layout without a parent. The layout must
 * have a ConstraintLayout root with two children: the empty-state view and the list. A missing
 * child throws NullPointerException with its resource name, and a child of another class throws
 * ClassCastException. The companion object holds one shared instance.
 */
package defi.totalvalue

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import androidx.viewbinding.ViewBindings

class DefiFragmentBindingFactory : (LayoutInflater) -> FragmentProtocolsBinding {
    override fun invoke(p1: LayoutInflater) : FragmentProtocolsBinding {
        val view = p1.inflate(R.layout.fragment_protocols, null, false)
        return FragmentProtocolsBinding(
            view as ConstraintLayout,
            with (R.id.containerEmptyDefiProtocols) {
                // Lookups run in constructor order, so when both children are missing the
                // empty-state view is the one reported.
                ViewBindings.findChildViewById<android.view.View>(view, this) as EmptyStateView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
            },
            with (R.id.recyclerView) {
                ViewBindings.findChildViewById<android.view.View>(view, this) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
            }
        )
    }
    companion object {
        val INFLATER = DefiFragmentBindingFactory()
    }
}
