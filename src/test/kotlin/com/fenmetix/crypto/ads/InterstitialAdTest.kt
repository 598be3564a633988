/*
 * Starts InterstitialAdActivity through AppLauncher with the page address in the EXTRA_URL extra.
 * It checks that the WebView loaded exactly that address with JavaScript on, and that the close
 * action finishes the activity.
 */
package com.fenmetix.crypto.ads

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.interstitial_ad.InterstitialAdActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The interstitial ad opens its page full screen (scripts on) and its close button ends it. */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun open(url: String?): InterstitialAdActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), InterstitialAdActivity::class.java)
        // With a null url the extra is left out entirely, which the last assertion uses to start
        // the activity without a page.
        url?.let { intent.putExtra("EXTRA_URL", it) }
        return AppLauncher.start(intent).get() as InterstitialAdActivity
    }

    @Test
    fun interstitialShowsEachAdPageAndCloses() {
        // Two different addresses show that each activity loads the address from its own intent.
        for (url in listOf("https://ads.example/interstitial/1", "https://ads.example/interstitial/2")) {
            val ad = open(url)
            val web = ad.findViewById<WebView>(R.id.web_view)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            assertTrue(web.settings.javaScriptEnabled)
            ad.findViewById<View>(R.id.action_close).performClick()
            assertTrue(ad.isFinishing)
        }
        // an ad without a page loads nothing rather than failing
        assertEquals("", shadowOf(open(null).webView).lastLoadedUrl)
    }
}
