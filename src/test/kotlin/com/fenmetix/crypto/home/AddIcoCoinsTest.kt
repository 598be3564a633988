/*
 * Drives the app from launch to the markets home and checks that the Coins tab shows coins while
 * the empty Favorites tab offers the ICO action, which leads into the transaction form. Setup
 * resets the backend and empties the favorites so that tab 1 has nothing to list, and teardown
 * closes every activity AppLauncher started. Each screen is started by hand from the intent the
 * previous one recorded, so the steps depend on running in this order.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** The markets home's empty Favorites tab offers "Add ICO coins" (BaseCoinsFragment / SortClickListener kind 1). */
@RunWith(RobolectricTestRunner::class)
class AddIcoCoinsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        // Clearing the favorites is what leaves the Favorites tab empty, so its empty view and ICO
        // action can appear.
        com.fenmetix.crypto.managers.FavoritesManager.clearFavorites()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun emptyFavoritesOpenTheIcoForm() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        // The splash only records the home's intent, and it is started here by hand. The cast
        // fails if the splash led anywhere else.
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        // Idling the main looper lets the fragment change from the See all click commit before
        // HomeFragment is looked up in R.id.content.
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        // The Coins tab has its coins: no empty view there
        val coinsTab = home.pagerAdapter.getFragment(0)!!.requireView()
        // The test waits for the progress bar to leave first, because the empty view could read
        // GONE before the coins have loaded.
        HomeTestSupport.waitFor { coinsTab.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
        assertEquals(View.GONE, coinsTab.findViewById<View>(R.id.view_fragment_base_coins_empty).visibility)

        // No favourites: the Favorites tab shows its empty view with the ICO action
        activity.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val favorites = home.pagerAdapter.getFragment(1)!!.requireView()
        HomeTestSupport.waitFor { favorites.findViewById<View>(R.id.view_fragment_base_coins_empty).visibility == View.VISIBLE }
        favorites.findViewById<View>(R.id.action_coins_list_empty_add_ico_coins).performClick()
        // The click is not followed: the intent it started is read back and checked, then started
        // explicitly below.
        val intent = AppLauncher.nextStarted(activity)!!
        assertEquals(AddTransactionActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("EXTRA_KEY_IS_ICO", false))

        // The ICO form opens with no coin; adding without the coin's name is refused (the form stays)
        val form = AppLauncher.start(intent).get()
        assertFalse(form.isFinishing)
        // Only the symbol is filled in. The name field stays blank, so after the click and an idle
        // the form is still open and its name is still empty.
        form.findViewById<EditText>(R.id.input_coin_symbol).setText("NEWT")
        form.findViewById<View>(R.id.action_add_transaction).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(form.isFinishing)
        assertEquals("", form.findViewById<EditText>(R.id.input_coin_name).text.toString())
    }
}
