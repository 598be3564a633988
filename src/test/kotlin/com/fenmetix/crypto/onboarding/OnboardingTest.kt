/*
 * Drives a fresh install's first start end to end under Robolectric. Each screen is started with
 * AppLauncher from the intent the previous screen fired, so the chain of splash, home, get-started
 * and onboarding is followed by hand. The interests, connection and coin steps are clicked
 * through, with the main looper idled after taps so posted work runs before each assertion. Saved
 * favorites are read back from BackendStub's accounts, and the onboarding result is handed to the
 * get-started screen with receiveResult. BackendStub is started and reset before each test, and
 * AppLauncher.closeAll runs after it.
 */
package com.fenmetix.crypto.onboarding

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.onboarding.fragment.OnboardingAwardBottomSheetDialogFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** A fresh install's first start runs onboarding over the home screen; the coins picked there become favorites. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Before
    fun setUp() {
        // Start comes first so that reset acts on a running backend; the reset keeps favorites
        // from an earlier test out of this one's assertions.
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Drains the main looper after the click, so fragment transactions and starts posted by the
     * click have run before the caller checks state.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun firstStartRunsOnboardingAndThePickedCoinsBecomeFavorites() {
        // nextStarted only yields the intent the splash fired; the test must start it itself to
        // get the home screen.
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        // onboarding opens over the home screen (the home screen starts it)
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // The home screen, not the splash, fires the get-started intent, so onboarding sits above
        // home.
        val getStartedIntent = AppLauncher.nextStarted(home)!!
        val getStarted = AppLauncher.start(getStartedIntent).get() as OnboardingGetStartedActivity
        // the sign-in action reads on the light screen (the borderless button's own colour was white)
        assertEquals(0xFF1E88E5.toInt(), getStarted.findViewById<android.widget.TextView>(R.id.action_onboarding_login).currentTextColor)
        // back can't leave the get-started screen
        getStarted.onBackPressedDispatcher.onBackPressed()
        // Idling gives a finish() posted by the back press time to run; isFinishing staying false
        // shows the press was swallowed.
        ShadowLooper.idleMainLooper()
        assertFalse(getStarted.isFinishing)

        getStarted.click(R.id.action_onboarding_get_started)
        // Kept because receiveResult later needs the exact intent that the onboarding result
        // answers.
        val started = AppLauncher.nextStarted(getStarted)!!
        val onboarding = AppLauncher.start(started).get() as OnboardingActivity

        // interests: continue waits for a pick
        assertFalse(onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).isEnabled)
        // Continue is disabled until an interest is picked; two picks are made here.
        onboarding.click(R.id.tracking)
        onboarding.click(R.id.earn)
        assertTrue(onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).isEnabled)
        onboarding.click(R.id.action_onboarding_interests_continue)

        // portfolio connection: "Later" goes on to the coins
        assertEquals("LATER", onboarding.actionBar.rightActionView.text.toString())
        // On the connection step the right action reads LATER and moves to the coins; the same
        // view then reads SKIP.
        onboarding.actionBar.rightActionView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("SKIP", onboarding.actionBar.rightActionView.text.toString())

        // coins: tap Bitcoin, Tether (then again: unpicked) and Solana
        val coins = onboarding.supportFragmentManager.findFragmentById(R.id.onboarding_container)!!.childFragmentManager.primaryNavigationFragment as OnboardingCoinSelectionFragment
        val list = onboarding.findViewById<RecyclerView>(R.id.rvOnboardingCoins)
        // Only rows attached to the RecyclerView are searched, so a coin outside the 1080×1600
        // window returns null.
        fun row(name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_onboarding_coin_name).text == name }
        // Robolectric does not lay out on its own, so each tap is followed by a measure and layout
        // that rebinds rows before the next lookup.
        fun tap(name: String) {
            row(name)!!.performClick()
            ShadowLooper.idleMainLooper()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1600)
        }
        // The coin list loads asynchronously; waiting for Solana's row ensures every tapped row is
        // attached.
        AppLauncher.idleUntil { row("Solana") != null }
        // Tapping Tether twice checks the toggle: it is picked, then unpicked, leaving Bitcoin and
        // Solana.
        tap("Bitcoin"); tap("Tether"); tap("Tether"); tap("Solana")
        // the list takes each pick after its diff, made off the main thread: laid out again until all three show
        fun picked(name: String): Boolean? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1600)
            return row(name)?.findViewById<View>(R.id.container_onboarding_coin)?.isSelected
        }
        // Each check lays the list out again, because the selected state appears only after the
        // diff lands and the rows rebind.
        AppLauncher.idleUntil { picked("Bitcoin") == true && picked("Tether") == false && picked("Solana") == true }
        assertTrue(row("Bitcoin")!!.findViewById<View>(R.id.container_onboarding_coin).isSelected)
        assertFalse(row("Tether")!!.findViewById<View>(R.id.container_onboarding_coin).isSelected)
        val track = onboarding.findViewById<TextView>(R.id.btnOnboardingCoinsStartTracking)
        // Four taps on three coins, minus the Tether undo, give 2.
        assertEquals("Track 2 coins", track.text.toString())
        track.performClick()
        // The award sheet appearing marks the end of saving, so the favorites are read only after
        // it.
        AppLauncher.idleUntil { coins.childFragmentManager.fragments.any { it is OnboardingAwardBottomSheetDialogFragment } }
        // Favorites are pooled over all accounts because the test does not look up which account
        // onboarding used.
        val favorites = BackendStub.backend!!.accounts.values.flatMap { it.favorites }
        assertEquals(setOf("bitcoin", "solana"), favorites.toSet())

        // the award sheet ends onboarding, and with it the get-started screen: the home screen stays
        val award = coins.childFragmentManager.fragments.first { it is OnboardingAwardBottomSheetDialogFragment }
        award.requireView().findViewById<View>(R.id.btnAwardGoToCoins).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(onboarding.isFinishing)
        // Robolectric does not pass a result between separately started activities, so
        // onboarding's code and intent are delivered to get-started by hand.
        shadowOf(getStarted).receiveResult(started, shadowOf(onboarding).resultCode, shadowOf(onboarding).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(getStarted.isFinishing)
        assertFalse(home.isFinishing)

        // the next start goes straight home
        AppLauncher.closeAll()
        // The same firstStart intent is used again; after a finished onboarding the splash must
        // now go straight home.
        val again = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        assertTrue(AppLauncher.nextStarted(again)!!.component!!.className.endsWith("HomeActivity"))
        // A second lookup finds no further start from the splash, so onboarding does not open
        // again.
        assertNull(AppLauncher.nextStarted(again))
    }

    /** The coin step's skip (signed out) ends onboarding at once: no favorites, the gate closes. */
    @Test
    fun skippingTheCoinsEndsOnboardingWithoutFavorites() {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        // The same chain as the first test, nested: the splash leads to home, and home leads to
        // the get-started screen.
        val getStarted = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.nextStarted(splash)!!).get())!!).get() as OnboardingGetStartedActivity
        getStarted.click(R.id.action_onboarding_get_started)
        val started = AppLauncher.nextStarted(getStarted)!!
        val onboarding = AppLauncher.start(started).get() as OnboardingActivity
        onboarding.click(R.id.not_sure)
        onboarding.click(R.id.action_onboarding_interests_continue)
        // The first right-action tap is LATER on the connection step, and the second is SKIP on
        // the coin step, which ends onboarding.
        onboarding.actionBar.rightActionView.performClick()
        ShadowLooper.idleMainLooper()
        onboarding.actionBar.rightActionView.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(onboarding.isFinishing)
        // EXTRA_SKIP in the result tells the get-started screen that onboarding was skipped.
        assertTrue(shadowOf(onboarding).resultIntent.getBooleanExtra("EXTRA_SKIP", false))
        shadowOf(getStarted).receiveResult(started, shadowOf(onboarding).resultCode, shadowOf(onboarding).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(getStarted.isFinishing)
        // all() is also true when there are no accounts, so this checks that no favorites were
        // saved.
        assertTrue(BackendStub.backend!!.accounts.values.all { it.favorites.isEmpty() })
    }
}
