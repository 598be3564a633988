/*
 * Seeds one backend account, then walks the app from home through More, sign-up and login into the
 * wallet chooser and picks the entry that opens ConnectSignActivity, keeping the login screen, its
 * launch intent and the sign screen. StandInWallet then answers the pairing URI the sign screen
 * handed to the wallet-opening activity. When StandInWallet.account is the wallet assigned to the
 * account, the sign screen launches a personal_sign request, finishes with RESULT_OK, and that
 * result, fed back to login, signs the account in and closes the chooser. With no account set, the
 * sign screen closes with a toast and nobody is signed in. StandInWallet and AppKit keep state
 * across tests, so tearDown clears both.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectOpenWalletActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity
import com.fenmetix.crypto.start.AppLauncher
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub

/**
 * The wallet sign screen: the login screen's wallet chooser opens ConnectSignActivity for a wallet the
 * server offers for a pairing with the app itself (Coinbase Wallet: "wallet_connect_single"); its
 * WalletConnectConnectSignFragment pairs, opens the wallet app with the pairing's URI, and once the wallet (stubs/appkit
 * StandInWallet) approves, has it sign the server's message through WalletConnectRequestActivity; the signed sign-in
 * goes back through the chooser to LoginActivity (LoginResultCallback).
 */
@RunWith(RobolectricTestRunner::class)
class ConnectSignTest {

    /**
     * The address assigned to the seeded account in the first test and handed to StandInWallet as
     * its account.
     */
    private val wallet = "0x1f9840a85d5af5bf1d1762f925bdaddc4201f984"
    private lateinit var anna: Account

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // Every test starts with this account registered in the backend under its id.
        anna = Account("user-anna").also { it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna" }
        BackendStub.backend!!.accounts[anna.id] = anna
    }

    @After
    fun tearDown() {
        // StandInWallet.account and the AppKit pairing outlive a test, so both are cleared before
        // the next one runs.
        StandInWallet.account = null
        AppKit.disconnect({}, {})
        AppLauncher.closeAll()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Lays the list out at 1080 by 2000 so its rows exist as children, then reads each row's name
     * label in order; only rows that fit in that height are counted.
     */
    private fun RecyclerView.names(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_elri_bex_chooser_name).text.toString() }
    }

    /** Home -> More -> sign up -> sign in -> wallet -> "Coinbase Wallet": the sign screen, paired with the wallet app. */
    private fun openSignScreen(): Triple<LoginActivity, Intent, Activity> {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_sign_up)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_wallet)
        val dialog = login.supportFragmentManager.fragments.filterIsInstance<ElriBexChooserDialogFragment>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_connection_chooser)
        // The wallets load asynchronously; five rows means the list is filled.
        AppLauncher.idleUntil { list.names().size == 5 }
        // The name's index among the names is the index of its row among the list's children,
        // since both come from the same laid-out rows.
        list.getChildAt(list.names().indexOf("Coinbase Wallet")).performClick()
        ShadowLooper.idleMainLooper()
        val started = AppLauncher.nextStarted(login)!!
        assertEquals(ConnectSignActivity::class.java.name, started.component!!.className)
        // Login and the launch intent are kept for receiveResult later; the third value is the
        // started sign screen.
        return Triple(login, started, AppLauncher.start(started).get())
    }

    /** The wallet app the sign screen opened, answering the pairing's URI it was handed. */
    private fun walletAppAnswers(sign: Activity) {
        // The sign screen's first launch must be the wallet-opening activity, whose extras carry
        // the target package and the pairing URI.
        val open = AppLauncher.nextStarted(sign)!!
        assertEquals(WalletConnectOpenWalletActivity::class.java.name, open.component!!.className)
        assertEquals("org.toshi", open.getStringExtra("extra_package_name"))
        // StandInWallet.open with that URI plays the wallet app's side of the pairing.
        StandInWallet.open(open.getStringExtra("extra_wc_url")!!, "org.toshi")
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theWalletSignsOnItsSignScreenAndSignsInTheAccountItIsAssignedTo() {
        // The wallet's key in assignedWallets ties it to the account; its value is left null.
        anna.assignedWallets[wallet] = null
        StandInWallet.account = wallet
        val (login, started, sign) = openSignScreen()
        walletAppAnswers(sign)

        // The sign request starts only after the wallet approves, asynchronously, so wait for any
        // activity to be queued.
        AppLauncher.idleUntil { shadowOf(sign).peekNextStartedActivity() != null }
        val request = AppLauncher.nextStarted(sign)!!
        assertEquals(WalletConnectRequestActivity::class.java.name, request.component!!.className)
        assertEquals("personal_sign", request.getStringExtra("extra_wc_method"))
        // Starting the request lets the wallet sign; the sign screen finishes once the signature
        // is back.
        AppLauncher.start(request)
        AppLauncher.idleUntil { sign.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)

        // Robolectric delivers no activity results by itself, so the sign screen's result is
        // handed to login as the reply to the intent it started.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).resultIntent)
        AppLauncher.idleUntil { UserSession.getSessionToken() != null }
        // The new session token must map in the backend's sessions to the seeded account, not just
        // to any account.
        assertEquals(anna.id, BackendStub.backend!!.sessions[UserSession.getSessionToken()]!!.accountId)
        assertTrue(login.supportFragmentManager.fragments.none { it is ElriBexChooserDialogFragment })
    }

    @Test
    fun aWalletThatRefusesTheSessionClosesTheSignScreenWithTheReasonAndSignsNobodyIn() {
        // StandInWallet.account is left null here, as tearDown leaves it, and with it the session
        // is refused.
        val (login, started, sign) = openSignScreen()
        walletAppAnswers(sign)

        // walletAppAnswers already ran the main looper, so the refusal has closed the sign screen
        // by now.
        assertTrue(sign.isFinishing)
        assertEquals("The wallet did not approve the session", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(sign).nextStartedActivity)
        // The refused result still goes back to login, which must close the chooser and leave no
        // session.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).resultIntent)
        ShadowLooper.idleMainLooper()
        assertFalse(login.supportFragmentManager.fragments.any { it is ElriBexChooserDialogFragment })
        assertNull(UserSession.getSessionToken())
    }
}
