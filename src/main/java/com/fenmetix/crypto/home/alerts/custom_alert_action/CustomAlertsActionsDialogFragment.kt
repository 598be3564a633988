/*
 * Hosts the create-alert actions in a bottom sheet. The sheet inflates its own layout, then adds a
 * CustomAlertActionsFragment into its container on first creation only. It passes the coin along
 * and sets "EXTRA_FROM_BOTTOM_SHEET", so the actions fragment can dismiss this sheet after it
 * opens the form.
 */
package com.fenmetix.crypto.home.alerts.custom_alert_action

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The alerts tab's create sheet: the create-alert actions ([CustomAlertActionsFragment]) for the coin it
 * gets under "EXTRA_KEY_COIN".
 */
class CustomAlertsActionsDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_custom_alert_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore, the child fragment manager brings back the actions fragment it already
        // holds, so adding another here would stack a second copy.
        if (savedInstanceState != null) return
        val fragment = CustomAlertActionsFragment()
        fragment.arguments = Bundle().apply {
            // A missing coin is put as null, which the actions fragment reads as no coin, so it
            // still shows the total-market-cap action.
            putParcelable("EXTRA_KEY_COIN", arguments?.getParcelable<Parcelable>("EXTRA_KEY_COIN"))
            putBoolean("EXTRA_FROM_BOTTOM_SHEET", true)
        }
        childFragmentManager.beginTransaction().add(R.id.container_custom_alert_actions, fragment).commit()
    }
}
