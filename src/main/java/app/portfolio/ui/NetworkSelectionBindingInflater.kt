/*
 * Inflates the network_selection layout and binds its children into a NetworkSelectionBinding,
 * acting as a function from LayoutInflater to binding. Each required child is looked up in a fixed
 * order. The id recorded before each lookup lets the failure message name the first child that is
 * absent.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NetworkSelectionBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object NetworkSelectionBindingInflater : Function1<LayoutInflater, NetworkSelectionBinding> {
    override fun invoke(p0: LayoutInflater): NetworkSelectionBinding {
        // There is no parent and attachToRoot is false, so the caller is responsible for attaching
        // the returned root.
        val root = p0.inflate(R.layout.network_selection, null, false)
        // Id of the first required view that is missing, reported in the exception below
        var missingId = R.id.emptyView
        val emptyView = ViewBindings.findChildViewById(root, R.id.emptyView) as FrameLayout?
        if (emptyView != null) {
            missingId = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById(root, R.id.iv_close) as AppCompatImageView?
            if (ivClose != null) {
                missingId = R.id.rvNetworks
                val rvNetworks = ViewBindings.findChildViewById(root, R.id.rvNetworks) as RecyclerView?
                if (rvNetworks != null) {
                    missingId = R.id.tv_label
                    val tvLabel = ViewBindings.findChildViewById(root, R.id.tv_label) as AppCompatTextView?
                    if (tvLabel != null) {
                        // The layout's root must be a ConstraintLayout or this cast throws, and
                        // tv_label only has to exist here.
                        return NetworkSelectionBinding(root as ConstraintLayout, emptyView, ivClose, rvNetworks)
                    }
                }
            }
        }
        // Resolves the id to its full package:type/name form for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
