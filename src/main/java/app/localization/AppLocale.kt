package app.localization

import java.util.Locale

/** A locale of the text layout's locale list (app.utils.AppHelpers.getCurrent). */
data class AppLocale(val platformLocale: Locale) {
    val languageTag: String get() = platformLocale.toLanguageTag()
}
