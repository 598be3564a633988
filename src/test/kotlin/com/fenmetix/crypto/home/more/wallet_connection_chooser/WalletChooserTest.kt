/*
 * Covers both uses of the wallet chooser under Robolectric. It signs in from the login screen, and
 * it assigns a wallet from the profile's Assigned wallets page, which shows the chooser either
 * embedded or as a dialog behind the new-wallet button. StandInWallet.account sets which address
 * the picked wallet reports, and AppKit keeps the connection between tests. That is why tearDown
 * clears both. A seeded account is stored in the backend stub by its id, and the assertions read
 * its assignedWallets and the stub's sessions directly.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.start.AppLauncher
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendStub

/**
 * From the app's start: the wallet chooser (ElriBexChooserFragment on ElriBexChooserViewModel) lists the
 * wallet apps the stand-in offers; the picked one's wallet (stubs/appkit StandInWallet) signs the stand-in's message,
 * which signs in (the login screen's wallet button) or assigns the wallet (an account without assigned wallets:
 * one with, through the Assigned wallets page's new-wallet button).
 */
@RunWith(RobolectricTestRunner::class)
class WalletChooserTest {

    /**
     * This is the address the picked wallet reports in most tests, and the wallet that is
     * pre-assigned in two of them.
     */
    private val wallet = "0x1f9840a85d5af5bf1d1762f925bdaddc4201f984"
    private lateinit var anna: Account

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // The email and password are the ones openAssignedWallets types into the email login
        // screen.
        anna = Account("user-anna").also { it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna" }
        BackendStub.backend!!.accounts[anna.id] = anna
    }

    @After
    fun tearDown() {
        // StandInWallet and AppKit are objects that outlive a single test, so their state is
        // cleared here. The two callbacks passed to disconnect ignore its outcome.
        StandInWallet.account = null
        AppKit.disconnect({}, {})
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The chooser's rows' names, once the list is laid out. */
    private fun RecyclerView.names(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        // Every row holds its wallet name in tv_elri_bex_chooser_name.
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_elri_bex_chooser_name).text.toString() }
    }

    private fun RecyclerView.pick(name: String) {
        // If the name is not a row, indexOf gives -1, getChildAt returns null and the click
        // throws.
        getChildAt(names().indexOf(name)).performClick()
        // The pick's handling is posted to the main looper, so it is idled before the next check.
        ShadowLooper.idleMainLooper()
    }

    /** Home -> More -> sign up -> the login screen's sign-in page -> "wallet": the chooser dialog. */
    private fun openChooser(): ElriBexChooserDialogFragment {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_sign_up)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_wallet)
        // Returns the dialog the wallet button added, and fails if it is missing or was added
        // twice.
        return login.supportFragmentManager.fragments.filterIsInstance<ElriBexChooserDialogFragment>().single()
    }

    @Test
    fun signInWithAPickedWalletSignsInTheAccountItIsAssignedTo() {
        // Only the key's presence counts as an assignment. Its value is left null.
        anna.assignedWallets[wallet] = null
        StandInWallet.account = wallet
        val dialog = openChooser()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_connection_chooser)
        AppLauncher.idleUntil { list.names().size == 5 }
        // On the login screen the chooser offers five rows, in this order.
        assertEquals(listOf("MetaMask", "Trust Wallet", "Coinbase Wallet", "Tonkeeper", "Phantom"), list.names())

        list.pick("Trust Wallet")
        // Once the sign-in completes, the dialog removes itself.
        AppLauncher.idleUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        val token = UserSession.getSessionToken()
        // The session belongs to the account that already held the wallet. No new account is made.
        assertEquals(anna.id, BackendStub.backend!!.sessions[token]!!.accountId)
        // The AppKit session keeps the picked row's package name as its redirect.
        assertEquals("com.wallet.crypto.trustapp", AppKit.session!!.redirect)
    }

    @Test
    fun aWalletThatApprovesNoSessionClosesTheChooserWithTheErrorAndSignsNobodyIn() {
        val dialog = openChooser()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_connection_chooser)
        AppLauncher.idleUntil { list.names().size == 5 }

        list.pick("MetaMask")
        AppLauncher.idleUntil { !dialog.isAdded }
        // The error reaches the user as a toast with this exact text.
        assertEquals("The wallet did not approve the session", ShadowToast.getTextOfLatestToast())
        assertNull(UserSession.getSessionToken())
    }

    /** Home -> More -> log in as anna -> profile -> Assigned wallets. */
    private fun openAssignedWallets(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        val started = AppLauncher.nextStarted(home)!!
        // The More page's login button opens the email login screen, not the one with the wallet
        // option.
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("anna@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        // This button submits the typed credentials.
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        // Passes the login screen's OK result to home with no data, which lets home show the
        // signed-in profile.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.container_more_profile)
        home.click(R.id.action_profile_wallets)
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun anAccountWithoutWalletsAssignsThePickedOneFromTheEmbeddedChooser() {
        StandInWallet.account = wallet
        val home = openAssignedWallets()
        // The chooser embedded in the page offers three rows, not the login screen's five. Its
        // RecyclerView may not exist yet, hence the null-safe calls.
        AppLauncher.idleUntil { home.findViewById<RecyclerView>(R.id.rv_connection_chooser)?.names()?.size == 3 }
        home.findViewById<RecyclerView>(R.id.rv_connection_chooser).pick("Trust Wallet")
        AppLauncher.idleUntil { anna.assignedWallets.isNotEmpty() }
        // Exactly one wallet is assigned, and it is the one the picked wallet reported.
        assertEquals(listOf(wallet), anna.assignedWallets.keys.toList())

        // the screen is told (CallbackDispatcher f): its list reloads with the wallet and the chooser gives way
        val list = home.findViewById<RecyclerView>(R.id.rv_assigned_wallets)
        // The assigned-wallets list reloads on its own once the assignment is made.
        AppLauncher.idleUntil { list.adapter?.itemCount == 1 }
        // With a wallet present, the list group is shown and the chooser container is hidden.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.group_assigned_wallets).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_elri_bex_chooser).visibility)
    }

    @Test
    fun anAccountWithAWalletAssignsAnotherFromTheNewWalletButtonsChooser() {
        // The second address is the one the picked wallet reports. It differs from the
        // pre-assigned one, so the assignment adds a wallet instead of repeating one.
        val other = "0x7a250d5630b4cf539739df2c5dacb4c659f2488d"
        anna.assignedWallets[wallet] = null
        StandInWallet.account = other
        val home = openAssignedWallets()
        val list = home.findViewById<RecyclerView>(R.id.rv_assigned_wallets)
        AppLauncher.idleUntil { list.adapter?.itemCount == 1 }

        home.click(R.id.action_assigned_wallets_new)
        // The new-wallet chooser lives in the page fragment's child fragment manager, not in the
        // activity's.
        val page = home.supportFragmentManager.findFragmentById(R.id.content) as AssignedWalletsFragment
        val dialog = page.childFragmentManager.fragments.filterIsInstance<ElriBexChooserDialogFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rv_connection_chooser)
        AppLauncher.idleUntil { rows.names().size == 3 }
        rows.pick("Trust Wallet")

        // the dialog closes and the screen, told of the assignment (CallbackDispatcher f), lists both wallets
        AppLauncher.idleUntil { list.adapter?.itemCount == 2 }
        // The list counts one row per assigned wallet.
        assertEquals(2, list.adapter?.itemCount)
        // The stub now holds both addresses, with no duplicates.
        assertEquals(setOf(wallet, other), anna.assignedWallets.keys)
        assertFalse(dialog.isAdded)
    }
}
