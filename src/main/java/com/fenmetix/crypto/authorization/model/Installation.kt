/*
 * Realm-stored description of this app installation. The constructor fills the primary key from
 * the Android id and sets the default time-zone id plus fixed device-type and app-identifier
 * strings. The locale is filled only when setLocale is called. objectId and deviceToken start null
 * and are left for other code to assign.
 */
package com.fenmetix.crypto.authorization.model

import android.content.Context

import androidx.core.os.ConfigurationCompat

import com.fenmetix.crypto.util.UserPref

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.TimeZone

open class Installation : RealmObject() {

    @PrimaryKey
    lateinit var installationId: String

    var objectId: String? = null

    var deviceToken: String? = null

    lateinit var timeZone: String

    lateinit var deviceType: String

    var localeIdentifier: String? = null

    lateinit var appIdentifier: String

    init {
        // Every instance on one device gets the same key, so storing a new one replaces the
        // earlier row rather than adding one.
        installationId = UserPref.getAndroidId().lowercase()
        timeZone = TimeZone.getDefault().id
        deviceType = "android"
        appIdentifier = "com.fenmetix.crypto.portfolio"
    }

    fun setLocale(context: Context) {
        // Takes the first locale of the configuration as a BCP 47 tag such as "en-US"; it stays
        // null when the list is empty.
        localeIdentifier = ConfigurationCompat.getLocales(context.resources.configuration)
            .get(0)?.toLanguageTag()
    }

    override fun toString(): String {
        return "Installation(" +
                "installationId = $installationId, " +
                "objectId = $objectId, " +
                "deviceToken = $deviceToken, " +
                "timeZone = $timeZone, " +
                "deviceType = $deviceType, " +
                "localeIdentifier = $localeIdentifier, " +
                "appIdentifier = $appIdentifier" +
                ")"
    }
}
