/*
 * Robolectric tests that drive the login screen's email sign-in and sign-up pages against the
 * in-process backend stub. Each test reaches the login activity the way a user does: launcher,
 * home, the More tab, then its sign-up action. Each test types into the shared email and password
 * fields and taps continue. It checks the outcome in toasts, in the activity's finishing state and
 * result code, and in the stub's accounts and sessions or UserSession. Backend replies arrive
 * after the click, so results are awaited with AppLauncher.idleUntil rather than one looper idle.
 * The two-factor test hands the code screen's result back to the login activity itself.
 */
package com.fenmetix.crypto.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.sign_in.SignInFragment
import com.fenmetix.crypto.login.sign_up.SignUpFragment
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Portfolio
import app.analytics.AppPreferences

/** Login screen's sign-in and sign-up pages (SignInFragment, SignUpFragment on ConnectWalletViewModel). */
@RunWith(RobolectricTestRunner::class)
class SignInUpPagesTest {

    @Before
    fun setUp() {
        // The account below is seeded after reset, so reset cannot discard it and each test starts
        // with this one account.
        BackendStub.start()
        BackendStub.reset()
        Account("user-anna").also {
            it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna"
            // Accounts are keyed by id; the tests that change the account later find it again by
            // email through accountByEmail.
            BackendStub.backend!!.accounts[it.id] = it
        }
    }

    /**
     * Each click is followed by an idle so its handlers run and the next intent is queued before
     * nextStarted reads it; the !! makes the test fail at once if a step started nothing.
     */
    private fun openLoginScreen(): LoginActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_sign_up).performClick()
        ShadowLooper.idleMainLooper()
        return AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
    }

    /**
     * Idles after the click so posted work, such as a fragment transaction or a toast, has run
     * before the caller looks at views.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Does not idle: setText calls the field's text watchers synchronously, and the following
     * click idles anyway.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun signInPageRefusesWrongPasswordThenSignsIn() {
        val login = openLoginScreen()
        assertEquals("By using this service you agree to our Terms of Use & Privacy Policy",
            login.findViewById<TextView>(R.id.label_activity_login_terms_policy).text.toString())
        login.click(R.id.action_login)
        // The sign-in page replaces the activity's content view, so it is found by
        // android.R.id.content.
        assertTrue(login.supportFragmentManager.findFragmentById(android.R.id.content) is SignInFragment)
        login.click(R.id.action_sign_in_up_email)
        // Continue is tapped with the email field still empty, which must give the missing-email
        // toast.
        login.click(R.id.action_sign_in_up_continue)
        assertEquals(login.getString(R.string.label_email_is_missing), ShadowToast.getTextOfLatestToast())

        login.type(R.id.input_sign_in_up_email, "anna@example.com")
        login.type(R.id.input_sign_in_up_password, "wrong-one")
        login.click(R.id.action_sign_in_up_continue)
        // The password check goes through the backend, so the test waits for the toast text
        // instead of asserting right after the click.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid email or password" }
        assertFalse(login.isFinishing)
        // A refused attempt must leave no session token behind.
        assertNull(UserSession.getSessionToken())

        // Only the password is retyped; the email field keeps its earlier value.
        login.type(R.id.input_sign_in_up_password, "secret123")
        login.click(R.id.action_sign_in_up_continue)
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The client's token must be a key in the stub's sessions, which ties the stored token to
        // a session the server created.
        assertTrue(BackendStub.backend!!.sessions.containsKey(UserSession.getSessionToken()))
    }

    @Test
    fun signUpPageRefusesATakenEmailThenCreatesTheAccount() {
        val login = openLoginScreen()
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_switch)
        assertTrue(login.supportFragmentManager.findFragmentById(android.R.id.content) is SignUpFragment)

        login.type(R.id.input_sign_in_up_email, "anna@example.com")
        login.type(R.id.input_sign_in_up_password, "newpass123")
        login.click(R.id.action_sign_in_up_continue)
        // Any toast counts here; the test does not pin the refusal's wording.
        AppLauncher.idleUntil { ShadowToast.shownToastCount() > 0 }
        assertFalse(login.isFinishing)
        // The refused sign-up must not add a second account with the same email.
        assertEquals(1, BackendStub.backend!!.accounts.values.count { it.email == "anna@example.com" })

        login.type(R.id.input_sign_in_up_email, "dora@example.net")
        login.click(R.id.action_sign_in_up_continue)
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("newpass123", BackendStub.backend!!.accountByEmail("dora@example.net")!!.password)
        assertEquals("dora@example.net", UserSession.user.value!!.getEmail())
    }

    @Test
    fun twoFactorAccountIsAskedForTheCodeThenSignedIn() {
        // Giving the account a code makes its sign-in stop at the code screen.
        BackendStub.backend!!.accountByEmail("anna@example.com")!!.tfaCode = "246810"
        val login = openLoginScreen()
        login.click(R.id.action_login)
        login.type(R.id.input_sign_in_up_email, "anna@example.com")
        login.type(R.id.input_sign_in_up_password, "secret123")
        login.click(R.id.action_sign_in_up_continue)
        var asked: android.content.Intent? = null
        // The lambda assigns asked on every pass, so after the wait it holds the first intent the
        // login screen started.
        AppLauncher.idleUntil { asked = AppLauncher.nextStarted(login); asked != null }
        assertEquals(Input2faActivity::class.java.name, asked!!.component!!.className)
        assertNull(UserSession.getSessionToken())

        // a wrong code is refused (LoginResultCallback, CallbackAdapter kind 1); signing in again asks anew
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, android.content.Intent().putExtra("EXTRA_2FA", "000000"))
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid two-factor code" }
        assertFalse(login.isFinishing)
        assertNull(UserSession.getSessionToken())
        // After the refused code, continue must start the code screen again, which the next wait
        // picks up.
        login.click(R.id.action_sign_in_up_continue)
        AppLauncher.idleUntil { asked = AppLauncher.nextStarted(login); asked != null }

        // This time the code screen is really started, unlike the first pass, whose result was
        // handed in directly.
        val tfa = AppLauncher.start(asked!!).get()
        tfa.type(R.id.input_2fa_code, "246810")
        // type does not idle, so the idle here lets the screen react to the full code; no submit
        // tap is needed for it to finish.
        ShadowLooper.idleMainLooper()
        assertTrue(tfa.isFinishing)
        // Robolectric does not route results between activities by itself, so the screen's result
        // code and intent are given to the login activity by hand.
        shadowOf(login).receiveResult(asked, shadowOf(tfa).resultCode, shadowOf(tfa).resultIntent)
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(BackendStub.backend!!.sessions.containsKey(UserSession.getSessionToken()))
    }

    @Test
    fun anAccountWithOnlyAWatchlistOpensOnItAfterSigningIn() {
        // PortfolioLoadCoroutine: no portfolios of its own but a watchlist one, so the Portfolio tab opens on the watchlist
        BackendStub.backend!!.accountByEmail("anna@example.com")!!.portfolios["p-whale"] =
            Portfolio("p-whale", "Whale", "watch", 0, System.currentTimeMillis())
        val login = openLoginScreen()
        login.click(R.id.action_login)
        login.click(R.id.action_sign_in_up_email)
        login.type(R.id.input_sign_in_up_email, "anna@example.com")
        login.type(R.id.input_sign_in_up_password, "secret123")
        login.click(R.id.action_sign_in_up_continue)
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        // The stored selection type equals the watchlist portfolio's type, which shows the
        // Portfolio tab was pointed at it.
        assertEquals("watch", AppPreferences.getPortfolioSelectionType())
    }
}
