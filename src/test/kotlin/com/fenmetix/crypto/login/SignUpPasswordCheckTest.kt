package com.fenmetix.crypto.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.sign_up.SignUpFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Sign-up page: the password's check icon follows the typed text (FieldTextWatcher, sign-up mode);
 * the title turns blue while the password field has focus (FocusChangeListener kind 2); the email check (kind 9).
 */
@RunWith(RobolectricTestRunner::class)
class SignUpPasswordCheckTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    private fun openSignUpPage(): LoginActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_sign_up).performClick()
        ShadowLooper.idleMainLooper()
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.findViewById<View>(R.id.action_login).performClick()
        ShadowLooper.idleMainLooper()
        login.findViewById<View>(R.id.action_sign_in_up_switch).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(login.supportFragmentManager.findFragmentById(android.R.id.content) is SignUpFragment)
        return login
    }

    @Test
    fun passwordCheckShowsOnlyWhileThePasswordIsLongEnough() {
        val login = openSignUpPage()
        val password = login.findViewById<EditText>(R.id.input_sign_in_up_password)
        val check = login.findViewById<View>(R.id.image_sign_in_up_check_password)
        val hint = login.findViewById<TextView>(R.id.text_sign_in_up_password_hint)
        password.setText("abc")
        assertEquals(View.GONE, check.visibility)
        password.setText("abc123")
        assertEquals(View.VISIBLE, check.visibility)
        assertEquals(0xDE000000.toInt(), hint.currentTextColor)
        password.setText("abc12")
        assertEquals(View.GONE, check.visibility)

        // the password field's focus turns the title blue (FocusChangeListener kind 2, the theme's blue100)
        val title = login.findViewById<TextView>(R.id.label_sign_in_up_title)
        password.requestFocus()
        ShadowLooper.idleMainLooper()
        assertEquals(0xFF1E88E5.toInt(), title.currentTextColor)
    }

    /** FieldTextWatcher / PriceLimitFocusListener kind 9: the email's check mark; its warning hides on focus and typing. */
    @Test
    fun emailCheckMarksAValidAddressAndTheWarningHides() {
        val login = openSignUpPage()
        val email = login.findViewById<EditText>(R.id.input_sign_in_up_email)
        val check = login.findViewById<View>(R.id.image_sign_in_up_check_email)
        val warning = login.findViewById<View>(R.id.label_email_security_check)
        email.setText("carl@example")
        assertEquals(View.GONE, check.visibility)
        email.setText("carl@example.net")
        assertEquals(View.VISIBLE, check.visibility)

        // the warning, once shown, goes when the field takes focus and when it is typed in
        warning.visibility = View.VISIBLE
        login.findViewById<View>(R.id.input_sign_in_up_password).requestFocus()
        email.requestFocus()
        assertEquals(View.GONE, warning.visibility)
        warning.visibility = View.VISIBLE
        email.setText("carl")
        assertEquals(View.GONE, warning.visibility)
        assertEquals(View.GONE, check.visibility)
    }
}
