package app.analytics

import androidx.viewpager.widget.ViewPager
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import tabs.OnTabChangeListener
import tabs.TabInfo

// clickType tells what obj holds: 0 a tab callback, 1 a ViewPager, anything else an AddTransactionActivity
class TabSelectionListener(private val obj: Any, private val clickType: Int) : OnTabChangeListener {

    override fun onTabSelected(tab: TabInfo) {
        when (clickType) {
            // The cast is unchecked. An obj of the wrong type throws ClassCastException on first
            // selection.
            0 -> (obj as (tab: TabInfo) -> Unit).invoke(tab)
            1 -> (obj as ViewPager).setCurrentItem(tab.position)
            else -> {
                val activity = (obj as AddTransactionActivity)
                // Position 0 is simple. The preference stores the advanced flag, its negation.
                val isSimple = tab.position == 0
                activity.viewModel.isSimple = isSimple
                AppPreferences.mainPrefs.edit().putBoolean("KEY_ADD_TRANSACTION_ADVANCED", !isSimple).apply()
                // Runs after the view model is updated, so it sees the new mode.
                activity.handleTabSelect()
            }
        }
    }

    override fun onTabReselected(tab: TabInfo) {
    }

}
