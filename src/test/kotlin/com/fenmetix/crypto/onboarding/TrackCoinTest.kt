/*
 * Opens TrackCoinActivity once per coin with a PickCoin under TRACK_COIN and checks the name
 * label. A track tap with nothing typed must leave the screen open, and a typed amount must finish
 * it with RESULT_OK. The same coin comes back under the same key, with its count set to the typed
 * text.
 */
package com.fenmetix.crypto.onboarding

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.PickCoin
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The onboarding track step takes the amount of each picked coin and returns it; an empty amount is refused. */
@RunWith(RobolectricTestRunner::class)
class TrackCoinTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun eachPickedCoinComesBackWithTheTypedAmount() {
        AppLauncher.launchIntent()
        // Each pair is a coin to open and the amount typed for it; two coins show that the screen
        // handles more than one.
        for ((coin, amount) in listOf(PickCoin("bitcoin", "Bitcoin", R.drawable.ic_close) to "0.5", PickCoin("ethereum", "Ethereum", R.drawable.ic_close) to "3")) {
            val intent = Intent(RuntimeEnvironment.getApplication(), TrackCoinActivity::class.java).putExtra(TrackCoinActivity.TRACK_COIN, coin)
            val screen = AppLauncher.start(intent).get()
            assertEquals(coin.name, screen.findViewById<TextView>(R.id.label_activity_track_coin_name).text.toString())
            // nothing typed: the tap is refused and the screen stays
            screen.findViewById<TextView>(R.id.action_activity_track_coin_track).performClick()
            // No looper idle follows the click, so the screen is expected to refuse, or to finish,
            // within the click itself.
            assertFalse(screen.isFinishing)
            screen.findViewById<EditText>(R.id.input_activity_track_coin).setText(amount)
            screen.findViewById<TextView>(R.id.action_activity_track_coin_track).performClick()
            assertTrue(screen.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            val back = shadowOf(screen).resultIntent.getParcelableExtra<PickCoin>(TrackCoinActivity.TRACK_COIN)!!
            // The id and the count are compared as one pair; the count stays the typed string,
            // such as "0.5", and is not parsed.
            assertEquals(coin.id to amount, back.id to back.count)
        }
    }
}
