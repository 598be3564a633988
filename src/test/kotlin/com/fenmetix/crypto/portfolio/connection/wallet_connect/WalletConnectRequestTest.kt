package com.fenmetix.crypto.portfolio.connection.wallet_connect

import android.app.Activity
import android.content.Intent
import app.intents.AppIntentFactory
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Message signing: WalletConnectRequestActivity, started with AppIntentFactory's request intent as the app
 * starts it, sends the request to the connected wallet (the AppKit stand-in's wallet) and closes OK once it signed;
 * a request naming an account outside the session is refused: the screen closes cancelled and the error goes out on
 * the result bus with the wallet's package and link.
 */
@RunWith(RobolectricTestRunner::class)
class WalletConnectRequestTest {

    private val errors = mutableListOf<Intent>()

    @Subscribe
    fun onResult(intent: Intent) {
        errors += intent
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        AppKit.disconnect({}, {})
    }

    private fun send(method: String, vararg params: String): WalletConnectRequestActivity {
        val intent = AppIntentFactory(RuntimeEnvironment.getApplication())
            .createWalletConnectRequestIntent("io.metamask", "wc:topic@2", method, JSONArray(params.toList()).toString())
        return Robolectric.buildActivity(WalletConnectRequestActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun theWalletSignsForItsAccountAndRefusesAnother() {
        HomeTestSupport.startApp()
        EventBus.getDefault().register(this)
        val account = "0x52908400098527886E0F7030069857D2E4169EE7"
        StandInWallet.approve(account)

        for (request in listOf(send("personal_sign", "0x48656c6c6f", account), send("eth_signTypedData_v4", account, "{\"primaryType\":\"Mail\"}"))) {
            assertTrue(request.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(request).resultCode)
        }
        assertEquals(0, errors.size)

        val refused = send("personal_sign", "0x48656c6c6f", "0x0000000000000000000000000000000000000001")
        assertTrue(refused.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).resultCode)
        assertEquals(1, errors.size)
        assertEquals("io.metamask", errors[0].getStringExtra("extra_package_name"))
        assertEquals("wc:topic@2", errors[0].getStringExtra("extra_wc_url"))
        assertTrue(errors[0].getStringExtra("extra_wc_error")!!.contains("is not the session's account"))
    }
}
