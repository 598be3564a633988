/*
 * Sets the team-updates switch from a value without firing its listener: index 0 shows the value,
 * and any other index shows its inverse.
 */
package coin.news

import com.fenmetix.crypto.coin_details.CoinTeamUpdatesFragment

class TeamUpdatesSwitchCallback(private val fragment: CoinTeamUpdatesFragment, private val index: Int) :
    (Boolean?) -> Unit {
    override fun invoke(def: Boolean?) {
        when (index) {
            0 -> {
                // Removing the listener first keeps this programmatic change from reaching
                // notifyTeamUpdatesListener, and it is reattached right after.
                fragment.mNotifyTeamUpdatesSwitch.setOnCheckedChangeListener(null)
                // def must be non-null, because !! throws on null.
                fragment.mNotifyTeamUpdatesSwitch.isChecked = def!!
                fragment.mNotifyTeamUpdatesSwitch.setOnCheckedChangeListener(fragment.notifyTeamUpdatesListener)
            }

            else -> {
                fragment.mNotifyTeamUpdatesSwitch.setOnCheckedChangeListener(null)
                fragment.mNotifyTeamUpdatesSwitch.isChecked = !def!!
                fragment.mNotifyTeamUpdatesSwitch.setOnCheckedChangeListener(fragment.notifyTeamUpdatesListener)
            }
        }
    }
}
