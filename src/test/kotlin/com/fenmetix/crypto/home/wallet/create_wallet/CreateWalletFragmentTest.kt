/*
 * Hosts CreateWalletFragment in a bare FragmentActivity under Robolectric, after signing up
 * through the backend stub and storing the user in Realm as the current user. The test fills the
 * six PIN boxes through the fragment's inputList one digit at a time. A first entry moves the
 * fragment to the confirm step, and a mismatched second entry sends it back to the create step
 * with an error. A matching pair creates the wallet, which the fragment reports to Host through
 * WalletCreationListener. The test then checks the address against the stub and confirms that only
 * that PIN was stored.
 */
package com.fenmetix.crypto.home.wallet.create_wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * The wallet PIN step (CreateWalletFragment; nothing opens it yet, so a plain host shows it): the six digits typed
 * box by box, typed again differently (an error, the boxes start over), then twice the same: the wallet is made in
 * the stand-in with that PIN and handed to the host.
 */
@RunWith(RobolectricTestRunner::class)
class CreateWalletFragmentTest {

    /** A host as the wallet creation flow's would be: it hears of the wallet made. */
    class Host : FragmentActivity(), CreateWalletFragment.WalletCreationListener {
        /**
         * Stays null until the fragment reports a created wallet. Only the address is kept.
         */
        var created: String? = null
        override fun onWalletCreated(address: String, wallet: Wallet?) {
            created = address
        }
    }

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun api(token: String, method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("token", token)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reads the error body for statuses of 400 and above instead of letting the request throw.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    @Test
    fun thePinTypedTwiceMakesTheWalletAndADifferentOneStartsOver() {
        val token = JSONObject(api("", "POST", "v4/auth/signup", """{"email":"pin40@example.com","password":"secret1"}""")).getString("sessionToken")
        val user = com.fenmetix.crypto.models_kt.User(token)
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        // Storing the user and setting currentUser signs the app in, which wallet creation needs.
        app.session.UserSession.currentUser.value = user

        // setup() takes the host through the lifecycle to resumed, so the fragment can be added to
        // it right away.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = CreateWalletFragment()
        // commitNow adds the fragment synchronously, so requireView() works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val title = view.findViewById<TextView>(R.id.label_title)
        val error = view.findViewById<TextView>(R.id.label_error)
        // Fills box k with digit k. Each setText triggers the fragment's handling of that box.
        // inputList!! fails the test if the fragment has no boxes.
        fun type(pin: String) = pin.forEachIndexed { k, digit -> fragment.inputList!![k].setText(digit.toString()) }

        type("135790")
        assertEquals("Confirm your wallet PIN", title.text.toString())
        // After the first full entry the title changes to the confirm step and the boxes are
        // cleared.
        assertEquals("", view.findViewById<EditText>(R.id.input_first).text.toString())
        type("135791")
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("The PINs don't match. Try again.", error.text.toString())
        // The mismatch returns to the create step, so the next two entries are the new PIN and its
        // confirmation.
        assertEquals("Create your wallet PIN", title.text.toString())

        type("246802")
        type("246802")
        HomeTestSupport.waitFor { host.created != null }
        val wallet = JSONObject(api(token, "GET", "v3/cs_wallet?blockchain="))
        // The address the host heard of must be the one the stub reports for the account's wallet.
        assertEquals(wallet.getString("address"), host.created)
        // Collects every PIN stored across all accounts' portfolios. A single "246802" shows that
        // neither of the earlier attempts created a wallet.
        val pinBoxes = BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.mapNotNull { it.pin }
        assertEquals(listOf("246802"), pinBoxes)
    }
}
