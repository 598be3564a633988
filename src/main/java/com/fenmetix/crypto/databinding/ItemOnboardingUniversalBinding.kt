/*
 * Binds the universal row, whose LinearLayout root holds a single button.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of res/layout/item_onboarding_universal.xml: the universal (QR) row of onboarding's connection list. */
class ItemOnboardingUniversalBinding(val rootView: LinearLayout, val button: Button) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ItemOnboardingUniversalBinding {
            val root = inflater.inflate(R.layout.item_onboarding_universal, null, false) as LinearLayout
            // The property named button holds the view with id btnOnboardingUniversalQr.
            return ItemOnboardingUniversalBinding(root, root.findViewById(R.id.btnOnboardingUniversalQr))
        }
    }
}
