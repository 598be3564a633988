package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import app.intents.AppIntentFactory
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsActivity
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsFragment
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * J30 multiple accounts: the sheet the API-sync page opens for a multi-account connection
 * (AppIntentFactory.createMultipleAccountsIntent, as ConnectionCallback type 0 makes it) lists the
 * accounts found; an account the exchange refused is shown with its error and the Update button,
 * and Continue hands back only the types of the accounts that can be added, each once.
 */
@RunWith(RobolectricTestRunner::class)
class MultipleAccountsTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun continueReturnsTheAvailableAccountTypes() {
        val portfolio = ConnectionPortfolio(id = "binance", name = "Binance", portfolioType = "exchange", multipleAccounts = true)
        val accounts = listOf(
            MultipleAccountModel("spot", "Spot", null, android.R.drawable.checkbox_on_background),
            MultipleAccountModel("futures", "Futures", null, android.R.drawable.ic_dialog_alert, "API key lacks futures permission"),
            MultipleAccountModel("spot", "Spot (sub-account)", null, android.R.drawable.checkbox_on_background),
            MultipleAccountModel("margin", "Margin", null, android.R.drawable.checkbox_on_background),
        )
        val intent = AppIntentFactory(RuntimeEnvironment.getApplication())
            .createMultipleAccountsIntent(portfolio, accounts)
        val host = AppLauncher.start(intent).get() as MultipleAccountsActivity
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<MultipleAccountsFragment>().single()
        ShadowLooper.idleMainLooper()
        val binding = sheet.binding!!
        assertEquals("Accounts of Binance", binding.tvMultipleAccountsTitle.text.toString())
        assertEquals(4, binding.rvMultipleAccounts.adapter!!.itemCount)
        // one refused account: the update button and the subtitle show, Continue stays offered
        assertEquals(android.view.View.VISIBLE, binding.btnMultipleAccountsUpdate.visibility)
        assertEquals(android.view.View.VISIBLE, binding.containerMultipleAccountsContinue.visibility)

        binding.btnMultipleAccountsContinue.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        assertEquals(listOf("spot", "margin"), shadowOf(host).resultIntent.getStringArrayListExtra("extra_key_available_types"))
    }
}
