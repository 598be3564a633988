/*
 * Inflates the portfolio_flip_helper_fragment layout into a PortfolioFlipHelperBinding. It checks
 * six child IDs in order and throws a NullPointerException naming the first missing one. The two
 * buttons and the Lottie view go into the binding. The container, title and description must exist
 * but are not handed to it. The root must be a ConstraintLayout.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import app.ui.binding.PortfolioFlipHelperBinding
import androidx.viewbinding.ViewBindings

object PortfolioFlipHelperBindingInflater : Function1<LayoutInflater, PortfolioFlipHelperBinding> {

    override fun invoke(p1: LayoutInflater): PortfolioFlipHelperBinding {
        // The layout is inflated detached from any parent, and the caller attaches the returned
        // root.
        val view = p1.inflate(R.layout.portfolio_flip_helper_fragment, null, false)
        val btnUntick = ViewBindings.findChildViewById(view, R.id.btnUntick) as AppCompatButton?
        if (btnUntick == null) {
            val missingId = view.resources.getResourceName(R.id.btnUntick)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val btnTick = ViewBindings.findChildViewById(view, R.id.btnTick) as AppCompatButton?
        if (btnTick == null) {
            val missingId = view.resources.getResourceName(R.id.btnTick)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // A null result here aborts inflation just as it does for the kept views, so the layout
        // must still contain this ShadowContainer.
        if ((ViewBindings.findChildViewById(view, R.id.container) as ShadowContainer?) == null) {
            val missingId = view.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val lottieVeriumTokenTick = ViewBindings.findChildViewById(view, R.id.lottieVeriumTokenTick) as LottieAnimationView?
        if (lottieVeriumTokenTick == null) {
            val missingId = view.resources.getResourceName(R.id.lottieVeriumTokenTick)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // Both text views are required in the same way as the container.
        if ((ViewBindings.findChildViewById(view, R.id.tvFlipHelperTitle) as AppCompatTextView?) == null) {
            val missingId = view.resources.getResourceName(R.id.tvFlipHelperTitle)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        if ((ViewBindings.findChildViewById(view, R.id.tvFlipHelperDescription) as AppCompatTextView?) == null) {
            val missingId = view.resources.getResourceName(R.id.tvFlipHelperDescription)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The arguments are positional: the untick button, the tick button, then the animation
        // view. Their order must match the binding's constructor.
        return PortfolioFlipHelperBinding((view as ConstraintLayout), btnUntick, btnTick, lottieVeriumTokenTick)
    }
}
