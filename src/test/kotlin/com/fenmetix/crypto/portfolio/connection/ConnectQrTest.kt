package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.OnboardingActivity
import com.fenmetix.crypto.onboarding.OnboardingGetStartedActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.camera.CameraStandIn
import stubs.server.BackendStub

/**
 * The API-sync page's QR button scans the exchange's keys (the keys' QR through ScanQrActivity and the camera
 * stand-in, the others given as the scanner's answer); a cancelled scan does nothing, a QR holding no keys is refused
 * with the server's message, and the keys' QR connects the exchange as a new portfolio the stand-in keeps.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectQrTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        CameraStandIn.inView = null
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun openConnection(name: String): NewConnectionActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        val getStarted = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.nextStarted(splash)!!).get())!!).get() as OnboardingGetStartedActivity
        getStarted.findViewById<View>(R.id.action_onboarding_get_started).performClick()
        ShadowLooper.idleMainLooper()
        val onboarding = AppLauncher.start(AppLauncher.nextStarted(getStarted)!!).get() as OnboardingActivity
        onboarding.findViewById<View>(R.id.tracking).performClick()
        onboarding.findViewById<View>(R.id.action_onboarding_interests_continue).performClick()
        ShadowLooper.idleMainLooper()
        val list = onboarding.findViewById<RecyclerView>(R.id.rvOnboardingPortfolios)
        fun rows() = list.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            (0 until childCount).map { getChildAt(it) }
        }
        fun row(): View? = rows().firstOrNull { it.findViewById<TextView>(R.id.tvOnboardingPortfolioName).text.toString() == name }
        AppLauncher.idleUntil { row() != null }
        row()!!.performClick()
        ShadowLooper.idleMainLooper()
        return AppLauncher.start(shadowOf(onboarding).nextStartedActivityForResult.intent).get() as NewConnectionActivity
    }

    private fun page(hub: NewConnectionActivity): ApiSyncConnectionFragment {
        fun find() = hub.supportFragmentManager.fragments.filterIsInstance<ApiSyncConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
        AppLauncher.idleUntil {
            hub.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            find() != null
        }
        return find()!!
    }

    private fun portfolios(): JSONArray = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))

    /** Taps the QR button: the scanner it starts. */
    private fun scan(hub: NewConnectionActivity, root: View): Intent {
        root.findViewById<View>(R.id.buttonScanQr).performClick()
        val scanner = shadowOf(hub).nextStartedActivityForResult.intent
        assertEquals(ScanQrActivity::class.java.name, scanner.component!!.className)
        return scanner
    }

    @Test
    fun aScannedKeysQrConnectsTheExchange() {
        val hub = openConnection("Kraken")
        val root = page(hub).requireView()
        assertEquals("Kraken", root.findViewById<TextView>(R.id.textDescription).text.toString())

        // a cancelled scan: nothing sent
        shadowOf(hub).receiveResult(scan(hub, root), Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        PortfolioTestSupport.awaitCalls()
        assertFalse(hub.isFinishing)
        assertEquals(0, portfolios().length())

        // a QR that holds no keys (a web address): refused with the server's message, the hub stays
        shadowOf(hub).receiveResult(scan(hub, root), Activity.RESULT_OK,
            Intent().putExtra("extra_key_qr", "https://kraken.example/"))
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // (the page's error toast shows the answer as the callback gets it)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("This QR code holds no API keys"))
        assertFalse(hub.isFinishing)
        assertEquals(0, portfolios().length())

        // the exchange's keys QR in front of the camera: the scanner reads it, Kraken is connected, the hub ends with RESULT_OK
        CameraStandIn.inView = """{"apiKey":"kr-qr-key","secretKey":"kr-qr-secret"}"""
        val request = scan(hub, root)
        val scanner = AppLauncher.start(request).get()
        assertTrue(scanner.isFinishing)
        shadowOf(hub).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        AppLauncher.idleUntil { hub.isFinishing }
        assertTrue(hub.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        val made = portfolios()
        assertEquals(1, made.length())
        assertEquals("Kraken", made.getJSONObject(0).getString("n"))
        assertTrue(made.getJSONObject(0).getBoolean("hoo"))
    }
}
