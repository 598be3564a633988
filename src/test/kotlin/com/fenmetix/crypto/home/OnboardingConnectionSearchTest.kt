/*
 * Walks a first start through onboarding to the portfolio connection page with the backend stub
 * running. It then types into that page's search bar and reads the listed connection names after
 * each change. names() lays the list out on an exact 1080 by 4000 box before reading, and
 * idleUntil waits for each filter result to appear.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.OnboardingActivity
import com.fenmetix.crypto.onboarding.OnboardingGetStartedActivity
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** Onboarding's portfolio connection page: the search bar lists the connections whose name holds the text (app.news.CallbackDispatcher kind 6). */
@RunWith(RobolectricTestRunner::class)
class OnboardingConnectionSearchTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun typedTextListsTheMatchingConnections() {
        BackendStub.start()
        BackendStub.reset()
        // firstStart = true sends the splash into onboarding; the get-started screen is reached
        // through the screen the splash starts.
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        val getStarted = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.nextStarted(splash)!!).get())!!).get() as OnboardingGetStartedActivity
        getStarted.findViewById<View>(R.id.action_onboarding_get_started).performClick()
        ShadowLooper.idleMainLooper()
        val onboarding = AppLauncher.start(AppLauncher.nextStarted(getStarted)!!).get() as OnboardingActivity
        // Picking the tracking interest and continuing leads to the connection page.
        onboarding.findViewById<View>(R.id.tracking).performClick()
        onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).performClick()
        ShadowLooper.idleMainLooper()

        val list = onboarding.findViewById<RecyclerView>(R.id.rvOnboardingPortfolios)
        fun names() = list.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            (0 until childCount)
        }.map { list.getChildAt(it).findViewById<TextView>(R.id.tvOnboardingPortfolioName).text.toString() }
        // The list loads asynchronously, so the test waits until a known connection appears before
        // searching.
        AppLauncher.idleUntil { "Binance" in names() }

        val search = onboarding.findViewById<CSSearchView>(R.id.searchViewOnboardingPortfolios).input
        // Upper-case text still leaves one matching connection, so the filter ignores case.
        search.setText("KRA")
        AppLauncher.idleUntil { names() == listOf("Kraken") }
        assertEquals(listOf("Kraken"), names())
        search.setText("zzz")
        AppLauncher.idleUntil { names().isEmpty() }
        assertEquals(emptyList<String>(), names())
        // Clearing the text restores the full list in its first order, checked through its first
        // two names.
        search.setText("")
        AppLauncher.idleUntil { "Binance" in names() }
        assertEquals(listOf("Binance", "Coinbase"), names().take(2))
    }
}
