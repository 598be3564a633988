/*
 * Checks that the SyviNix connection screen, started straight from its own intent, lists seven
 * wallet names in a fixed order, that a tap on a row starts NewConnectionActivity with that wallet
 * and the "swap" source, and that the action bar's left button finishes the activity. The names
 * helper forces a layout before it reads rows, and tearDown closes every launched activity after
 * each test.
 */
package com.fenmetix.crypto.defi

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentSyviNixConnectionBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.SyviNixConnectionActivity
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/** The DeFi action's wallet-connection sheet lists the connections that can sign (wallets, no exchanges); a tap opens the hub on one; back closes it. */
@RunWith(RobolectricTestRunner::class)
class DefiConnectionSheetTest {

    /**
     * Closes all activities AppLauncher started, so the next test begins with none still open.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun names(list: RecyclerView): List<String> {
        // Robolectric lays nothing out by itself; exact specs at 1080 by 4000 px create the row
        // views, and the tall height lets all seven rows exist, so childCount matches the
        // adapter's count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_defi_connection_name).text.toString() }
    }

    @Test
    fun listsSigningWalletsAndBackCloses() {
        HomeTestSupport.startApp()
        // started by its own intent, as SyviNixActionHandler starts it
        val activity = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), SyviNixConnectionActivity::class.java)).get() as SyviNixConnectionActivity
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SyviNixConnectionFragment>().single()
        val binding = sheet.binding as FragmentSyviNixConnectionBinding
        // The adapter fills asynchronously, so the test waits for at least one item before it
        // reads the rows.
        AppLauncher.idleUntil { (binding.rvDefiConnectionPortfolios.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Bitcoin", "Ethereum", "BNB", "Solana", "Cardano", "TRON", "Avalanche"), names(binding.rvDefiConnectionPortfolios))
        assertEquals(View.VISIBLE, binding.rvDefiConnectionPortfolios.visibility)
        // a tapped wallet opens the connection hub on it, for the swap
        binding.rvDefiConnectionPortfolios.getChildAt(1).performClick()
        // nextStartedActivity returns the intent Robolectric recorded for the click; the hub is
        // not actually started.
        val hub = shadowOf(activity).nextStartedActivity
        assertEquals(NewConnectionActivity::class.java.name, hub.component!!.className)
        // Both values are compared as one pair, so a failure shows the name and the source
        // together.
        assertEquals("Ethereum" to "swap",
            hub.getParcelableExtra<ConnectionPortfolio>("EXTRA_KEY_CONNECTION_PORTFOLIO")!!.name to hub.getStringExtra("EXTRA_KEY_SOURCE"))

        binding.actionBar.leftActionView.performClick()
        // Runs any work the click posted to the main looper before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
