/*
 * Inflates the exchange-pair fragment layout with no parent and builds FragmentPriveLiaBinding
 * from its root and four required children. Each child is looked up by id, and the first one
 * missing throws missingId's NullPointerException with its resource name. As a (LayoutInflater) ->
 * binding function object, it can be passed wherever such a factory is expected.
 */
package coin.exchange

import android.view.LayoutInflater
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPriveLiaBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.widgets.AppActionBar
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

/**
 * ViewBinding for [R.layout.fragment_exchange_pair]
 */
object PriveLiaBindingInflater : (LayoutInflater) -> FragmentPriveLiaBinding {
    override fun invoke(inflater: LayoutInflater): FragmentPriveLiaBinding {
        // With a null parent and attachToRoot false, the root gets no layout params from a
        // container; whoever receives the binding attaches it.
        val root = inflater.inflate(R.layout.fragment_exchange_pair, null, false)
        val appbarLayout = ViewBindings.findChildViewById<View>(root, R.id.appbarLayout) as AppActionBar?
            ?: throw missingId(root, R.id.appbarLayout)
        val containerLoaderPriveLia = ViewBindings.findChildViewById<View>(root,
                R.id.containerLoaderPriveLia) as FrameLayout? ?: throw missingId(root,
                R.id.containerLoaderPriveLia)
        val emptyStatePriveLia = ViewBindings.findChildViewById<View>(root, R.id.emptyStatePriveLia) as EmptyStateView?
            ?: throw missingId(root, R.id.emptyStatePriveLia)
        val recyclerView = ViewBindings.findChildViewById<View>(root, R.id.recyclerView) as RecyclerView? ?: throw
                missingId(root, R.id.recyclerView)
        // The root is cast to ConstraintLayout, so a layout whose top view is another type fails
        // here with a ClassCastException rather than a missing-id error.
        return FragmentPriveLiaBinding(
            root as ConstraintLayout,
            appbarLayout,
            containerLoaderPriveLia,
            emptyStatePriveLia,
            recyclerView
        )
    }
}

/** Error for a view that a binding requires but the inflated layout lacks. */
internal fun missingId(root: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
