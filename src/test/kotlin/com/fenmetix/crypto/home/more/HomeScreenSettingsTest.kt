/*
 * Opens HomeScreenFragment over a running HomeActivity, with BackendStub started, and checks how
 * its rows and switches write AppPreferences and UserPrefs. A check mark is read as whichever of
 * three icons is visible, so one list comparison shows both which row is marked and that no other
 * row is. The default tab is seeded with a value that matches no row before the fragment is shown,
 * so the first comparison expects an empty list.
 */
package com.fenmetix.crypto.home.more

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.walletconnect.UserPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The older home-screen settings over home: a stored section it doesn't know (7) checks no row; tapping
 * Portfolio then Favorites keeps the section the app opens on and moves the check; the switches keep their flags.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenSettingsTest {

    @After fun tearDown() = AppLauncher.closeAll()

    @Test
    fun sectionAndSwitchesAreKept() {
        BackendStub.start()
        BackendStub.reset()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // This is seeded before showFragment so the fragment reads it when it sets up its views;
        // because 7 matches no row, checked() returns an empty list.
        AppPreferences.setDefaultTab(7)
        home.showFragment(HomeScreenFragment())
        ShadowLooper.idleMainLooper()
        val checks = listOf(R.id.img_main_check, R.id.img_favorites_check, R.id.img_portfolio_check)
        // The filter keeps the order of checks, so a one-element list names exactly one visible
        // icon.
        fun checked() = checks.filter { home.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(emptyList<Int>(), checked())

        home.findViewById<View>(R.id.action_portfolio).performClick()
        // The Portfolio row stores 3 as the default tab, and the Favorites row below stores 2.
        assertEquals(3, AppPreferences.getDefaultTab())
        assertEquals(listOf(R.id.img_portfolio_check), checked())
        home.findViewById<View>(R.id.action_favorites).performClick()
        assertEquals(2, AppPreferences.getDefaultTab())
        assertEquals(listOf(R.id.img_favorites_check), checked())

        val newHome = home.findViewById<SwitchCompat>(R.id.switch_new_home_page)
        // The new-home switch starts checked, so one click turns it off, and isNewHomeEnabled then
        // reports false.
        assertTrue(newHome.isChecked)
        newHome.performClick()
        home.findViewById<View>(R.id.switch_old_portfolio_page).performClick()
        assertFalse(AppPreferences.isNewHomeEnabled()) // the Main tab's page HomeActivity picks
        assertTrue(UserPrefs.isOldPortfolioPage())
    }
}
