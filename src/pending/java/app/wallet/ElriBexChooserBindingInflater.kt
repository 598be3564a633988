package app.wallet

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ElriBexChooserBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.play.core.appupdate.b_2

public object ElriBexChooserBindingInflater :
    Function1<LayoutInflater, ElriBexChooserBinding> {
    /**
     * Each required view is looked up in order, and the first one missing stops the build.
     */
    override fun invoke(p1: LayoutInflater): ElriBexChooserBinding {
        val view = p1.inflate(2131558774, null, false)
        // Tracks the id of the view being looked up, for the error message
        var id = 2131362448
        val loaderContainer = b_2.r(view, 2131362448) as FrameLayout?
        if (loaderContainer != null) {
            // This view is required by the layout but is not kept in the binding.
            id = 2131362857
            if (b_2.r(view, 2131362857) as FragmentContainerView? != null) {
                id = 2131364125
                val lottieLoader = b_2.r(view, 2131364125) as LottieAnimationView?
                if (lottieLoader != null) {
                    id = 2131364696
                    val recyclerView = b_2.r(view, 2131364696) as RecyclerView?
                    if (recyclerView != null) {
                        id = 2131365868
                        val firstTextView = b_2.r(view, 2131365868) as AppCompatTextView?
                        if (firstTextView != null) {
                            id = 2131365869
                            val secondTextView = b_2.r(view, 2131365869) as AppCompatTextView?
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
