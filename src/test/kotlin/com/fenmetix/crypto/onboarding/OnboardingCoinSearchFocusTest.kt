/*
 * Takes a first start through the get-started screen into onboarding, chooses not_sure and
 * continues. Tapping the action bar's right action then reaches the coin step. Focus on the search
 * input must set the info title and select-all button to GONE, and clearing focus must make them
 * visible again. It then types bitcoin and checks that, once the search delay has passed, every
 * listed coin name contains that word.
 */
package com.fenmetix.crypto.onboarding

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** Onboarding's coin step: the search's focus hides the title and select-all (TaskDispatcher focus handler). */
@RunWith(RobolectricTestRunner::class)
class OnboardingCoinSearchFocusTest {

    @Before
    fun setUp() {
        // The coin list and the search answers come from this server.
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Closes every activity this test started.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun focusingTheSearchHidesTheTitleAndSelectAll() {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        // On a first start the splash opens one activity that in turn opens the get-started
        // screen, so two nextStarted hops come before it.
        val getStarted = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.nextStarted(splash)!!).get())!!).get() as OnboardingGetStartedActivity
        getStarted.findViewById<View>(R.id.action_onboarding_get_started).performClick()
        // The get-started tap posts the start of OnboardingActivity, which nextStarted can read
        // only after the looper runs.
        ShadowLooper.idleMainLooper()
        val onboarding = AppLauncher.start(AppLauncher.nextStarted(getStarted)!!).get() as OnboardingActivity
        onboarding.findViewById<View>(R.id.not_sure).performClick()
        onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).performClick()
        ShadowLooper.idleMainLooper()
        // The right action moves from the page after the interests to the coin step.
        onboarding.actionBar.rightActionView.performClick()
        ShadowLooper.idleMainLooper()

        val title = onboarding.findViewById<View>(R.id.tvInoberdingCoinSelectInfo)
        val selectAll = onboarding.findViewById<View>(R.id.btnOnboardingCoinSelectAll)
        val search = onboarding.findViewById<CSSearchView>(R.id.searchViewOnboardingCoins)
        // Without focus, both views start out visible.
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(View.VISIBLE, selectAll.visibility)

        search.input.requestFocus()
        ShadowLooper.idleMainLooper()
        // GONE, not INVISIBLE, so the space they used is freed while searching.
        assertEquals(View.GONE, title.visibility)
        assertEquals(View.GONE, selectAll.visibility)

        // leaving the search shows them again
        search.input.clearFocus()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(View.VISIBLE, selectAll.visibility)
        // typed text searches the backend's coins (app.news.CallbackDispatcher kind 5): only matches stay listed
        val list = onboarding.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvOnboardingCoins).adapter as onboarding.CoinAdapter
        // orEmpty turns a null name into an empty string, so a nameless coin never matches a
        // search term.
        fun names() = list.currentList.map { (it as app.onboarding.model.OnboardingCoinModel).name.orEmpty() }
        // Waiting for Ethereum to appear first means its later absence shows the filter at work,
        // not a list that never loaded.
        AppLauncher.idleUntil { "Ethereum" in names() }
        search.setSearchText("bitcoin")
        // the search waits 300 ms after the last letter
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        // The clock has moved past the search delay, but the server's answer still arrives
        // asynchronously, so this polls until Ethereum drops out.
        AppLauncher.idleUntil { "Ethereum" !in names() }
        assertEquals(true, "Bitcoin" in names())
        // A case-insensitive check: no listed name may lack bitcoin. For example, Bitcoin Cash
        // would pass and Ethereum would fail.
        assertEquals(emptyList<String>(), names().filterNot { it.contains("bitcoin", true) })
    }
}
