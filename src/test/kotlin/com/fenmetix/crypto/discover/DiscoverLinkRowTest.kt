/*
 * Drives the app from a discover deep link to an exchange's details sheet and checks that tapping
 * one of its link rows starts a view intent for that link. Before each test the app is started and
 * the backend stub reset, and after each test every launched screen is closed. The test takes an
 * exchange from the backend's market data and builds the deep-link URI from its id. It then starts
 * the splash with that URI and starts whatever the splash launched, expecting HomeActivity to host
 * the sheet.
 */
package com.fenmetix.crypto.discover

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** DispatchingLambda kind 12: an exchange's details sheet lists its links; a tapped one opens in the browser. */
@RunWith(RobolectricTestRunner::class)
class DiscoverLinkRowTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun anExchangeLinkOpensInTheBrowser() {
        // first throws if no exchange in the market data has both fields, so the data needs at
        // least one such entry; those two fields are why the list is expected to hold exactly two
        // rows.
        val exchange = BackendStub.backend!!.market.exchanges.first { it.has("url") && it.has("twitterUrl") }
        val uri = "https://fenmetix.example/discover/exchange-" + exchange["id"].asString
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        // nextStarted gives the intent the splash started, and the cast fails the test if that
        // activity is not HomeActivity.
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Runs queued main-looper work so the deep-link navigation has attached the sheet before
        // the fragments are searched.
        ShadowLooper.idleMainLooper()
        // single fails if zero or several details sheets are attached.
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<DiscoverDetailsFragment>().single()
        val links: RecyclerView = sheet.binding!!.rvDiscoverDetailsLinks
        HomeTestSupport.waitFor { links.adapter?.itemCount == 2 }
        // shown through BottomSheetShowListener: a clear, full-height, expanded sheet
        val frame = sheet.dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.layoutParams.height)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(frame).state)
        assertEquals(Color.TRANSPARENT, (frame.background as ColorDrawable).color)
        // RecyclerView creates no child rows until it is measured and laid out, so without this
        // step getChildAt(1) would have nothing to return.
        links.measure(1080, 4000); links.layout(0, 0, 1080, 4000)
        // Website, then Twitter (the data file's order)
        links.getChildAt(1).performClick()
        val opened = AppLauncher.nextStarted(home)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The started intent must carry the exchange's twitterUrl, which ties the second row to
        // that field.
        assertEquals(exchange["twitterUrl"].asString, opened.dataString)
    }
}
