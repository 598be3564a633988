package com.fenmetix.crypto.onboarding

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * J41: the onboarding loader follows a new connection's first sync: its bar and label show the stand-in's progress,
 * asked again each second until the portfolio has synced. No first-commit file opens the loader: the test shows it
 * over the home screen with the connected portfolio, as its opener would.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingLoaderSyncTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun home(): FragmentActivity {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        return PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as FragmentActivity
    }

    private fun showLoader(home: FragmentActivity, portfolio: PortfolioKt): OnboardingLoaderDialogFragment =
        OnboardingLoaderDialogFragment().also {
            it.arguments = bundleOf(OnboardingLoaderDialogFragment.EXTRA_PORTFOLIO to portfolio)
            it.show(home.supportFragmentManager, "loader")
            shadowOf(Looper.getMainLooper()).idle()
        }

    @Test
    fun theLoaderFollowsTheConnectionsSyncUntilItIsDone() {
        val home = home()
        val body = """{"exchangeType":1,"additionalInfo":{"apiKey":"key-1","apiSecret":"secret-1"}}"""
        val json = JSONArray(PortfolioTestSupport.api("POST", "v4/portfolios/exchange", body)).getJSONObject(0)
        val loader = showLoader(home, PortfolioKt.fromJsonString(json.toString())!!)
        val view = loader.requireView()
        fun label() = view.findViewById<TextView>(R.id.labelDescription).text.toString()
        fun progress() = JSONObject(PortfolioTestSupport.api("GET", "v2/portfolios/${json.getString("i")}/progress")).getDouble("progress")

        // the first answer: part of the way, still syncing
        PortfolioTestSupport.awaitCalls()
        val first = label().removeSuffix("%").toInt()
        assertTrue(label(), first in 0..99 && first <= (progress() * 100).toInt())
        assertEquals(loader.getString(R.string.onboarding_loader_syncing), view.findViewById<TextView>(R.id.loaderSubtitle).text.toString())

        // asked again each second until the stand-in's sync is done
        PortfolioTestSupport.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            PortfolioTestSupport.awaitCalls()
            label() == "100%"
        }
        assertEquals("100%", label())
        assertEquals(loader.getString(R.string.onboarding_loader_finished), view.findViewById<TextView>(R.id.loaderSubtitle).text.toString())
    }

    @Test
    fun aPortfolioTheServerDoesNotKnowClosesTheLoaderWithItsMessage() {
        val loader = showLoader(home(), PortfolioKt(identifier = "gone"))
        PortfolioTestSupport.waitUntil { loader.isRemoving || loader.dialog == null }
        assertEquals("No such portfolio", ShadowToast.getTextOfLatestToast())
        assertTrue(loader.isRemoving || loader.dialog == null)
    }
}
