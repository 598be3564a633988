package com.fenmetix.crypto.portfolio.arkane

import android.content.Intent
import android.net.Uri
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.arkane.callback.GrantAccessCallbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Arkane: the grant-access page returns through the app's link (the manifest's filter resolves it to
 * GrantAccessCallbackActivity), which hands home the wallet's status and closes. A status other than
 * SUCCESS is a refusal; a link without one says nothing.
 */
@RunWith(RobolectricTestRunner::class)
class GrantAccessCallbackTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            stubs.server.BackendStub.start()
        }
    }

    private fun open(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val resolved = app.packageManager.resolveActivity(view, 0)
        assertEquals(GrantAccessCallbackActivity::class.java.name, resolved!!.activityInfo.name)
        val activity = Robolectric.buildActivity(GrantAccessCallbackActivity::class.java, view).create().get()
        assertTrue(activity.isFinishing)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        return home
    }

    @Test
    fun statusReachesHome() {
        val links = listOf(
            "com.example.portfolio://arkane-grant-access?status=SUCCESS" to true,
            "com.example.portfolio://arkane-grant-access?status=DENIED" to false,
        )
        for ((link, granted) in links) {
            val home = open(link)
            assertEquals(granted, home.getBooleanExtra(GrantAccessCallbackActivity.ADD_ARKANE_WALLET_PARAM, !granted))
        }
        // A link without a status (a mistyped return) leaves the extra out.
        assertFalse(open("com.example.portfolio://arkane-grant-access?state=SUCCESS")
            .hasExtra(GrantAccessCallbackActivity.ADD_ARKANE_WALLET_PARAM))
    }
}
