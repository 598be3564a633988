package app.analytics

/*
 * The settings the portfolio widget files read from AppPreferences
 * (SelectedPortfolioLoader, PortfolioWidgetRenderer); kept in the widget preferences.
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

/** [getWidgetState] under the name the portfolio list widget reads. */
fun AppPreferences.getUserStatus(): Int = getWidgetState()

/** Whether the widgets' data is locked: the portfolio list widget then lists no coins. The flag is
 *  setUnlockRequired (set when the lock page's fingerprint is turned on, cleared when the portfolios are unlocked). */
fun AppPreferences.isWidgetDataLocked(): Boolean = prefs.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false)

/** Whether a user is signed in (PortfolioWidgetRefresher asks before its fetches). */
fun AppPreferences.isLoggedIn(): Boolean = app.session.UserSession.isLoggedIn()
