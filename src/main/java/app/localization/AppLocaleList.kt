package app.localization

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.getCurrent): the locales text is laid out for, first preferred. */
data class AppLocaleList(val localeList: List<AppLocale>) : List<AppLocale> by localeList
