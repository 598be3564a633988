/*
 * Drives the passcode-type screen under Robolectric and checks that a tap on a scope label is
 * stored in AppPreferences only while the passcode switch is on. Each test builds the screen
 * through open, which seeds the switch and the fingerprint flag before the activity is created.
 * The end-side compound drawable of each label is the visible mark of the chosen scope, so a
 * non-null end icon tells which label is marked. Screens are closed after each test so the next
 * one starts from a fresh activity.
 */
package com.fenmetix.crypto.home.more

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The passcode type screen keeps the lock's scope (portfolio only / entire app) while the passcode is on. */
@RunWith(RobolectricTestRunner::class)
class ChoosePasscodeTypeTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * The preferences are written before the activity is started, so they are already in place
     * when ChoosePasscodeType is created and reads them.
     */
    private fun open(passcode: Boolean): ChoosePasscodeType {
        AppLauncher.launchIntent()
        AppPreferences.setPasscodeSwitchOn(passcode)
        AppPreferences.prefs.edit().putBoolean("pref.fingerprint", true).commit()
        return AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), ChoosePasscodeType::class.java)).get() as ChoosePasscodeType
    }

    /**
     * Index 2 of compoundDrawablesRelative is the end drawable; only the marked scope label is
     * expected to carry one.
     */
    private fun ChoosePasscodeType.endIcon(id: Int) = findViewById<TextView>(id).compoundDrawablesRelative[2]

    @Test
    fun scopeFollowsTheTappedLabelOnlyWhileThePasscodeIsOn() {
        // passcode off: a scope tap changes nothing
        val off = open(passcode = false)
        assertFalse(off.findViewById<SwitchCompat>(R.id.switch_require_passcode).isChecked)
        off.findViewById<TextView>(R.id.label_portfolio_only).performClick()
        assertFalse(AppPreferences.isPinSelected())
        // The passcode-off screen is closed before the next open rewrites the switch flag and
        // starts a second screen.
        AppLauncher.closeAll()

        val on = open(passcode = true)
        assertTrue(on.findViewById<SwitchCompat>(R.id.switch_require_passcode).isChecked)
        assertNotNull(on.endIcon(R.id.label_entire_application))
        on.findViewById<TextView>(R.id.label_portfolio_only).performClick()
        assertTrue(AppPreferences.isPinSelected())
        assertNotNull(on.endIcon(R.id.label_portfolio_only))
        assertNull(on.endIcon(R.id.label_entire_application))
        // Tapping the other label moves the mark back and clears the pin flag, so isPinSelected
        // follows the last tap rather than flipping one way only.
        on.findViewById<TextView>(R.id.label_entire_application).performClick()
        assertFalse(AppPreferences.isPinSelected())
        assertNotNull(on.endIcon(R.id.label_entire_application))
    }

    @Test
    fun turningThePasscodeSwitchOffIsStored() {
        val screen = open(passcode = true)
        // performClick toggles a SwitchCompat, so from the checked state this click turns the
        // passcode off, and the change is written to the preferences.
        screen.findViewById<SwitchCompat>(R.id.switch_require_passcode).performClick()
        assertFalse(AppPreferences.isPasscodeEnabled())
        // a scope tap is then ignored, as with the passcode off
        screen.findViewById<TextView>(R.id.label_portfolio_only).performClick()
        assertFalse(AppPreferences.isPinSelected())
    }
}
