/*
 * Builds the award onboarding screen's view binding by hand. It inflates the layout with no
 * parent, requires five child views by id, and wraps the root and the go-to-coins button in the
 * binding. A missing view stops inflation with a NullPointerException naming the resource, so a
 * layout change shows up here rather than later.
 */
package app.onboarding

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentOnboardingAwardBinding
import com.fenmetix.crypto.widgets.ShadowContainer

object AwardBindingInflater : (LayoutInflater) -> FragmentOnboardingAwardBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentOnboardingAwardBinding {
        // A null parent with attachToRoot false returns the layout's own root, which the caller
        // must attach.
        val root = layoutInflater.inflate(R.layout.fragment_onboarding_award, null, false)
        // Throws ClassCastException if the layout's root element is anything other than a
        // ConstraintLayout.
        val rootView = root as ConstraintLayout
        val btnAwardGoToCoins = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btnAwardGoToCoins)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.btnAwardGoToCoins)
            )
        // Like the button lookup, each lookup fails with the view's resource name if the id is
        // absent. Assigning to a typed val throws ClassCastException if the view has another
        // class.
        val imgAwardAxie = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.imgAwardAxie)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.imgAwardAxie)
            )
        val scOnboardingLeaderboard = ViewBindings.findChildViewById<ShadowContainer>(root, R.id.scOnboardingLeaderboard)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.scOnboardingLeaderboard)
            )
        val tvAwardInfo1 = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvAwardInfo1)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.tvAwardInfo1)
            )
        val tvAwardInfo2 = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvAwardInfo2)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.tvAwardInfo2)
            )
        return FragmentOnboardingAwardBinding(rootView, btnAwardGoToCoins)
    }
}
