/*
 * Drives the wallet sign-in flow under Robolectric against the in-process backend stub, from app
 * launch to the login screen's wallet chooser. openSignScreen picks a row and starts
 * ConnectSignActivity from the intent the login screen fired. The TON tests report a wallet by
 * calling the page's JavaScript bridge directly. The Phantom tests read each intent the sign
 * screen starts and answer it by handing the screen a new VIEW intent through its controller.
 * signedInAccount passes the sign screen's result to the login screen with receiveResult, then
 * reads the session that the sign-in created in the stub.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.portfolio8.TonJsBridge
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.TonConnectSignFragment
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * The TON and Phantom sign screens: the login screen's wallet chooser opens ConnectSignActivity for a TON
 * wallet (Tonkeeper: TonConnectSignFragment, its TON Connect page shows the server's message and reports the wallet) or
 * for Phantom (PhantomConnectSignFragment: Phantom is opened to connect, then to sign; its answers come back as
 * deeplinks); the signed wallet signs in (the sign-in's answer goes back through the chooser to LoginActivity).
 */
@RunWith(RobolectricTestRunner::class)
class TonPhantomSignTest {

    @Before
    fun setUp() {
        // Start comes before reset, so every test begins from the stub's reset state and not from
        // what an earlier test left behind.
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun Activity.click(id: Int) {
        // performClick runs the view's listener synchronously.
        findViewById<View>(id).performClick()
        // Work the listener posted, such as fragment transactions or started activities, only runs
        // once the main looper is idled, so the next step sees its effect.
        ShadowLooper.idleMainLooper()
    }

    private fun RecyclerView.names(): List<String> {
        // Robolectric gives a RecyclerView no layout pass of its own, so the list is measured and
        // laid out at an exact 1080x2000 to make it bind rows. Only rows that fit in that height
        // are read, in display order.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_elri_bex_chooser_name).text.toString() }
    }

    /** Home -> More -> sign up -> sign in -> wallet -> [wallet]: the login screen, the sign screen's intent, its controller. */
    private fun openSignScreen(wallet: String): Triple<LoginActivity, Intent, ActivityController<out Activity>> {
        // The splash screen's next started intent is what launches home.
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_sign_up)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_wallet)
        // single() fails the test if the chooser dialog is missing or was added twice.
        val dialog = login.supportFragmentManager.fragments.filterIsInstance<ElriBexChooserDialogFragment>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_connection_chooser)
        // The chooser's rows arrive asynchronously, so the test waits until all five are bound
        // before it looks one up.
        AppLauncher.idleUntil { list.names().size == 5 }
        // If the wallet is not a row, indexOf gives -1, getChildAt returns null and the click
        // throws, so the test fails at this step.
        list.getChildAt(list.names().indexOf(wallet)).performClick()
        ShadowLooper.idleMainLooper()
        val started = AppLauncher.nextStarted(login)!!
        // The login screen must have started the sign screen by its class name, not by some other
        // component.
        assertEquals(ConnectSignActivity::class.java.name, started.component!!.className)
        // The started intent is returned as well, because receiveResult later matches the result
        // to the request through this exact intent.
        return Triple(login, started, AppLauncher.start(started))
    }

    /** The sign screen closed with its sign-in: the chooser hands it to the login screen, which signs in. */
    private fun signedInAccount(login: LoginActivity, started: Intent, sign: Activity): String {
        // The sign screen finishes itself once it has a result, so nothing else has to close it.
        AppLauncher.idleUntil { sign.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        // Hands the sign screen's result intent to the login screen as its activity result, which
        // is the step that makes the login screen sign in.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).resultIntent)
        AppLauncher.idleUntil { UserSession.getSessionToken() != null }
        // Both !! fail the test if there is no stub backend or no session for the token.
        return BackendStub.backend!!.sessions[UserSession.getSessionToken()]!!.accountId
    }

    @Test
    fun aTonWalletTheTonPageReportsSignsIn() {
        val address = "0:6a1f0c2e9b7d44f1a0c3e5b7d9f1a3c5e7b9d1f3a5c7e9b1d3f5a7c9e1b3d5f7"
        val (login, started, controller) = openSignScreen("Tonkeeper")
        val sign = controller.get()
        val page = (sign as ConnectSignActivity).supportFragmentManager.fragments.filterIsInstance<TonConnectSignFragment>().single()
        val web: TonWebView = page.binding.webView
        // the server's message to sign goes to the TON Connect page
        AppLauncher.idleUntil { web.visibility == View.VISIBLE && shadowOf(web).lastLoadDataWithBaseURL != null }
        // Only the prefix is checked, since the nonce after it is not fixed in this test.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Link Tonkeeper to Portfolio Tracker. Nonce: "))

        (shadowOf(web).getJavascriptInterface("Android") as TonJsBridge)
            .onWalletsReceived("""{"account":{"address":"$address","chain":"-239"},"device":{"appName":"tonkeeper"}}""")
        val account = signedInAccount(login, started, sign)
        // a wallet no account held: the sign-in made the account that holds it
        assertEquals("wallet:$address", account)
        assertTrue(BackendStub.backend!!.accounts[account]!!.assignedWallets.containsKey(address))
    }

    @Test
    fun aTonPageReportingNoWalletClosesTheScreenAndSignsNobodyIn() {
        val (_, _, controller) = openSignScreen("Tonkeeper")
        val page = (controller.get() as ConnectSignActivity).supportFragmentManager.fragments.filterIsInstance<TonConnectSignFragment>().single()
        AppLauncher.idleUntil { page.binding.webView.visibility == View.VISIBLE }
        (shadowOf(page.binding.webView).getJavascriptInterface("Android") as TonJsBridge).onWalletsReceived("")
        AppLauncher.idleUntil { controller.get().isFinishing }
        // A null token means no session was stored.
        assertNull(UserSession.getSessionToken())
    }

    /**
     * Uses URL-safe Base64 without line breaks, so the encoded JSON can sit in a query parameter
     * without escaping '+', '/' or newlines.
     */
    private fun phantomAnswer(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)

    @Test
    fun phantomConnectsThenSignsAndTheWalletSignsIn() {
        val address = "7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU"
        // Registers a package under the wallet app's package name, so the package manager reports
        // that app as installed when the sign screen checks.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "app.phantom"; applicationInfo = ApplicationInfo().apply { packageName = "app.phantom" }
        })
        val (login, started, controller) = openSignScreen("Phantom")
        val sign = controller.get()
        // Phantom is asked to connect, answering to the sign screen's connect path
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue. The assignment inside
        // the lambda therefore keeps the intent the loop found.
        AppLauncher.idleUntil { opened = shadowOf(sign).nextStartedActivity; opened != null }
        assertEquals("app.phantom", opened!!.`package`)
        // The connect request's redirect_link ends in the connect path, which is where the answer
        // below is sent.
        assertEquals("https://app.example/phantom_sign/connect", opened!!.data!!.getQueryParameter("redirect_link"))
        // newIntent delivers the answer the way a deeplink reaches the running screen, through
        // onNewIntent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/phantom_sign/connect?nonce=n1&data=" +
            phantomAnswer("""{"public_key":"$address","session":"s1"}"""))))
        // then to sign the server's message for that wallet, answering to the sign path
        opened = null
        // opened was cleared just before, so this loop waits for a second start and cannot be
        // satisfied by the connect request already taken.
        AppLauncher.idleUntil { opened = shadowOf(sign).nextStartedActivity; opened != null }
        assertTrue(opened!!.data.toString().startsWith("https://phantom.app/ul/v1/signMessage"))
        assertEquals("https://app.example/phantom_sign/sign", opened!!.data!!.getQueryParameter("redirect_link"))
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/phantom_sign/sign?nonce=n2&data=" +
            phantomAnswer("""{"signature":"5VfYmGBjvQKe3xgLtTQPR"}"""))))

        // Unlike the TON test, the expected id uses the lowercased key, so for this address it is
        // "wallet:" followed by "7xkxtg2cw87d97txjsdpbd5jbkheTqa83tzrujosgasu" in all lowercase.
        assertEquals("wallet:${address.lowercase()}", signedInAccount(login, started, sign))
    }

    @Test
    fun aSignatureRefusedInPhantomShowsWhyClosesTheScreenAndSignsNobodyIn() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "app.phantom"; applicationInfo = ApplicationInfo().apply { packageName = "app.phantom" }
        })
        val (_, _, controller) = openSignScreen("Phantom")
        val sign = controller.get()
        // The connect request is taken off the queue without being inspected.
        AppLauncher.idleUntil { shadowOf(sign).nextStartedActivity != null }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/phantom_sign/connect?data=" +
            phantomAnswer("""{"public_key":"7xKXtg2CW87d97TXJSDpbD5jBkheTqA83TZRuJosgAsU","session":"s1"}"""))))
        AppLauncher.idleUntil { shadowOf(sign).nextStartedActivity != null }
        // The refusal arrives on the sign path carrying errorCode and a URL-encoded errorMessage
        // in place of data.
        controller.newIntent(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://app.example/phantom_sign/sign?errorCode=4001&errorMessage=User%20rejected%20the%20request")))
        AppLauncher.idleUntil { sign.isFinishing }
        // The toast shows the decoded message text, so the check is on its content, not on its
        // exact wording.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("User rejected the request"))
        assertNull(UserSession.getSessionToken())
    }
}
