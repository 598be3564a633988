/*
 * Shows the three home-screen options, ticks the saved one and saves a new choice. Rows are wired
 * by their 0-based position, while the saved option is 1-based. setHomeScreenOption stores the
 * choice first, then moves the tick, then tells callback.
 */
package com.fenmetix.crypto.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AppPreferences
import app.more.clicks.EditHomeScreenClickHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment

/**
 * Settings > Home screen: which section the app opens on (1 Main, 2 Favorites, 3 Portfolio: the tab
 * numbers HomeActivity starts on, AppPreferences' default tab). The older copy, HomeScreenFragment,
 * stays in src/pending.
 */
class EditHomeScreenFragment : BaseHomeFragment() {

    /**
     * Set by whoever opens the screen; it receives the chosen option as an Int after that option
     * has been saved.
     */
    var callback: ((Any?) -> Unit)? = null

    private val rows = intArrayOf(R.id.action_home_screen_main, R.id.action_home_screen_favorites, R.id.action_home_screen_portfolio)
    private val checks = intArrayOf(R.id.img_home_screen_main_check, R.id.img_home_screen_favorites_check, R.id.img_home_screen_portfolio_check)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_home_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rows.forEachIndexed { index, id ->
            val handler = EditHomeScreenClickHandler(this, index)
            view.findViewById<View>(id).setOnClickListener { handler() }
        }
        showChecked(AppPreferences.getDefaultTab())
    }

    fun setHomeScreenOption(option: Int) {
        AppPreferences.setDefaultTab(option)
        showChecked(option)
        callback?.invoke(option)
    }

    private fun showChecked(option: Int) {
        val view = view ?: return
        // Index plus one is compared with the 1-based option: option 2 shows checks[1], the
        // favourites tick, and hides the other two, while an option outside 1 to 3 hides all
        // three.
        checks.forEachIndexed { index, id -> view.findViewById<View>(id).visibility = if (index + 1 == option) View.VISIBLE else View.GONE }
    }
}
