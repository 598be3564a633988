/*
 * Signs two users up directly against the backend stub over HTTP, has the first issue a gift, then
 * redeems its code as the second through the gift screens. api sends a JSON body with an optional
 * token header and parses the JSON reply. The second user is saved to Realm and set as the current
 * session before the app starts, so the screens act for that user. The test then checks the
 * sheet's error and result views, the backend's record of issued gifts and the history row.
 */
package com.fenmetix.crypto.gift

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.gift.fragment.GiftGetStartedFragment
import com.fenmetix.crypto.gift.fragment.GiftHistoryFragment
import com.fenmetix.crypto.gift.fragment.GiftRedeemBottomSheetFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.User
import com.fenmetix.crypto.start.AppLauncher
import io.realm.Realm
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub
import stubs.server.giftsIssued
import java.net.HttpURLConnection
import java.net.URL

/**
 * A friend's gift code is redeemed from the gifts page (GiftGetStartedFragment -> the redeem sheet);
 * a wrong code shows the server's refusal, the right one what it brought, and the gift history lists it as received.
 */
@RunWith(RobolectricTestRunner::class)
class GiftRedeemTest {

    /**
     * Clears the stub's state so gifts from other tests are gone; giftsIssued.single() below
     * relies on that.
     */
    @Before fun backend() { BackendStub.start(); BackendStub.reset() }

    @After fun closeScreens() = AppLauncher.closeAll()

    private fun api(method: String, path: String, body: String, token: String? = null): JSONObject {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("token", it) }
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection throws when inputStream is read for an error status, so replies of 400
        // and up are read from errorStream; either body must be JSON, or JSONObject throws.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    /**
     * The reply's sessionToken is what api later sends in the token header.
     */
    private fun signUp(email: String) = api("POST", "v4/auth/signup", """{"email":"$email","password":"secret1"}""").getString("sessionToken")

    @Test
    fun aFriendsGiftCodeIsRedeemed() {
        val friend = signUp("ann@example.com")
        // The gift is created with the first user's token, so that user is recorded as its sender.
        val code = api("POST", "v2/gifts", """{"coinId":"bitcoin","amount":0.01}""", friend).getString("code")
        val token = signUp("bob@example.com")
        val user = User(token)
        // The user has to be stored and set as current before the app starts, or the screens would
        // not act as this user.
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // no first-commit row opens the gift page: the test adds it as HomeActivity adds its pages
        home.addFragment(GiftGetStartedFragment())
        // Waits until the fragment's view exists, since the redeem button is looked up in it.
        AppLauncher.idleUntil { home.supportFragmentManager.fragments.any { it is GiftGetStartedFragment && it.view != null } }
        val page = home.supportFragmentManager.fragments.filterIsInstance<GiftGetStartedFragment>().single()
        page.requireView().findViewById<View>(R.id.action_gift_redeem).performClick()
        AppLauncher.idleUntil { page.childFragmentManager.fragments.any { it is GiftRedeemBottomSheetFragment && it.view != null } }
        val sheet = page.childFragmentManager.fragments.filterIsInstance<GiftRedeemBottomSheetFragment>().single()
        val view = sheet.requireView()
        val error = view.findViewById<TextView>(R.id.label_gift_redeem_error)

        // a code the stand-in never issued is refused with its message
        view.findViewById<EditText>(R.id.input_gift_code).setText("NOSUCHCODE")
        view.findViewById<View>(R.id.action_gift_redeem_submit).performClick()
        AppLauncher.idleUntil { error.visibility == View.VISIBLE }
        assertEquals("Invalid gift code", error.text.toString())

        // The code is padded with spaces and still redeems, so the sheet trims the input before
        // sending it.
        view.findViewById<EditText>(R.id.input_gift_code).setText(" $code ")
        view.findViewById<View>(R.id.action_gift_redeem_submit).performClick()
        val result = view.findViewById<View>(R.id.container_gift_redeemed)
        AppLauncher.idleUntil { result.visibility == View.VISIBLE }
        // A success also hides the error left showing by the refused attempt.
        assertEquals(View.GONE, error.visibility)
        assertEquals("0.01 BTC", view.findViewById<TextView>(R.id.label_gift_crypto_amount).text.toString())
        // The fiat text is compared with the sheet's own accepted result rather than with a fixed
        // string.
        assertEquals(sheet.accepted!!.fiatAmountText, view.findViewById<TextView>(R.id.label_gift_fiat_amount).text.toString())
        val gift = BackendStub.backend!!.giftsIssued.single()
        assertEquals(code, gift.code)
        // redeemedBy set and different from the sender shows that the second user, not the issuer,
        // redeemed the gift.
        assertTrue(gift.redeemedBy != null && gift.redeemedBy != gift.from)

        // the history lists it as received
        sheet.dismiss()
        page.requireView().findViewById<View>(R.id.action_gift_history).performClick()
        // The history fragment may not exist yet, so each lookup is null-safe until its container
        // holds exactly one row.
        AppLauncher.idleUntil {
            home.supportFragmentManager.fragments.filterIsInstance<GiftHistoryFragment>().singleOrNull()?.view
                ?.findViewById<LinearLayout>(R.id.container_gift_history)?.childCount == 1
        }
        val row = home.supportFragmentManager.fragments.filterIsInstance<GiftHistoryFragment>().single().requireView()
            .findViewById<LinearLayout>(R.id.container_gift_history).getChildAt(0)
        // The expected text has two spaces between the status and the code.
        assertEquals("received  $code", row.findViewById<TextView>(R.id.label_item_gift_status).text.toString())
    }
}
