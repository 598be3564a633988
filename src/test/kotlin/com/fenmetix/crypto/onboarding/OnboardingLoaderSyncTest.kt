/*
 * Runs a whole first start. Home starts onboarding for a result, a Binance API connection is made,
 * and the result is handed back through onboarding and get-started to home, which then shows the
 * loader. The loader's label and subtitle are then followed, a second at a time, until the server
 * reports 100%. Two shorter tests show the loader directly or by result: one for a portfolio id
 * the server does not know, and one where Notify me is tapped. PortfolioTestSupport starts the
 * server fresh before each test and finishes it after.
 */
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
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import org.robolectric.shadows.ShadowLooper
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
 * Onboarding's connection, on the first start, is followed by the onboarding loader over the home screen (the
 * home screen starts onboarding for its result): its bar and label show the stand-in's progress, asked again each
 * second until the portfolio has synced.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingLoaderSyncTest {

    /**
     * Each test starts with a fresh server and no portfolios.
     */
    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        // Activities are closed before the server is finished.
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /**
     * Starts with the plain launch intent, not a first start, and returns the activity the splash
     * opens. Only the unknown-portfolio test uses it.
     */
    private fun home(): FragmentActivity {
        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent())
        return PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as FragmentActivity
    }

    /**
     * The portfolio travels in the fragment's arguments under EXTRA_PORTFOLIO. Idling after show
     * lets the dialog create its view and begin loading.
     */
    private fun showLoader(home: FragmentActivity, portfolio: PortfolioKt): OnboardingLoaderDialogFragment =
        OnboardingLoaderDialogFragment().also {
            it.arguments = bundleOf(OnboardingLoaderDialogFragment.EXTRA_PORTFOLIO to portfolio)
            it.show(home.supportFragmentManager, "loader")
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Measures and lays out the whole window at 1080 by 4000, so lists bind their rows and
     * fragments get views that can be clicked.
     */
    private fun layOut(activity: android.app.Activity) = activity.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun onboardingsExchangeConnectionIsFollowedUntilItHasSynced() {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Home starts get-started for a result, and that is how the loader later gets the
        // portfolio.
        val getStartedIntent = shadowOf(home).nextStartedActivityForResult.intent
        val getStarted = AppLauncher.start(getStartedIntent).get() as OnboardingGetStartedActivity
        getStarted.findViewById<View>(R.id.action_onboarding_get_started).performClick()
        ShadowLooper.idleMainLooper()
        // Kept so the result can be routed back to get-started later.
        val onboardingIntent = AppLauncher.nextStarted(getStarted)!!
        val onboarding = AppLauncher.start(onboardingIntent).get() as OnboardingActivity
        onboarding.findViewById<View>(R.id.tracking).performClick()
        onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).performClick()
        ShadowLooper.idleMainLooper()
        val list = onboarding.findViewById<RecyclerView>(R.id.rvOnboardingPortfolios)
        // Lays the window out again on every call and returns the Binance row, or null until the
        // list holds it.
        fun row(): View? {
            layOut(onboarding)
            return (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvOnboardingPortfolioName).text.toString() == "Binance" }
        }
        AppLauncher.idleUntil { row() != null }
        row()!!.performClick()
        ShadowLooper.idleMainLooper()
        // Kept so the hub's result can be handed back to onboarding.
        val hubIntent = shadowOf(onboarding).nextStartedActivityForResult.intent
        val hub = AppLauncher.start(hubIntent).get() as NewConnectionActivity
        // Null until the hub has added the API-sync page and created its view.
        fun page() = hub.supportFragmentManager.fragments.filterIsInstance<ApiSyncConnectionFragment>().firstOrNull()?.view
        // Layout runs inside the wait so the fragment's views get sized before they are clicked.
        AppLauncher.idleUntil { layOut(hub); page() != null }
        // After this tap the test fills the first two input fields in order, key first and secret
        // second.
        page()!!.findViewById<View>(R.id.labelEnterApiKey).performClick()
        val fields = page()!!.findViewById<LinearLayout>(R.id.layoutFields)
        (fields.getChildAt(0) as ConnectionInputField).editText.setText("bn-key")
        (fields.getChildAt(1) as ConnectionInputField).editText.setText("bn-secret")
        page()!!.findViewById<View>(R.id.buttonConnect).performClick()
        // The hub finishes once the connection is made, which leaves its result code and intent
        // ready to pass on.
        AppLauncher.idleUntil { hub.isFinishing }

        // the connection's result goes back through onboarding and the get-started screen to the home screen
        shadowOf(onboarding).receiveResult(hubIntent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        // Onboarding sets its own result only after the looper runs.
        ShadowLooper.idleMainLooper()
        shadowOf(getStarted).receiveResult(onboardingIntent, shadowOf(onboarding).resultCode, shadowOf(onboarding).resultIntent)
        ShadowLooper.idleMainLooper()
        // Get-started finishes once it has passed the result on.
        assertTrue(getStarted.isFinishing)
        // Home's handling of the result is what adds the loader.
        shadowOf(home).receiveResult(getStartedIntent, shadowOf(getStarted).resultCode, shadowOf(getStarted).resultIntent)
        ShadowLooper.idleMainLooper()
        // single fails on zero or on more than one loader.
        val loader = home.supportFragmentManager.fragments.filterIsInstance<OnboardingLoaderDialogFragment>().single()
        // After a fresh start the connection is the only portfolio, so the first entry's i field
        // is its id.
        val id = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios")).getJSONObject(0).getString("i")
        assertEquals(id, loader.viewModel.portfolio!!.identifier)
        val view = loader.requireView()
        fun label() = view.findViewById<TextView>(R.id.labelDescription).text.toString()
        // Reads the server's current progress, a fraction where 1.0 means synced.
        fun progress() = JSONObject(PortfolioTestSupport.api("GET", "v2/portfolios/$id/progress")).getDouble("progress")

        // the first answer: part of the way, still syncing (its request may not be sent yet when the loader shows)
        PortfolioTestSupport.waitUntil { PortfolioTestSupport.awaitCalls(); label().isNotEmpty() }
        // The label reads like 42%, so removing the suffix and converting gives 42.
        val first = label().removeSuffix("%").toInt()
        // Still syncing, so below 100. The label cannot be ahead of the server: at progress 0.42,
        // 0.42 × 100 gives 42, so the label must be 42 or less.
        assertTrue(label(), first in 0..99 && first <= (progress() * 100).toInt())
        assertEquals(loader.getString(R.string.onboarding_loader_syncing), view.findViewById<TextView>(R.id.loaderSubtitle).text.toString())

        // asked again each second until the stand-in's sync is done
        PortfolioTestSupport.waitUntil {
            // Moving the clock one second lets the loader's next poll fire, and awaitCalls lets
            // the request finish before the label is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            PortfolioTestSupport.awaitCalls()
            label() == "100%"
        }
        assertEquals("100%", label())
        // At 100% the subtitle switches from syncing to finished.
        assertEquals(loader.getString(R.string.onboarding_loader_finished), view.findViewById<TextView>(R.id.loaderSubtitle).text.toString())
    }

    @Test
    fun aPortfolioTheServerDoesNotKnowClosesTheLoaderWithItsMessage() {
        // The server has no portfolio with the identifier gone.
        val loader = showLoader(home(), PortfolioKt(identifier = "gone"))
        // The loader counts as closed when it is being removed or its dialog is gone.
        PortfolioTestSupport.waitUntil { loader.isRemoving || loader.dialog == null }
        // The toast carries the server's message for the unknown portfolio.
        assertEquals("No such portfolio", ShadowToast.getTextOfLatestToast())
        assertTrue(loader.isRemoving || loader.dialog == null)
    }

    /** Skip: "Notify me" on the loader over home (ClickListener 11) tells the stand-in and closes the loader. */
    @Test
    fun notifyMeAsksToBeToldOfTheSyncAndClosesTheLoader() {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val getStartedIntent = shadowOf(home).nextStartedActivityForResult.intent
        // The portfolio is made directly on the server, not through a connection.
        val id = PortfolioTestSupport.portfolio("Main")
        val result = android.content.Intent().putExtra(OnboardingLoaderDialogFragment.EXTRA_PORTFOLIO, PortfolioKt(identifier = id))
        // RESULT_OK with the portfolio extra is the result home needs in order to show the loader.
        shadowOf(home).receiveResult(getStartedIntent, android.app.Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        val loader = home.supportFragmentManager.fragments.filterIsInstance<OnboardingLoaderDialogFragment>().single()
        val skip = loader.requireView().findViewById<View>(R.id.skipButton)
        skip.performClick()
        // Right after the tap the button is disabled and dimmed to 0.3 alpha, which blocks a
        // second request.
        assertTrue(!skip.isEnabled && skip.alpha == 0.3f)
        PortfolioTestSupport.waitUntil { PortfolioTestSupport.awaitCalls(); loader.isRemoving || loader.dialog == null }
        // single finds the one account that owns this portfolio, and fails if none or several do.
        val account = stubs.server.BackendStub.backend!!.accounts.values.single { id in it.portfolios }
        // The Notify me request sets notifyWhenSynced on the server's copy of the portfolio.
        assertTrue(account.portfolios.getValue(id).notifyWhenSynced)
    }
}
