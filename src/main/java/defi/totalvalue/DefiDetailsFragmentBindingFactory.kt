/*
 * Builds the view binding for the protocol details screen by inflating its layout and looking up
 * each required child by id. The root must be a ConstraintLayout. The app bar, empty-state
 * animation, list, search view and pull-to-refresh layout are looked up in that order. The first
 * one missing aborts with a NullPointerException naming its resource. The animation child is
 * itself checked for three inner views before it is wrapped in an AnimationBinding, and the
 * companion object keeps one shared instance.
 */
package defi.totalvalue

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AnimationBinding
import app.ui.binding.FragmentProtocolsDetailsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.AppActionBar
import androidx.viewbinding.ViewBindings
import com.simform.refresh.SSPullToRefreshLayout

class DefiDetailsFragmentBindingFactory : (LayoutInflater) -> FragmentProtocolsDetailsBinding {
    override fun invoke(p1: LayoutInflater) : FragmentProtocolsDetailsBinding {
        // The layout is inflated with no parent and attachToRoot false, so no parent layout params
        // are applied and the caller decides where the root goes.
        val view = p1.inflate(R.layout.fragment_protocols_details, null, false)
        return FragmentProtocolsDetailsBinding(
            view as ConstraintLayout,
            with (R.id.appBar) {
                // with(id) makes the id available as this, so the same value drives both the
                // lookup and the error message. A view of the wrong class throws
                // ClassCastException instead of the NullPointerException.
                ViewBindings.findChildViewById<android.view.View>(view, this) as AppActionBar? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
            },
            with (R.id.animation) {
                // The three inner lookups only check that the views exist and their results are
                // discarded. Only the container and the constant 1 go into AnimationBinding, and a
                // non-ConstraintLayout container throws ClassCastException there.
                val animationView = ViewBindings.findChildViewById<android.view.View>(view, this)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
                // The empty-state layout must contain its image and both text views.
                with (R.id.iv_protocols_details_empty) {
                    ViewBindings.findChildViewById<android.view.View>(animationView, this) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + animationView.resources.getResourceName(this))
                }
                with (R.id.tv_protocols_details_empty_title) {
                    ViewBindings.findChildViewById<android.view.View>(animationView, this) as TextView? ?: throw NullPointerException("Missing required view with ID: " + animationView.resources.getResourceName(this))
                }
                with (R.id.tv_protocols_details_empty_text) {
                    ViewBindings.findChildViewById<android.view.View>(animationView, this) as TextView? ?: throw NullPointerException("Missing required view with ID: " + animationView.resources.getResourceName(this))
                }
                AnimationBinding(animationView as ConstraintLayout, 1)
            },
            with (R.id.recyclerView) {
                // Lookups run in the order of the constructor's arguments, so when several views
                // are missing, the earliest one in this list is the one reported.
                ViewBindings.findChildViewById<android.view.View>(view, this) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
            },
            with (R.id.searchViewProtocolsDetails) {
                ViewBindings.findChildViewById<android.view.View>(view, this) as CSSearchView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
            },
            with (R.id.refreshLayout) {
                // getResourceName gives the package-qualified entry name, so the error message
                // names the view rather than showing a bare int id.
                ViewBindings.findChildViewById<android.view.View>(view, this) as SSPullToRefreshLayout? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(this))
            }
        )
    }
    companion object {
        /**
         * invoke keeps no state between calls, so one instance is shared by every caller.
         */
        val INFLATER = DefiDetailsFragmentBindingFactory()
    }
}
