package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.util.Base64
import android.view.View
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.phantom_connect.PhantomConnectFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * Phantom: a `connect/phantom` link opens the hub on Phantom, a connection whose kind is "phantom", which shows its
 * Phantom page (PhantomConnectFragment).
 * The page's button asks a link for Phantom (phantomDataCoroutine: v1/connect_wallet/{id}/link) and opens it in the
 * Phantom app; Phantom's answer comes back to the hub as a deeplink (AssetMapper kind 0 -> phantomRefreshCoroutine:
 * v1/connect_wallet/{id}/link/callback) and the wallet it names is linked (v6/portfolios/multi_wallet); the hub then
 * ends with that portfolio.
 */
@RunWith(RobolectricTestRunner::class)
class PhantomConnectTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /** The hub opened for a Phantom connection, once its Phantom page is up. */
    private fun openPhantomPage(): Triple<org.robolectric.android.controller.ActivityController<out android.app.Activity>, NewConnectionActivity, PhantomConnectFragment> {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/phantom"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val controller = AppLauncher.start(shadowOf(home).nextStartedActivity)
        val hub = controller.get() as NewConnectionActivity
        var page: PhantomConnectFragment? = null
        AppLauncher.idleUntil {
            hub.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            page = hub.supportFragmentManager.fragments.firstOrNull { it is PhantomConnectFragment } as PhantomConnectFragment?
            page?.isResumed == true
        }
        return Triple(controller, hub, page!!)
    }

    @Test
    fun theWalletPhantomNamesIsLinked() {
        // the Phantom app is installed
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "app.phantom"; applicationInfo = ApplicationInfo().apply { packageName = "app.phantom" } })
        val (controller, hub, page) = openPhantomPage()
        // the sign-up suggestion was shown once already: the wallet linked ends the hub
        AppPreferences.prefs.edit().putString("key_auth_status_suggestion_list", "SignUp").apply()
        val button = page.requireView().findViewById<View>(R.id.phantom_connect_button)
        button.performClick()
        var opened: Intent? = null
        PortfolioTestSupport.waitUntil { opened = shadowOf(hub).nextStartedActivity; opened != null }
        // Phantom is asked to connect, and to answer to the app's connect link
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("app.phantom", opened!!.`package`)
        val link = opened!!.data!!
        assertTrue(link.toString().startsWith("https://phantom.app/ul/v1/connect"))
        assertEquals("https://wallet-app.example/phantom_connect/connect", link.getQueryParameter("redirect_link"))
        assertEquals(page.viewModel.sessionId, link.getQueryParameter("dapp_encryption_public_key"))
        assertTrue(!button.isEnabled)

        // Phantom's answer reaches the open hub
        val address = "7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU"
        val data = Base64.encodeToString("""{"public_key":"$address","session":"s1"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://wallet-app.example/phantom_connect/connect?nonce=n1&data=$data")))
        PortfolioTestSupport.waitUntil { page.viewModel.portfolio != null }
        assertEquals(address, page.viewModel.walletAddress)
        assertEquals("solana", page.viewModel.chainId)
        val wallet = BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.single { it.walletAddress == address }
        assertEquals("Solana", wallet.blockchain)
        PortfolioTestSupport.waitUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        assertEquals(wallet.id, shadowOf(hub).resultIntent.getParcelableExtra<PortfolioKt>("extra_key_portfolio")!!.identifier)
    }

    /** Phantom refuses (its answer carries errorCode): the page shows the server's message, and no wallet is linked. */
    @Test
    fun aRefusalInPhantomShowsWhyAndLinksNothing() {
        val (controller, hub, page) = openPhantomPage()
        page.requireView().findViewById<View>(R.id.phantom_connect_button).performClick()
        var opened: Intent? = null
        PortfolioTestSupport.waitUntil { opened = shadowOf(hub).nextStartedActivity; opened != null }
        // without the Phantom app its link opens where it may (Phantom's web page)
        assertEquals(null, opened!!.`package`)
        controller.newIntent(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://wallet-app.example/phantom_connect/connect?errorCode=4001&errorMessage=User%20rejected%20the%20request")))
        PortfolioTestSupport.waitUntil { page.viewModel.errorLiveData.value != null }
        assertEquals(null, page.viewModel.walletAddress)
        assertTrue((page.viewModel.errorLiveData.value!!.content as String).contains("User rejected the request"))
        assertEquals("User rejected the request", ShadowToast.getTextOfLatestToast())
        // the user may try again
        assertTrue(page.requireView().findViewById<View>(R.id.phantom_connect_button).isEnabled)
        assertTrue(BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.none { it.blockchain == "Solana" })
    }
}
