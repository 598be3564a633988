/*
 * Runs ForgotPasswordActivity against BackendStub, which records every address it is asked to mail
 * in passwordResets. Blank and malformed input must be refused with a toast while the screen stays
 * open. A known address finishes it, and an unknown address shows the server's error and allows a
 * retry. Setup starts the app, resets BackendStub and creates two accounts with password
 * secret123.
 */
package com.fenmetix.crypto.login

import android.view.View
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.Account
import stubs.server.BackendStub

/** Password reset asks the backend to mail the typed address; empty and malformed addresses are refused first. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
        val backend = BackendStub.backend!!
        listOf("anna@example.com", "ben@example.org").forEach { mail ->
            Account("user-$mail").also { it.email = mail; it.password = "secret123"; backend.accounts[it.id] = it }
        }
    }

    private fun open() = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()

    @Test
    fun sendsResetForTypedEmailAndRefusesEmptyOrMalformed() {
        val resets = BackendStub.backend!!.passwordResets
        val activity = open()
        val input = activity.findViewById<EditText>(R.id.input_email)
        val send = activity.findViewById<View>(R.id.action_activity_forgot_password_send_email)

        // Only spaces counts as a missing email. "anna@example", with no dot after the @, counts
        // as invalid. Neither reaches the backend.
        input.setText("   ")
        send.performClick()
        assertEquals(activity.getString(R.string.label_email_is_missing), ShadowToast.getTextOfLatestToast())
        input.setText("anna@example")
        send.performClick()
        assertEquals(activity.getString(R.string.label_please_enter_valid_email), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        input.setText(" Anna@example.com ")
        send.performClick()
        HomeTestSupport.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.label_check_email), ShadowToast.getTextOfLatestToast())

        // an address no account uses: the server's error shows and the screen stays for a retry
        val second = open()
        second.findViewById<EditText>(R.id.input_email).setText("carl@example.net")
        second.findViewById<View>(R.id.action_activity_forgot_password_send_email).performClick()
        // The previous toast already read label_check_email, so waiting for any other text waits
        // for the unknown address's reply.
        HomeTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != second.getString(R.string.label_check_email) }
        assertFalse(second.isFinishing)
        second.findViewById<EditText>(R.id.input_email).setText("ben@example.org")
        second.findViewById<View>(R.id.action_activity_forgot_password_send_email).performClick()
        HomeTestSupport.idleUntil { second.isFinishing }
        // Only the two addresses that finished the screen appear, in order; the unknown address
        // does not.
        assertEquals(listOf("Anna@example.com", "ben@example.org"), resets)
    }
}
