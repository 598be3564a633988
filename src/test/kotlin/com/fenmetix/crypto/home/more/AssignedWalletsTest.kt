/*
 * A Robolectric test signs an account in from the More tab, opens the profile's Assigned wallets
 * screen and unassigns wallets there. Before launch the backend is given an account with two
 * wallets. The login screen is built from home's recorded intent, and its RESULT_OK is handed back
 * so that home shows the signed-in profile. labels lays the list out and reads each row's
 * shortened address, and unassign taps a row's delete icon and confirms the dialog it opens. The
 * test checks both the backend's wallet map and the screen, first for an unassign that succeeds
 * and then for one the backend refuses.
 */
package com.fenmetix.crypto.home.more

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DialogConfirmationBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub

/** From the app's start: More -> header -> profile -> Assigned wallets lists the stand-in's wallets of the account; a row's delete icon unassigns it there. */
@RunWith(RobolectricTestRunner::class)
class AssignedWalletsTest {

    private val first = "0x1f9840a85d5af5bf1d1762f925bdaddc4201f984"
    private val second = "0x7a250d5630b4cf539739df2c5dacb4c659f2488d"

    /**
     * Idling after each click lets the work the click posted run before the test's next step.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The rows' address labels, once the list is laid out. */
    private fun RecyclerView.labels(): List<String> {
        // A RecyclerView has no children until it is measured and laid out, so every call first
        // lays the list out in an exact 1080x2000 area.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_item_assigned_wallet_address).text.toString() }
    }

    /** Taps the row's delete icon and confirms in the dialog it opens. */
    private fun AssignedWalletsFragment.unassign(list: RecyclerView, row: Int) {
        list.getChildAt(row).findViewById<View>(R.id.iv_item_assigned_wallet_delete).performClick()
        ShadowLooper.idleMainLooper()
        // The confirmation dialog sits in the fragment's child fragment manager, and last() takes
        // the newest one.
        val dialog = childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().last()
        (dialog.binding as DialogConfirmationBinding).btnYes.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun profileRowListsTheAccountsWalletsAndUnassignsOne() {
        BackendStub.start()
        BackendStub.reset()
        // The test account goes into the backend's accounts under its id, with two wallet keys
        // whose values are null.
        val anna = Account("user-anna").also { it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna" }
        anna.assignedWallets[first] = null
        anna.assignedWallets[second] = null
        BackendStub.backend!!.accounts[anna.id] = anna

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.findViewById<EditText>(R.id.input_activity_email_login_email).setText("anna@example.com")
        login.findViewById<EditText>(R.id.input_activity_email_login_password).setText("secret123")
        // The email and password match the account, so signing in succeeds and the login screen
        // finishes.
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        // Home receives the login's result by hand, with no data attached.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.container_more_profile)
        home.click(R.id.action_profile_wallets)
        ShadowLooper.idleMainLooper()

        val fragment = home.supportFragmentManager.findFragmentById(R.id.content) as AssignedWalletsFragment
        val list = home.findViewById<RecyclerView>(R.id.rv_assigned_wallets)
        AppLauncher.idleUntil { list.labels().size == 2 }
        // Each label keeps an address's first six and last four characters, joined by "...".
        assertEquals(listOf("0x1f98...f984", "0x7a25...488d"), list.labels())

        // the first row's wallet is unassigned on the stand-in, and the list reloads without it
        fragment.unassign(list, 0)
        AppLauncher.idleUntil { list.labels() == listOf("0x7a25...488d") }
        // Only the second address remains in the account's wallets.
        assertEquals(listOf(second), anna.assignedWallets.keys.toList())
        assertEquals(home.getString(R.string.assigned_wallet_deleted), ShadowToast.getTextOfLatestToast())

        // unassigned elsewhere meanwhile: the stand-in refuses, the screen says so and keeps the row
        anna.assignedWallets.clear()
        fragment.unassign(list, 0)
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "This wallet is not assigned to your account" }
        // After the failed call the loader is hidden again.
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_assigned_wallets_loader).visibility)
        // The backend's wallet map is still empty.
        assertTrue(anna.assignedWallets.isEmpty())
    }
}
