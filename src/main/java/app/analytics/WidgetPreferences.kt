package app.analytics

/*
 * alerts_widgets_notif s25: the settings the first commit's portfolio widget files read from AppPreferences
 * (SelectedPortfolioLoader, PortfolioWidgetRenderer), written from those callers; kept in the widget preferences.
 */

/** The ids of the account's portfolios as the portfolio widget's page last loaded them. */
fun AppPreferences.getPortfolioIdsList(): List<String> =
    widgetPrefs?.getStringSet("widget_portfolio_ids", null)?.toList().orEmpty()

fun AppPreferences.savePortfolioIdsList(ids: List<String>) {
    widgetPrefs?.edit()?.putStringSet("widget_portfolio_ids", ids.toSet())?.apply()
}

/** The widgets' refresh state: 0 once a refresh was found blocked by the system, 1 (the default) while they refresh. */
fun AppPreferences.getWidgetState(): Int = widgetPrefs?.getInt("widget_state", 1) ?: 1

/** Whether the user dismissed the widgets' "fix it" prompt. */
fun AppPreferences.isWidgetHidden(): Boolean = widgetPrefs?.getBoolean("widget_fix_hidden", false) ?: false

/** [getWidgetState] under the name the first commit's portfolio list widget reads (shared_ui s26). */
fun AppPreferences.getUserStatus(): Int = getWidgetState()

/** Whether the widgets' data is locked: the portfolio list widget then lists no coins. The flag is the first commit's
 *  setUnlockRequired (set when the lock page's fingerprint is turned on, cleared when the portfolios are unlocked; shared_ui s27). */
fun AppPreferences.isWidgetDataLocked(): Boolean = prefs.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false)

/** Whether a user is signed in (the first commit's PortfolioWidgetRefresher asks before its fetches; alerts_widgets_notif s26). */
fun AppPreferences.isLoggedIn(): Boolean = app.session.UserSession.isLoggedIn()
