package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Resolves string resources in a locale chosen through setLocale, which stores a lowercased
 * language tag and a matching configuration.
 */
class LocaleStrings(val appContext: Context) {
    var languageTag: String? = null
    var configuration: Configuration? = null

    // Without an explicit locale the context's own resources are used.
    fun getString(id: Int, vararg formatArgs: Any?): String {
        val c = this.configuration ?: return appContext.resources.getString(id, *formatArgs)
        // Each call builds a new context from the stored configuration.
        val localizedContext = appContext.createConfigurationContext(c)
        return localizedContext.resources.getString(id, *formatArgs)
    }

    fun setLocale(locale: String?) {
        // Null leaves any earlier language and configuration unchanged.
        if (locale == null) return
        languageTag = locale.lowercase()

        val resources = appContext.resources
        // Copies the current configuration, so only its locale differs.
        val config = Configuration(resources.configuration)
        if (this.languageTag != null) {
            config.setLocale(Locale(this.languageTag!!))
        }
        this.configuration = config
    }

    companion object {
        @JvmStatic
        fun getString(strings: LocaleStrings, id: Int): String {
            return strings.getString(id)
        }
    }
}
