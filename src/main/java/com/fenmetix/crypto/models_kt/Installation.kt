/*
 * Realm-stored record for this app install, keyed by the lowercased Android id. The constructor
 * fills the id, time zone, device type and app identifier at once. The locale is set later through
 * setLocale because it needs a Context. The other nullable fields stay null until something else
 * assigns them.
 */
package com.fenmetix.crypto.models_kt

import android.content.Context
import androidx.core.os.ConfigurationCompat
import utils.AppPreferences
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Locale
import java.util.TimeZone

open class Installation() : RealmObject() {
    @PrimaryKey
    lateinit var installationId: String
    var objectId: String? = null
    var deviceToken: String? = null
    lateinit var timeZone: String
    lateinit var deviceType: String
    var localeIdentifier: String? = null
    lateinit var appIdentifier: String
    var refId: String? = null

    init {
        val androidId = AppPreferences.getAndroidId()
        // Locale.ROOT makes the lowercasing the same on every device language, so the primary key
        // does not change when the user switches locale.
        installationId = androidId.lowercase(Locale.ROOT)
        val id = TimeZone.getDefault().id
        timeZone = id
        deviceType = "android"
        appIdentifier = "com.fenmetix.crypto.portfolio"
    }

    fun setLocale(context: Context) {
        // Takes the first, highest-priority locale from the current configuration. If there is
        // none, localeIdentifier becomes null.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        localeIdentifier = locale?.toLanguageTag()
    }

    override fun toString(): String {
        return "Installation(installationId = $installationId, objectId = $objectId, deviceToken = $deviceToken, timeZone = $timeZone, deviceType = $deviceType, localeIdentifier = $localeIdentifier, appIdentifier = $appIdentifier, refId = $refId"
    }
}
