/*
 * Inflates the coin container layout and returns a binding that holds its action bar and pager. If
 * a required view is not found, it throws an exception naming the first one missing. It uses the
 * same nested check-then-advance order as the other inflaters.
 */
package app.defi2

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.FragmentSyviNixCoinContainerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import androidx.viewbinding.ViewBindings

object CoinContainerBindingInflater :
    (LayoutInflater) -> FragmentSyviNixCoinContainerBinding {
    override fun invoke(p1: LayoutInflater): FragmentSyviNixCoinContainerBinding {
        val rootView = p1.inflate(R.layout.fragment_defi_portfolio_coin_container, null, false)
        // Tracks the id of the view being looked up, so the error names the missing one
        var viewId = R.id.actionBarDefiCoinContainer
        val actionBar = ViewBindings.findChildViewById<android.view.View>(rootView, viewId) as AppActionBar?
        if (actionBar != null) {
            // Set before the pager lookup, so that if only the pager is missing the error names
            // vpCoinContainer rather than the action bar.
            viewId = R.id.vpCoinContainer
            val vpCoinContainer = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.vpCoinContainer) as ViewPager2?
            if (vpCoinContainer != null) {
                return FragmentSyviNixCoinContainerBinding(
                    rootView as ConstraintLayout,
                    actionBar, vpCoinContainer
                )
            }
        }
        val resName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(resName))
    }
}
