package accountsettings

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import clicks.ClickListener

/** The screen an account settings row acts on (ClickListener 14 reads [fragment]). */
class SettingsActionClickHandler(val fragment: Fragment)

/** One row of the account settings dialog: its action's label; a tap runs the dialog's action. */
class SettingsActionViewHolder(itemView: View, val clickHandler: SettingsActionClickHandler) : RecyclerView.ViewHolder(itemView) {

    lateinit var settingsAction: String

    fun bind(action: String) {
        settingsAction = action
        (itemView as TextView).text = action
        itemView.setOnClickListener(ClickListener(this, 14))
    }
}
