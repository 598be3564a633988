/*
 * Shows DefiIncludeTotalValueFragment over the Portfolio tab from the test itself, with a callback
 * that counts reloads, and checks the backend's stored settings through sentSetting before and
 * after the switch is tapped. The sheet is then closed from its toolbar. Each test runs between
 * PortfolioTestSupport.startFresh and finish.
 */
package com.fenmetix.crypto.portfolio.defi

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.ui.binding.FragmentDefiIncludeTotalValueBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiIncludeTotalValueFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "include DeFi in the total" sheet saves the switch to the account's settings and tells its caller. */
@RunWith(RobolectricTestRunner::class)
class DefiIncludeTotalValueTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Pulls the calcDefiOnTotal flag out of the raw v2/settings text with a regex instead of
     * parsing the JSON. It returns null when the key is absent, which means the setting was never
     * sent, and "true" or "false" otherwise.
     */
    private fun sentSetting() = Regex("\"calcDefiOnTotal\":(true|false)").find(api("GET", "v2/settings"))?.groupValues?.get(1)

    @Test
    fun theSwitchIsSavedAndTheCallerReloads() {
        val home = PortfolioTestSupport.openPortfolioTab().context as FragmentActivity
        // Counts calls of the sheet's callback; exactly one is expected after a single switch tap.
        var reloads = 0
        // shown by the test over the Portfolio tab: nothing in the tree opens the sheet yet
        val sheet = DefiIncludeTotalValueFragment("$1,000.00", "$250.00", true) { reloads++ }
        sheet.show(home.supportFragmentManager, null)
        waitUntil { sheet.view != null }
        val binding = sheet.binding as FragmentDefiIncludeTotalValueBinding
        assertEquals("$250.00", binding.tvTotal.text.toString())
        // the stored state is applied without being sent
        assertFalse(binding.cbCalcDefiOnTotal.isChecked)
        assertEquals(null, sentSetting())

        sheet.requireView().findViewById<SwitchCompat>(R.id.cb_calc_defi_on_total).performClick()
        waitUntil { reloads == 1 }
        assertEquals("true", sentSetting())
        assertEquals(sheet.getString(R.string.msg_included_in_total_value), binding.tvMessage.text.toString())

        binding.defiToolbar.root.findViewById<View>(R.id.iv_safety_score_close).performClick()
        // Waits for either removal to have begun or the sheet to be detached, because dismissal
        // may still be in flight. The assert after it then requires the sheet to be fully
        // detached.
        waitUntil { sheet.isRemoving || !sheet.isAdded }
        assertFalse(sheet.isAdded)
    }
}
