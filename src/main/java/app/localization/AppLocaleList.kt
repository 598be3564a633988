package app.localization

/** The locales text is laid out for, first preferred (app.utils.AppHelpers.getCurrent). */
data class AppLocaleList(val localeList: List<AppLocale>) : List<AppLocale> by localeList
