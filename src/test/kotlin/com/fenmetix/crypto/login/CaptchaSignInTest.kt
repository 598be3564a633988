package com.fenmetix.crypto.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub

/** Sign-in with a captcha: after three wrong passwords the backend asks for one, the check's answer signs in. */
@RunWith(RobolectricTestRunner::class)
class CaptchaSignInTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        Account("user-anna").also {
            it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna"
            BackendStub.backend!!.accounts[it.id] = it
        }
    }

    /**
     * Idles the main looper after the click so that work posted by the click handler runs before
     * the test goes on.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns the most recently shown AlertDialog that is still showing and whose positive button
     * text is the captcha confirm string, or null if there is none.
     */
    private fun captchaCheck(login: Activity): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == login.getString(R.string.captcha_check_confirm) }

    @Test
    fun signInAfterWrongPasswordsPassesTheCaptchaCheck() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_sign_up)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_email)
        login.findViewById<EditText>(R.id.input_sign_in_up_email).setText("anna@example.com")

        // Each wrong password must add a new toast. The count taken before the click guards
        // against reading the previous attempt's identical message.
        repeat(3) {
            val toasts = ShadowToast.shownToastCount()
            login.findViewById<EditText>(R.id.input_sign_in_up_password).setText("wrong-$it")
            login.click(R.id.action_sign_in_up_continue)
            AppLauncher.idleUntil { ShadowToast.shownToastCount() > toasts }
            assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast())
        }
        // Three failures alone show no check. The captcha appears only on the next attempt.
        assertNull(captchaCheck(login))

        login.findViewById<EditText>(R.id.input_sign_in_up_password).setText("secret123")
        login.click(R.id.action_sign_in_up_continue)
        // Even the correct password waits for the captcha check: the activity stays open and no
        // session token is stored yet.
        AppLauncher.idleUntil { captchaCheck(login) != null }
        assertFalse(login.isFinishing)
        assertNull(UserSession.getSessionToken())

        // Confirming the check completes the sign-in. The login finishes with RESULT_OK, and its
        // token is one that BackendStub holds as a session.
        captchaCheck(login)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(BackendStub.backend!!.sessions.containsKey(UserSession.getSessionToken()))
    }

    @Test
    fun signUpAfterThreeTriesPassesTheCaptchaCheck() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_sign_up)
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_switch)

        // Three failing sign-up tries, each with its own message: a malformed email, a password
        // shorter than 6 characters, and an existing address.
        val tries = listOf(
            Triple("cara.example.com", "secret123", "Please enter a valid email address"),
            Triple("cara@example.com", "123", "Password must be at least 6 characters"),
            Triple("anna@example.com", "secret123", "An account with this email already exists"))
        for ((email, password, message) in tries) {
            val toasts = ShadowToast.shownToastCount()
            login.findViewById<EditText>(R.id.input_sign_in_up_email).setText(email)
            login.findViewById<EditText>(R.id.input_sign_in_up_password).setText(password)
            login.click(R.id.action_sign_in_up_continue)
            AppLauncher.idleUntil { ShadowToast.shownToastCount() > toasts }
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }

        login.findViewById<EditText>(R.id.input_sign_in_up_email).setText("cara@example.com")
        login.findViewById<EditText>(R.id.input_sign_in_up_password).setText("secret123")
        login.click(R.id.action_sign_in_up_continue)
        // After those three tries a valid sign-up gets the captcha check first, and no account
        // exists until the check is confirmed.
        AppLauncher.idleUntil { captchaCheck(login) != null }
        assertFalse(BackendStub.backend!!.accounts.values.any { it.email == "cara@example.com" })

        captchaCheck(login)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(BackendStub.backend!!.accounts.values.any { it.email == "cara@example.com" && it.password == "secret123" })
    }
}
