/*
 * Saves the checked state of a compound button under the portfolio sort-by-percentage preference
 * key each time it changes.
 */
package app.portfolio.ui

import android.widget.CompoundButton
import app.analytics.AppPreferences

class SortByPercentageListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) =
        AppPreferences.preferences.edit().putBoolean("key_portfolio_assets_sort_by_percentage", isChecked).apply()
}
