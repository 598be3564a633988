/*
 * Forwards every change notification from the Realm this listener is registered on to the settings
 * fragment's onRealmChanged.
 */
package app.settings.actions

import com.fenmetix.crypto.home.more.settings.SettingsFragment
import io.realm.Realm
import io.realm.RealmChangeListener

internal class SettingsRealmListener(
    private val settingsFragment: SettingsFragment
) : RealmChangeListener<Realm> {
    override fun onChange(realm: Realm) {
        settingsFragment.onRealmChanged()
    }
}
