/*
 * Binds the settings screen's seven switches to a root of any View type. The companion bind finds
 * each switch by id. It passes them in constructor order to properties whose names differ from
 * their ids, such as artfolioToggle for switch_settings_hide_artfolio.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * View binding of res/layout/fragment_settings.xml's switches, with the names SettingsToggleAction
 * and SettingsNavigationAction read.
 */
class FragmentSettingsBinding(
    val rootView: View,
    val percentageHoldingsToggle: SwitchCompat,
    val artfolioToggle: SwitchCompat,
    val hideSmallBalancesToggle: SwitchCompat,
    val calcDefiToggle: SwitchCompat,
    val hideFakeCoinsToggle: SwitchCompat,
    val calcTransfersToggle: SwitchCompat,
    val hideAbnormalVolumesToggle: SwitchCompat,
) : ViewBinding {
    /**
     * Returns the root as passed, typed View.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * All arguments share one type, so swapping two ids would still compile but would silently
         * swap toggles. A missing id fails Kotlin's non-null parameter check at once.
         */
        fun bind(root: View) = FragmentSettingsBinding(root,
            root.findViewById(R.id.switch_settings_percentage_holdings), root.findViewById(R.id.switch_settings_hide_artfolio),
            root.findViewById(R.id.switch_settings_hide_small_balances), root.findViewById(R.id.switch_settings_calc_defi),
            root.findViewById(R.id.switch_settings_hide_unidentified), root.findViewById(R.id.switch_settings_calc_transfers),
            root.findViewById(R.id.switch_settings_hide_abnormal_volumes))
    }
}
