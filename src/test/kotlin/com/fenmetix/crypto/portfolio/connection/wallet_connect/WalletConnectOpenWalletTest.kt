package com.fenmetix.crypto.portfolio.connection.wallet_connect

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectOpenWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * WalletConnectOpenWalletActivity, started as the app starts it (package name and wc link as
 * extras): it hands the link to the wallet app and closes; a wallet that isn't installed sends
 * the user to its store page; without a package name it only closes.
 */
@RunWith(RobolectricTestRunner::class)
class WalletConnectOpenWalletTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(packageName: String?, wcUrl: String?): WalletConnectOpenWalletActivity {
        val intent = Intent(app, WalletConnectOpenWalletActivity::class.java)
        packageName?.let { intent.putExtra("extra_package_name", it) }
        wcUrl?.let { intent.putExtra("extra_wc_url", it) }
        return Robolectric.buildActivity(WalletConnectOpenWalletActivity::class.java, intent).setup().get()
    }

    /** Makes [intent] resolvable, as an installed app that handles it would. */
    private fun installHandler(intent: Intent, packageName: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun theLinkGoesToTheWalletAppOrItsStorePage() {
        HomeTestSupport.startApp()
        shadowOf(app).checkActivities(true)
        val link = "wc:7f6e504bfad60b485450578e05678ed3@2?relay-protocol=irn&symKey=587d5484ce2a2a6ee3ba1962fdd7e8588e06200c46823bd18fbd67def96ad303"
        installHandler(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("io.metamask"), "io.metamask")

        val first = open("io.metamask", link)
        val sent = shadowOf(first).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("io.metamask", sent.`package`)
        assertEquals(link, sent.dataString)
        assertTrue(first.isFinishing)

        // Trust Wallet isn't installed: its store page opens instead
        installHandler(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.wallet.crypto.trustapp")), "com.android.vending")
        val second = open("com.wallet.crypto.trustapp", link)
        val store = shadowOf(second).nextStartedActivity
        assertEquals("market://details?id=com.wallet.crypto.trustapp", store.dataString)
        assertNull(shadowOf(second).nextStartedActivity)
        assertTrue(second.isFinishing)

        // a start without a package name opens nothing
        val third = open(null, link)
        assertNull(shadowOf(third).nextStartedActivity)
        assertTrue(third.isFinishing)
    }
}
