package app.localization

import java.util.Locale

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.getCurrent): a locale of the text layout's locale list. */
data class AppLocale(val platformLocale: Locale) {
    val languageTag: String get() = platformLocale.toLanguageTag()
}
