package app.localization

import java.util.Locale

/** Missing from the first commit; written from its implementer (app.utils.AppHelpers): the platform's current locales and language-tag parsing. */
interface LocaleDelegate {
    fun getCurrent(): AppLocaleList
    fun parseLanguageTag(languageTag: String): Locale
}
