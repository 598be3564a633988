/*
 * Feeds a risk report straight into a hosted risks fragment and checks the list that the report
 * produces. With two results, the list holds four items: the header first, one row for each result
 * in the order given, and the footer last. The header shows the score as text and tints its bar. A
 * later null report leaves the list as it was.
 */
package com.fenmetix.crypto.coin

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.holdings.CoinRiskModel
import app.holdings.CoinRisksData
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.info_view.model.InfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Risks tab: the coin's risk report becomes header, one row per check, footer. */
@RunWith(RobolectricTestRunner::class)
class CoinRisksTest {

    @Test
    fun riskReportFillsTheList() {
        // The app is started before the fragment is hosted.
        HomeTestSupport.startApp()
        val fragment = CoinRisksFragment()
        HomeTestSupport.host(fragment)
        val report = CoinRisksData(
            learnMoreUrl = "https://example.org/risks",
            imageUrl = "",
            score = 72,
            marketEndorsed = false,
            results = listOf(
                CoinRiskModel(true, "Mintable", InfoModel("Mintable", "The owner can mint more tokens."), "Risk detected"),
                CoinRiskModel(false, "Honeypot", InfoModel("Honeypot", "Tokens can be sold."), "No risk detected"),
            ),
        )
        // The report is passed in directly, so no network call is made.
        fragment.onResult(report)
        // The adapter may fill after a pass of the main looper, so the test idles until it holds
        // header, two rows and footer.
        HomeTestSupport.idleUntil { fragment.adapter.itemCount == 4 }
        assertEquals(4, fragment.adapter.itemCount)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.risks_list)
        // Exact specs fix the list's size, so its rows are created and laid out before the
        // children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // header first: the score as text
        assertEquals("72", list.getChildAt(0).findViewById<AppCompatTextView>(R.id.risk_score_value).text.toString())
        // a score under 80 tints its bar with the theme's accentColor (a raw attr number left it transparent)
        assertEquals(android.graphics.PorterDuffColorFilter(0xFF1E88E5.toInt(), android.graphics.PorterDuff.Mode.SRC_IN),
            (list.getChildAt(0).findViewById<android.widget.ProgressBar>(com.fenmetix.crypto.R.id.risk_score_bar).progressDrawable as android.graphics.drawable.LayerDrawable).getDrawable(0).colorFilter)
        // Child 1 is the first result, so its title matches the first CoinRiskModel.
        assertEquals("Mintable", list.getChildAt(1).findViewById<AppCompatTextView>(R.id.risk_title).text.toString())
        // a null report changes nothing (the harmless mistake the fragment checks for)
        fragment.onResult(null)
        // Still header, two rows and footer, so the earlier items are kept.
        assertEquals(4, fragment.adapter.itemCount)
    }
}
