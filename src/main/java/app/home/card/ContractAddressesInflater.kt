/*
 * Builds a RecyclerListBinding by inflating the list layout, locating its recycler view and
 * pairing the two. The class is a function from LayoutInflater to a binding, so the shared
 * instance in the companion can be passed wherever such a function is expected.
 */
package app.home.card

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerListBinding
import com.fenmetix.crypto.R

class ContractAddressesInflater : (LayoutInflater) -> RecyclerListBinding {

    override fun invoke(inflater: LayoutInflater): RecyclerListBinding {
        // With a null parent, the root's own layout_* attributes are not applied; whoever adds
        // this view to a parent sets its layout parameters.
        val itemView: View = inflater.inflate(R.layout.layout_recycler_list, null, false)
        // Looks up the required list view inside the inflated root
        val recyclerView = androidx.viewbinding.ViewBindings.findChildViewById<View>(itemView, R.id.recycler_view) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = itemView.resources.getResourceName(R.id.recycler_view)
            // Fails right away if the layout has no view with the expected ID, naming the missing
            // resource in the message.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast requires the layout's root to be a LinearLayoutCompat; any other root type
        // throws a ClassCastException.
        return RecyclerListBinding(itemView as LinearLayoutCompat, recyclerView)
    }

    companion object {
        /**
         * The class holds no state, so one instance can serve every call.
         */
        val inflater = ContractAddressesInflater()
    }
}
