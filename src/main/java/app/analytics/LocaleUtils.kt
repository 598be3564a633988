/*
 * Gives a Context whose configuration uses the user's chosen language, and also makes that locale
 * the process default.
 */
package app.analytics

import android.content.Context
import com.fenmetix.crypto.models.UserSettings
import java.util.Locale

object LocaleUtils {

    fun Context.withUserLocale() : Context {

        val language = UserSettings.get().languageOrNull
        // With no language chosen, both parts come from the current default locale, so the locale
        // stays the same.
        val languageCode = language?.locale ?: Locale.getDefault().language
        val countryCode = language?.countryCode ?: Locale.getDefault().country

        // Locale.of (API 36) builds the same locale; the build compiles against API 35.
        val locale = Locale(languageCode, countryCode)

        val config = resources.configuration
        Locale.setDefault(locale)
        config.setLocale(locale)
        return createConfigurationContext(config)

    }
}
