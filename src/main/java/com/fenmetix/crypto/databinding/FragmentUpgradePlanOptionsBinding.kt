/*
 * Holds the upgrade plan views and adds position-based aliases over them, so callers can ask for
 * the first or second option instead of monthly or annual.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.upgrade_plan.component.custom_view.UpgradePlanOption
import com.fenmetix.crypto.widgets.ShadowContainer

/** Views of fragment_upgrade_plan_options.xml (made by UpgradePlanOptionsInflater): the monthly option first, then the yearly one. */
class FragmentUpgradePlanOptionsBinding(
    private val rootView: ConstraintLayout,
    val btnContinue: AppCompatButton,
    val economiClickables: ShadowContainer,
    val termsOfService: AppCompatTextView,
    val vUpgradePlanAnnually: UpgradePlanOption,
    val vUpgradePlanMonthly: UpgradePlanOption
) : ViewBinding {
    /**
     * The first option is the monthly one and the second is the annual one.
     */
    val firstOption: UpgradePlanOption get() = vUpgradePlanMonthly
    val secondOption: UpgradePlanOption get() = vUpgradePlanAnnually
    /**
     * This is a getter, not a stored view, so each access searches the root again. A root without
     * textView38 fails the non-null check.
     */
    val tvTitle: AppCompatTextView get() = rootView.findViewById(R.id.textView38)
    /**
     * An alias of termsOfService.
     */
    val tvTerms: AppCompatTextView get() = termsOfService

    override fun getRoot(): View = rootView
}
