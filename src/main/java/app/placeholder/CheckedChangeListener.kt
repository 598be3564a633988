/*
 * Routes a compound button's checked change to one action, chosen by the kind number given at
 * construction, and casts owner and payload to the types that kind expects. Kind 0 passes the
 * alert type's id and the new state to the holder's listener. Kind 2 forwards the state to a
 * callback. Kind 1, kind 3 and any other value store the hide-abnormal-volumes preference,
 * broadcast that it changed and dismiss the dialog.
 */
package app.placeholder

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.analytics.AppPreferences
import app.portfolio.model.PortfolioTransactionAlertTypeModel
import com.fenmetix.crypto.exchanges.ExchangesFragment

/**
 * Owner and payload are untyped, so a kind paired with objects of the wrong types fails with a
 * ClassCastException only when the switch is toggled.
 */
class CheckedChangeListener(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val holder = owner as MultiTypeViewHolder2
                val target = payload as PortfolioTransactionAlertTypeModel
                @Suppress("UNCHECKED_CAST")
                val listener = holder.listener as (Any?, Boolean) -> Unit
                // The listener receives the alert type's id, not the model itself, together with
                // the new checked state.
                listener.invoke(target.id, isChecked)
            }
            1 -> {
                val context = owner as Context
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                context.sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                // The preference is saved before the broadcast, so any receiver that reads it gets
                // the new value.
                dialog.dismiss()
            }
            2 -> {
                val switchView = owner as SwitchCompat
                @Suppress("UNCHECKED_CAST")
                val click = payload as (Boolean) -> Unit
                // A tag of false marks the switch as silenced
                if (switchView.tag != false) { click(isChecked) }
            }
            // Kind 3 is compile-only (only ClickHandler.2 type 11 builds it); its owner
            // exchanges.ExchangeMarketsFragment is in no file, so the cast is to Fragment, whose requireActivity is all it reads.
            3 -> {
                val fragment = owner as Fragment
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                fragment.requireActivity().sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
            else -> {
                // Any kind other than 0 to 3, including a negative one, ends here and sends the
                // broadcast through the fragment's application object.
                val host = owner as ExchangesFragment
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                host.fenmeTixApplication.sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
        }
    }
}
