/*
 * Signs two accounts up through raw HTTP calls to the backend, each triggering one verification
 * email, then makes the first account the signed-in user in Realm and UserSession before launching
 * the app. On the More tab it waits for the verify banner, taps resend and waits for a third email
 * to that account and the loader to hide. The address is then verified through the emailed token,
 * and a second tap must be refused with the server's toast and no further email.
 */
package com.fenmetix.crypto.home.more

import android.view.View
import app.session.UserSession
import com.fenmetix.crypto.R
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
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub
import stubs.server.sentEmails
import java.net.HttpURLConnection
import java.net.URL

/**
 * A signed-up email waits for verification; the More tab's banner sends the verification email
 * again through EmailVerificationContinuation (loader, then its message), and a resend
 * for an email verified meanwhile is refused with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyEmailResendTest {

    @Before fun backend() { BackendStub.start(); BackendStub.reset() }

    @After fun closeScreens() = AppLauncher.closeAll()

    /**
     * Sends one request with an optional JSON body and parses the reply as JSON; it throws if the
     * reply is not a JSON object.
     */
    private fun api(method: String, path: String, body: String? = null): JSONObject {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws from inputStream on statuses of 400 and up, so error replies
        // are read from errorStream to keep their message body.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    /**
     * getString throws if the sign-up reply has no sessionToken, failing the test at that point.
     */
    private fun signUp(email: String) = api("POST", "v4/auth/signup", """{"email":"$email","password":"secret1"}""").getString("sessionToken")

    @Test
    fun theBannerSendsTheVerificationEmailAgain() {
        val token = signUp("ann@example.com")
        // A second sign-up makes the first account not the latest one, so a resend landing on it
        // proves it used the signed-in user.
        signUp("bob@example.com")
        val backend = BackendStub.backend!!
        assertEquals(listOf("ann@example.com", "bob@example.com"), backend.sentEmails.map { it.to })
        // Storing the user in Realm and setting it as the current session makes the app start
        // already signed in with that token.
        val user = User(token)
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        val banner = home.findViewById<View>(R.id.verify_email_view_more)
        // The banner is shown only after the account's status is checked asynchronously.
        AppLauncher.idleUntil { banner.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, banner.visibility)

        home.findViewById<View>(R.id.action_verify_email_resend).performClick()
        // Both must hold: the email alone could arrive while the loader is still up.
        AppLauncher.idleUntil { backend.sentEmails.size == 3 && home.findViewById<View>(R.id.container_more_loader).visibility == View.GONE }
        assertEquals("ann@example.com", backend.sentEmails.last().to)
        assertEquals("verification", backend.sentEmails.last().kind)
        val more = home.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()
        // The message that follows the loader is checked only as some child fragment present in
        // MoreFragment.
        assertTrue(more.childFragmentManager.fragments.isNotEmpty())

        // the address is verified from the email's link; a resend tapped before the banner knows it is refused
        api("GET", "v2/email/verify?token=" + backend.sentEmails.last().token)
        home.findViewById<View>(R.id.action_verify_email_resend).performClick()
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Your email is already verified" }
        assertEquals("Your email is already verified", ShadowToast.getTextOfLatestToast())
        // Still three emails: the refused resend sent nothing.
        assertEquals(3, backend.sentEmails.size)
    }
}
