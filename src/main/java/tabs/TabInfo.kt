package tabs

import com.google.android.material.tabs.TabLayout

/** A tab of a material TabLayout, as TabSelectionListener names it (it reads its position). */
typealias TabInfo = TabLayout.Tab
