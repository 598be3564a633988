package app.localization

import java.util.Locale

/** The platform's current locales and language-tag parsing (app.utils.AppHelpers implements it). */
interface LocaleDelegate {
    fun getCurrent(): AppLocaleList
    fun parseLanguageTag(languageTag: String): Locale
}
