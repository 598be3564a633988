/*
 * Inflates the wallet connection chooser layout into an ElriBexChooserBinding. The binding holds
 * the root ConstraintLayout, the loader container, the Lottie initial loader, the list and two
 * text views. The lookups run in order and stop at the first view that is absent. The id variable
 * is updated before each lookup, so the thrown message names that view. The fragment container is
 * required to exist but is not stored in the binding.
 */
package app.wallet

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ElriBexChooserBinding
import com.airbnb.lottie.LottieAnimationView
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

public object ElriBexChooserBindingInflater :
    Function1<LayoutInflater, ElriBexChooserBinding> {
    override fun invoke(p1: LayoutInflater): ElriBexChooserBinding {
        val view = p1.inflate(R.layout.fragment_elri_bex_chooser, null, false)
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.container_connection_chooser_loader
        // findChildViewById returns null rather than throwing when the id is absent, and that null
        // drives each nested check.
        val loaderContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_connection_chooser_loader)
        if (loaderContainer != null) {
            id = R.id.fragment_container_connection_chooser
            // Only presence is checked here; the FragmentContainerView is not kept for the
            // binding.
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container_connection_chooser) != null) {
                id = R.id.lottie_connection_chooser_initial_loader
                val lottieLoader = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_connection_chooser_initial_loader)
                if (lottieLoader != null) {
                    id = R.id.rv_connection_chooser
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_connection_chooser)
                    if (recyclerView != null) {
                        id = R.id.tv_connection_chooser_title
                        val firstTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_connection_chooser_title)
                        if (firstTextView != null) {
                            id = R.id.tv_connection_chooser_subtitle
                            val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_connection_chooser_subtitle)
                            if (secondTextView != null) {
                                // The root cast throws ClassCastException if the layout root is
                                // not a ConstraintLayout.
                                return ElriBexChooserBinding(
                                    view as ConstraintLayout,
                                    loaderContainer,
                                    lottieLoader,
                                    recyclerView,
                                    firstTextView,
                                    secondTextView
                                )
                            }
                        }
                    }
                }
            }
        }
        // For example, if the Lottie view is missing, id holds
        // lottie_connection_chooser_initial_loader, and that resource name ends up in the
        // NullPointerException.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
