/*
 * Runs email sign-in, two-factor sign-in and sign-up from the More tab against BackendStub, which
 * holds two accounts with password secret123. Each test reaches the More tab through splash and
 * Home with AppLauncher, types into fields and clicks with a main-looper idle. It then waits with
 * idleUntil for the backend's reply: a toast, a started activity or the screen finishing. Sessions
 * are checked both in UserSession and in BackendStub's session table.
 */
package com.fenmetix.crypto.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub

/** From the More tab: email sign-in and sign-up against the backend stand-in; after either the tab shows the profile. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        val backend = BackendStub.backend!!
        listOf("anna@example.com" to "anna", "ben@example.org" to "ben").forEach { (mail, name) ->
            Account("user-$name").also { it.email = mail; it.password = "secret123"; it.username = name; backend.accounts[it.id] = it }
        }
    }

    /**
     * Starts the launch intent, follows the splash screen into HomeActivity, then opens the More
     * tab and idles so it is laid out.
     */
    private fun openMoreTab(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        return home
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun signInRefusesEmptyAndWrongPasswordThenSignsIn() {
        val home = openMoreTab()
        home.click(R.id.action_more_login)
        // The started intent is kept so that the login's result can be fed back to Home at the
        // end.
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity

        // Empty fields are refused locally in order: email first, then password, each with its own
        // toast.
        login.click(R.id.action_activity_email_login_sign_up)
        assertEquals(login.getString(R.string.label_email_is_missing), ShadowToast.getTextOfLatestToast())
        // The email's capital letter must not stop the sign-in with the correct password below.
        login.type(R.id.input_activity_email_login_email, "Anna@example.com")
        login.click(R.id.action_activity_email_login_sign_up)
        assertEquals(login.getString(R.string.lable_password_is_missing), ShadowToast.getTextOfLatestToast())

        login.type(R.id.input_activity_email_login_password, "wrong-one")
        login.click(R.id.action_activity_email_login_sign_up)
        // Waits until the toast changes from the missing-password message, which is the server's
        // reply.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() != login.getString(R.string.lable_password_is_missing) }
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        assertNull(UserSession.getSessionToken())

        login.type(R.id.input_activity_email_login_password, "secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // the session the server opened is the one requests now carry
        assertTrue(BackendStub.backend!!.sessions.containsKey(UserSession.getSessionToken()))

        // Feeding RESULT_OK back to Home is what switches the More tab from signed-out to the
        // profile showing the username.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_more_profile).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_more_signed_out).visibility)
        assertEquals("anna", home.findViewById<TextView>(R.id.label_more_username).text.toString())
    }

    @Test
    fun twoFactorSignInAsksForTheCodeAndRefusesAWrongOne() {
        // Giving the account a tfaCode makes the correct password start Input2faActivity instead
        // of opening a session.
        BackendStub.backend!!.accounts["user-ben"]!!.tfaCode = "482913"
        val home = openMoreTab()
        home.click(R.id.action_more_login)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as EmailLoginActivity
        login.type(R.id.input_activity_email_login_email, "ben@example.org")
        login.type(R.id.input_activity_email_login_password, "secret123")
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val ask = AppLauncher.nextStarted(login)!!
        assertEquals(Input2faActivity::class.java.name, ask.component!!.className)
        assertNull(UserSession.getSessionToken())

        // A wrong code keeps the login open, shows the server's message and stores no session.
        shadowOf(login).receiveResult(ask, Activity.RESULT_OK, android.content.Intent().putExtra("EXTRA_2FA", "000000"))
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid two-factor code" }
        assertEquals("Invalid two-factor code", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)

        // signing in again gives a new sign-in token; the right code then opens the session
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { shadowOf(login).peekNextStartedActivity() != null }
        val again = AppLauncher.nextStarted(login)!!
        // The second prompt comes from clicking sign-in again. Returning the right code then opens
        // ben's session and finishes with RESULT_OK.
        shadowOf(login).receiveResult(again, Activity.RESULT_OK, android.content.Intent().putExtra("EXTRA_2FA", "482913"))
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("ben", UserSession.user.value!!.getUsername())
    }

    @Test
    fun signUpChecksTheFieldsThenCreatesTheAccount() {
        val home = openMoreTab()
        home.click(R.id.action_more_sign_up)
        val entry = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        entry.click(R.id.action_sign_up)
        val signUp = AppLauncher.start(AppLauncher.nextStarted(entry)!!).get() as EmailLoginActivity

        // An address without a dot after the @ shows the inline security-check label. No account
        // is created.
        signUp.type(R.id.input_activity_email_login_email, "carl@example")
        signUp.type(R.id.input_activity_email_login_password, "newpass123")
        signUp.click(R.id.action_activity_email_login_sign_up)
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.label_email_security_check).visibility)
        assertNull(BackendStub.backend!!.accountByEmail("carl@example"))

        // Editing the email hides the label at once, before any click.
        signUp.type(R.id.input_activity_email_login_email, "Carl@Example.net")
        assertEquals(View.GONE, signUp.findViewById<View>(R.id.label_email_security_check).visibility)
        signUp.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { signUp.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        // The account is stored and signed in under the lowercased address.
        val account = BackendStub.backend!!.accountByEmail("carl@example.net")
        assertNotNull(account)
        assertEquals("newpass123", account!!.password)
        assertEquals("carl@example.net", UserSession.user.value!!.getEmail())
    }
}
