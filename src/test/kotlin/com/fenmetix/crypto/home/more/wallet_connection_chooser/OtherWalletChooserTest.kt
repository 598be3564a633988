/*
 * Walks the app from home through More, sign-up and login to the wallet chooser dialog and waits
 * for it to list five wallets. It then starts OtherElriBexChooserActivity straight from the login
 * screen and expects its list to show the same five names in the same order. Tapping one must
 * finish the activity with RESULT_OK and an extra holding the picked wallet's model.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.OtherElriBexChooserActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The "other wallet" chooser (OtherElriBexChooserActivity with OtherElriBexChooserFragment, WalletListViewModel,
 * InflatedListAdapter, ElriBexViewHolder, OtherElriBexCallback): once the sign-in chooser has loaded the wallets, it
 * lists them all, and the picked one goes back to the chooser as the activity's result.
 */
@RunWith(RobolectricTestRunner::class)
class OtherWalletChooserTest {

    /**
     * Each test starts with the backend running and reset.
     */
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Lays the list out at 1080 by 2000 so its rows exist as children, then reads the label with
     * the given id from each; the id differs because the two lists use different row layouts.
     */
    private fun RecyclerView.names(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun theOtherWalletListOffersTheLoadedWalletsAndReturnsThePickedOne() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_sign_up)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_wallet)
        val dialog = login.supportFragmentManager.fragments.filterIsInstance<ElriBexChooserDialogFragment>().single()
        val chooser = dialog.requireView().findViewById<RecyclerView>(R.id.rv_connection_chooser)
        // The other list shows what the chooser has loaded, so wait for the chooser's five rows
        // before starting it.
        AppLauncher.idleUntil { chooser.names(R.id.tv_elri_bex_chooser_name).size == 5 }

        // Started with an explicit intent from login instead of through a tap, then given its own
        // wait for rows.
        val other = AppLauncher.start(Intent(login, OtherElriBexChooserActivity::class.java)).get()
        val list = other.findViewById<RecyclerView>(R.id.recyclerView)
        AppLauncher.idleUntil { list.names(R.id.icon_text_row_title_view).size == 5 }
        val names = list.names(R.id.icon_text_row_title_view)
        // Same names in the same order as the chooser's rows.
        assertEquals(chooser.names(R.id.tv_elri_bex_chooser_name), names)

        // The name's index is the row's index among the list's children, since both come from the
        // same layout pass.
        list.getChildAt(names.indexOf("Trust Wallet")).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(other.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(other).resultCode)
        // The picked wallet comes back as an ElriBexChooserModel parcelable under this key; the
        // non-null assertion fails the test if the extra is missing.
        val picked = shadowOf(other).resultIntent.getParcelableExtra<ElriBexChooserModel>("extra_key_wallet_connection_model")!!
        assertEquals("Trust Wallet", picked.name)
    }
}
