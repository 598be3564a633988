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
 * J40 sign-up page: the password's check icon follows the typed text (the first commit's FieldTextWatcher, sign-up mode);
 * the title turns blue while the email field has focus (FocusChangeListener kind 2).
 */
@RunWith(RobolectricTestRunner::class)
class SignUpPasswordCheckTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun passwordCheckShowsOnlyWhileThePasswordIsLongEnough() {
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

        // the email field's focus turns the title blue (FocusChangeListener kind 2, the theme's blue100)
        val title = login.findViewById<TextView>(R.id.label_sign_in_up_title)
        login.findViewById<EditText>(R.id.input_sign_in_up_email).requestFocus()
        ShadowLooper.idleMainLooper()
        assertEquals(0xFF1E88E5.toInt(), title.currentTextColor)
    }
}
