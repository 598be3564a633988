package com.fenmetix.crypto.ads

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import ads.actions.AppGlobals
import app.analytics.AppPreferences
import com.airbnb.lottie.LottieAnimationView
import com.dornetia.sdk.Dornetia
import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.models.FullScreenAd
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import java.util.concurrent.TimeUnit

/** The config's full-screen ad opens over home, plays the stand-in's animation, fires its event, and closes. */
@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {

    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        val base = BackendStub.start()
        BackendStub.reset()
        // one ad, shown at most once, that registers "ad_watched" when its animation ends
        BackendStub.backend!!.market.config.add("fsa", JsonParser.parseString(
            """[{"id":"ad-1","ltf_l":"${base}ads/ad-1.json","ltf_d":"${base}ads/ad-1.json","sin":24,"max":1,
               "swe":"ad_watched","etot":1000,"cbs":true,"cof":false}]"""
        ))
        // the app was created before this config was served: fetch it as a start does
        AppGlobals.init(org.robolectric.RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        BackendStub.backend!!.market.config.remove("fsa")
        opened.reversed().forEach { it.pause().stop().destroy() }
        // the ad stays posted in the app-wide object: later screens must not see it
        (AppGlobals.fullScreenEvent as MutableLiveData<FullScreenAd?>).value = null
    }

    private fun start(intent: Intent): Activity = AppLauncher.start(intent).also { opened += it }.get()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun dueAdShowsOverHomeAndClosesWithItsButton() {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        var started: Intent? = null
        waitFor {
            started = generateSequence { shadowOf(home).nextStartedActivity }
                .firstOrNull { it.component?.className == FullScreenAdActivity::class.java.name }
            started != null
        }
        val adIntent = started!!
        assertEquals("ad-1", adIntent.getParcelableExtra<FullScreenAd>("extra_key_full_screen_ad")!!.id)
        // counted as shown once: the rule that keeps it from showing again
        assertEquals(1, AppPreferences.sharedPreferences.getInt("full_screen_ad_count_ad-1", 0))

        val ad = start(adIntent) as FullScreenAdActivity
        val animation = ad.findViewById<LottieAnimationView>(R.id.lottie_full_screen_ad)
        // the animation comes from the stand-in; at its end (one second, fired 1 s early) the ad's event is registered
        waitFor { animation.composition != null }
        waitFor { Dornetia.instance.placements.any { it.first == "ad_watched" } }
        val close = ad.findViewById<View>(R.id.iv_close)
        assertEquals(View.VISIBLE, close.visibility)
        assertFalse(ad.isFinishing)
        close.performClick()
        assertTrue(ad.isFinishing)
    }
}
