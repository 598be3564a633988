/*
 * Wraps a ConstraintLayout root and its one button, both supplied by the caller, behind the
 * ViewBinding contract.
 */
package com.fenmetix.crypto.databinding

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of res/layout/fragment_onboarding_award.xml (AwardBindingInflater builds it). */
class FragmentOnboardingAwardBinding(val rootView: ConstraintLayout, val btnAwardGoToCoins: AppCompatButton) : ViewBinding {
    /**
     * The inferred return type is ConstraintLayout, so callers get the root without a cast.
     */
    override fun getRoot() = rootView
}
