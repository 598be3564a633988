/*
 * Inflates the loyalty onboarding dialog layout and wraps its root and seven child views in a
 * LoyaltyOnboardingBinding. Lookups run in a fixed nested order, so the first missing view stops
 * the search and its id is recorded for the error message. Only when every lookup succeeds does
 * the code return the binding; otherwise it throws a NullPointerException naming that view. As a
 * Function1, the object can be passed wherever a (LayoutInflater) -> LoyaltyOnboardingBinding is
 * expected.
 */
package app.loyalty.onboarding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.LoyaltyOnboardingBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings
import me.relex.circleindicator.CircleIndicator3

object LoyaltyOnboardingBindingInflater : Function1<LayoutInflater, LoyaltyOnboardingBinding> {
    override fun invoke(p1: LayoutInflater): LoyaltyOnboardingBinding {
        // Inflated with no parent and attachToRoot false, so the caller must attach the returned
        // root itself.
        val rootView = p1.inflate(R.layout.fragment_dialog_loyalty_onboarding, null, false)
        // Assigned exactly once, in whichever branch finds its view missing; Kotlin's
        // definite-assignment check guarantees it is set whenever control reaches the throw below.
        val viewId: Int
        // findChildViewById searches rootView's descendants and returns null when the id is
        // absent; the nullable cast still throws ClassCastException if a view with this id exists
        // but is not a Button.
        val btnClaim = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.btnClaim) as Button?
        if (btnClaim == null) {
            viewId = R.id.btnClaim
        } else {
            val containerFooter = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.containerFooter) as ShadowContainer?
            if (containerFooter == null) {
                viewId = R.id.containerFooter
            } else {
                val indicator = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.indicator) as CircleIndicator3?
                if (indicator == null) {
                    viewId = R.id.indicator
                } else {
                    // only checked for presence, not kept in the binding
                    val ivMeteor = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.ivMeteor) as ImageView?
                    if (ivMeteor == null) {
                        viewId = R.id.ivMeteor
                    } else {
                        val tvItemSubtitle = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.tvItemSubtitle) as TextView?
                        if (tvItemSubtitle == null) {
                            viewId = R.id.tvItemSubtitle
                        } else {
                            val tvItemTitle = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.tvItemTitle) as TextView?
                            if (tvItemTitle == null) {
                                viewId = R.id.tvItemTitle
                            } else {
                                val tvSkip = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.tvSkip) as TextView?
                                if (tvSkip == null) {
                                    viewId = R.id.tvSkip
                                } else {
                                    val pager = ViewBindings.findChildViewById<android.view.View>(rootView, R.id.pager) as ViewPager2?
                                    if (pager == null) {
                                        viewId = R.id.pager
                                    } else {
                                        // The root cast throws ClassCastException if the layout's
                                        // root is not a ConstraintLayout, and the arguments must
                                        // keep the binding constructor's order.
                                        return LoyaltyOnboardingBinding(
                                            rootView as ConstraintLayout,
                                            btnClaim,
                                            containerFooter,
                                            indicator,
                                            tvItemSubtitle,
                                            tvItemTitle,
                                            tvSkip,
                                            pager
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" form, so the message names the
        // missing view by its id entry rather than a raw integer.
        val missingId: String = rootView.resources.getResourceName(viewId)
        // Reached only after one of the eight lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
