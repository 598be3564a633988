package tabs

import com.google.android.material.tabs.TabLayout

/** TabLayout's tab listener as TabSelectionListener implements it: a selection and a reselection; leaving a tab does nothing. */
interface OnTabChangeListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabInfo) {}
}
