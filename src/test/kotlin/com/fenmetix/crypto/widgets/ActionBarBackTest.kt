/*
 * Walks from the app's launch through the home plus menu, the add-portfolio screen and its
 * connect-other action to the exchanges and wallets list. There it opens the keyboard on the
 * search field, taps the action bar's left view and checks that the keyboard is hidden and the
 * list is finishing. Each test starts the backend stub and resets it, and closes every launched
 * screen afterwards.
 */
package com.fenmetix.crypto.widgets

import android.view.View
import android.view.inputmethod.InputMethodManager
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * A screen's top bar (AppActionBar): its back arrow (app.list.ClickHandler 1) closes the keyboard
 * and goes back; here on the exchanges and wallets list the plus menu opens.
 */
@RunWith(RobolectricTestRunner::class)
class ActionBarBackTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun theBackArrowClosesTheKeyboardAndTheScreen() {
        // The launch intent starts the first screen, and the screen it starts next is cast to
        // HomeActivity.
        val home = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get() as HomeActivity
        // Waits for loaded coins and a started session so the plus button acts on a ready home
        // screen.
        AppLauncher.idleUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().first().requireDialog()
            .findViewById<View>(R.id.mivo_lin_connect_portfolio).performClick()
        // Home starts this screen for a result, so it is read from nextStartedActivityForResult.
        val add = AppLauncher.start(shadowOf(home).nextStartedActivityForResult.intent).get()
        (add as AddPortfolioActivity).supportFragmentManager.fragments.filterIsInstance<AddPortfolioFragment>().single()
            .binding.actionConnectOther.performClick()
        val list = AppLauncher.start(AppLauncher.nextStarted(add)!!).get() as ConnectionPortfoliosActivity
        // the keyboard open on the search
        val search = list.binding.tertiaryView
        search.requestFocus()
        val imm = list.getSystemService(InputMethodManager::class.java)
        // Falls back to the search field itself when no view holds focus.
        imm.showSoftInput(list.currentFocus ?: search, 0)
        // Shows the keyboard is up first, so the later false check proves the back arrow hid it.
        assertTrue(shadowOf(imm).isSoftInputVisible)

        list.binding.actionBar.leftActionView.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(shadowOf(imm).isSoftInputVisible)
        assertTrue(list.isFinishing)
    }
}
