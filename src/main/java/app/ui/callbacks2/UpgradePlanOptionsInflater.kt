/*
 * Builds the upgrade-plan options binding by inflating the layout detached, fetching each child by
 * ID with a typed cast, and passing the results positionally to FragmentUpgradePlanOptionsBinding.
 * The first missing view throws through missingView, so no partial binding is ever returned.
 */
package app.ui.callbacks2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.upgrade_plan.component.custom_view.UpgradePlanOption
import com.fenmetix.crypto.databinding.FragmentUpgradePlanOptionsBinding
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

object UpgradePlanOptionsInflater : (LayoutInflater) -> FragmentUpgradePlanOptionsBinding {
    override fun invoke(inflater: LayoutInflater): FragmentUpgradePlanOptionsBinding {
        val root = inflater.inflate(R.layout.fragment_upgrade_plan_options, null, false)
        val btnContinueId = R.id.btnContinue
        val btnContinue = (ViewBindings.findChildViewById<android.view.View>(root, btnContinueId) as AppCompatButton? ?: missingView(root, btnContinueId))
        // The resource ID is economiClickables, so a missing-view error reports that name, not
        // clickables.
        val clickablesId = R.id.economiClickables
        val clickables = (ViewBindings.findChildViewById<android.view.View>(root, clickablesId) as ShadowContainer? ?: missingView(root, clickablesId))
        val termsOfServiceId = R.id.termsOfService
        val termsOfService = (ViewBindings.findChildViewById<android.view.View>(root, termsOfServiceId) as AppCompatTextView? ?: missingView(root, termsOfServiceId))
        val textView38Id = R.id.textView38
        val textView38 = (ViewBindings.findChildViewById<android.view.View>(root, textView38Id) as AppCompatTextView? ?: missingView(root, textView38Id))
        // Both plan rows are the custom UpgradePlanOption view; a different class at either ID
        // fails the cast.
        val annuallyId = R.id.vUpgradePlanAnnually
        val annually = (ViewBindings.findChildViewById<android.view.View>(root, annuallyId) as UpgradePlanOption? ?: missingView(root, annuallyId))
        val monthlyId = R.id.vUpgradePlanMonthly
        val monthly = (ViewBindings.findChildViewById<android.view.View>(root, monthlyId) as UpgradePlanOption? ?: missingView(root, monthlyId))
        // The annual option is passed before the monthly one; both have the same type, so swapping
        // them would compile but bind each field to the other plan.
        return FragmentUpgradePlanOptionsBinding(
            root as ConstraintLayout,
            btnContinue,
            clickables,
            termsOfService,
            annually,
            monthly,
        )
    }

    /**
     * The Nothing return type makes each elvis result non-null, and the message carries the
     * resolved resource name.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
