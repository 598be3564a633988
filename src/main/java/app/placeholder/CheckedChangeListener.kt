package app.placeholder

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.analytics.AppPreferences
import com.fenmetix.crypto.exchanges.ExchangesFragment

/**
 * kind picks the meaning of owner and payload; casting them to the wrong types throws
 * ClassCastException when the switch changes. Kinds 0 and 3 wait in CheckedChangeListener.2.kt (src/pending):
 * their owners (MultiTypeViewHolder2, ExchangeMarketsFragment) are not in the build.
 */
class CheckedChangeListener(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // Kinds 1, 3 and else all save the preference, broadcast the change and dismiss the
            // dialog. They differ only in which object sends the broadcast.
            1 -> {
                val context = owner as Context
                val dialog = payload as Dialog
                AppPreferences.setHideAbnormalVolumes(isChecked)
                context.sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
            2 -> {
                val switchView = owner as SwitchCompat
                @Suppress("UNCHECKED_CAST")
                val click = payload as (Boolean) -> Unit
                // A tag of false marks the switch as silenced
                if (switchView.tag != false) { click(isChecked) }
            }
            else -> {
                val host = owner as ExchangesFragment
                val dialog = payload as Dialog
                // The preference is saved before the broadcast so receivers read the new value.
                AppPreferences.setHideAbnormalVolumes(isChecked)
                host.fenmeTixApplication.sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
                dialog.dismiss()
            }
        }
    }
}
