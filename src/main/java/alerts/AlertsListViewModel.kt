package alerts

import androidx.lifecycle.ViewModel

/**
 * The home shell's Alerts section (home.alerts.AlertsListFragment): which page of its pager holds which alert mode.
 * app.list.ClickHandler type 15 (the switch to the custom tab) reads it.
 */
class AlertsListViewModel : ViewModel() {

    /** The pager's alert modes in tab order, as AlertsListFragment makes its pages (custom, then auto). */
    val tabs = listOf("CUSTOM", "AUTO")

    /** The page index of the alert mode named [mode]; -1 when no page holds it. */
    fun getTabPosition(mode: String): Int = tabs.indexOf(mode)
}
