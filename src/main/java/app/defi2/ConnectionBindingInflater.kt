/*
 * Inflates the connection-portfolio layout and returns a binding holding the action bar, loading
 * animation and portfolio list. Views are looked up in a fixed order, and each lookup runs only if
 * the previous one succeeded. viewId is updated before each lookup, so the exception at the end
 * names the first view not found. All four lookups must succeed before the binding is built.
 */
package app.defi2

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentSyviNixConnectionBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import androidx.viewbinding.ViewBindings

object ConnectionBindingInflater :
    (LayoutInflater) -> FragmentSyviNixConnectionBinding {
    override fun invoke(p1: LayoutInflater): FragmentSyviNixConnectionBinding {
        // With a null parent and attachToRoot false, the root comes back detached, and adding it
        // to a container is left to the caller.
        val rootView = p1.inflate(R.layout.fragment_defi_portfolio_connection, null, false)
        // Tracks the id of the view being looked up, so the error names the missing one
        var viewId = R.id.actionBar
        val actionBar = ViewBindings.findChildViewById<android.view.View>(rootView, viewId) as AppActionBar?
        if (actionBar != null) {
            viewId = R.id.loadingDefiConnectionPortfolios
            val loadingDefiConnectionPortfolios =
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.loadingDefiConnectionPortfolios) as LottieAnimationView?
            if (loadingDefiConnectionPortfolios != null) {
                viewId = R.id.rvDefiConnectionPortfolios
                val rvDefiConnectionPortfolios =
                    ViewBindings.findChildViewById<android.view.View>(rootView, R.id.rvDefiConnectionPortfolios) as RecyclerView?
                if (rvDefiConnectionPortfolios != null) {
                    viewId = R.id.tvYourPortfolio
                    val tvYourPortfolio = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.tvYourPortfolio) as AppCompatTextView?
                    if (tvYourPortfolio != null) {
                        return FragmentSyviNixConnectionBinding(
                            rootView as ConstraintLayout,
                            actionBar, loadingDefiConnectionPortfolios, rvDefiConnectionPortfolios,
                        )
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws Resources.NotFoundException if the id is not a known resource.
        val resName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(resName))
    }
}
