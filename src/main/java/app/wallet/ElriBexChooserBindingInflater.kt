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

public object ElriBexChooserBindingInflater :
    Function1<LayoutInflater, ElriBexChooserBinding> {
    /**
     * Each required view is looked up in order, and the first one missing stops the build.
     */
    override fun invoke(p1: LayoutInflater): ElriBexChooserBinding {
        val view = p1.inflate(2131558774, null, false)
        // Tracks the id of the view being looked up, for the error message
        var id = 2131362448
        val loaderContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362448)
        if (loaderContainer != null) {
            // This view is required by the layout but is not kept in the binding.
            id = 2131362857
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, 2131362857) != null) {
                id = 2131364125
                val lottieLoader = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131364125)
                if (lottieLoader != null) {
                    id = 2131364696
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131364696)
                    if (recyclerView != null) {
                        id = 2131365868
                        val firstTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365868)
                        if (firstTextView != null) {
                            id = 2131365869
                            val secondTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365869)
                            if (secondTextView != null) {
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
        // The failing id gives the resource name, so the error names the exact missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
