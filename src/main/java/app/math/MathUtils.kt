package app.math

import android.app.Activity
import android.content.res.Configuration
import com.fenmetix.crypto.models.UserSettings
import java.util.Locale

/**
 * R8-merged holder; here only [applyConfiguration]: keeps the user's chosen language on the
 * activity's resources when it is created ([changed] false) and after a configuration change.
 */
object MathUtils {
    @JvmStatic
    fun applyConfiguration(activity: Activity, configuration: Configuration, changed: Boolean) {
        val language = UserSettings.get().languageOrNull ?: return
        val locale = Locale(language.locale, language.countryCode ?: "")
        if (changed && configuration.locales[0] == locale) return
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
    }

    /** A percent as a seek bar's progress (ActionPortfolioFragment: 25.0 gives 25). */
    @JvmStatic
    fun toProgress(percent: Double): Int = percent.toInt()
}
