package clicks

import accountsettings.SettingsActionViewHolder
import android.view.View
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment

// Types whose screens are not in the build are in ClickListener.2.kt (pending); move each back into
// this when as its screen lands, then delete that file.
/**
 * Click listener shared by several screens: [type] selects the handler and [target] is the object it acts on.
 */
class ClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            14 -> {
                val holder = target as SettingsActionViewHolder
                // Fails when the action was never set
                holder.settingsAction
                val dialog = holder.clickHandler.fragment as AccountSettingsDialogFragment
                dialog.onActionClick?.invoke()
                dialog.dismiss()
            }
            15 -> (target as AccountSettingsDialogFragment).dismiss()
        }
    }
}
