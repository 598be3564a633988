package com.fenmetix.crypto.home.more

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenmetix.crypto.App
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** From the More tab: Settings > Passcode lock sets a code (typed twice), the app asks for it on return, a wrong one is refused. */
@RunWith(RobolectricTestRunner::class)
class PasscodeTest {

    private val keys = listOf(R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn,
        R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn)

    private fun Activity.typeCode(code: String) {
        code.forEach { findViewById<View>(keys[it - '0']).performClick() }
        ShadowLooper.idleMainLooper()
    }

    /** A finished screen goes away as the system takes it down. */
    private fun ActivityController<*>.close() {
        pause().stop().destroy()
    }

    private fun Activity.dotsLit() = findViewById<LinearLayout>(R.id.passcode_indicator).let { dots ->
        (0 until dots.childCount).count { dots.getChildAt(it).isSelected }
    }

    @Test
    fun passcodeIsSetAskedOnReturnAndAWrongOneRefused() {
        // a passcode screen left up by another test would keep this one from being asked
        appstate.ActionListFactory.passcodeShowing = false
        val splashController = AppLauncher.start(AppLauncher.launchIntent())
        val homeController = AppLauncher.start(AppLauncher.nextStarted(splashController.get())!!)
        splashController.close()
        val home = homeController.get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_settings).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_settings_passcode).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.currentFragment is PasscodeLockFragment)

        // the passcode switch opens the passcode screen to choose a code
        home.findViewById<View>(R.id.moreSectionViewThird).performClick()
        ShadowLooper.idleMainLooper()
        val chooseIntent = AppLauncher.nextStarted(home)!!
        val chooseController = AppLauncher.start(chooseIntent)
        val choose = chooseController.get() as PasscodeActivity
        choose.typeCode("2580")
        val confirmIntent = AppLauncher.nextStarted(choose)!!
        assertEquals("2580", confirmIntent.getStringExtra("entered_first_passcode"))
        val confirmController = AppLauncher.start(confirmIntent)
        val confirm = confirmController.get() as PasscodeActivity
        // typed differently the second time: refused, nothing kept
        confirm.typeCode("2581")
        assertFalse(confirm.isFinishing)
        assertEquals(0, confirm.dotsLit())
        assertFalse(AppPreferences.isPasscodeEnabled())
        confirm.typeCode("2580")
        assertTrue(confirm.isFinishing)
        assertTrue(AppPreferences.isPasscodeEnabled())
        assertEquals("2580", AppPreferences.prefs.getString("pref.current.passcode", ""))

        // the confirm step closes the choosing screen, and the lock page hears back
        shadowOf(choose).receiveResult(confirmIntent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        assertTrue(choose.isFinishing)
        confirmController.close()
        chooseController.close()
        // a closed passcode screen stops listening for deep links
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.broadcastReceiver === choose.deepLinkReceiver })
        shadowOf(home).receiveResult(chooseIntent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(AppPreferences.isPasscodeSwitchOn())

        // leaving the app and coming back asks for the code (the process lifecycle tells App; its
        // owner is process-wide, so the test tells App as it would rather than attach it)
        val app = RuntimeEnvironment.getApplication() as App
        // with fingerprint unlock on (its switch takes the system's prompt), the passcode screen is also told to ask for it
        AppPreferences.preferences.edit().putBoolean("pref.fingerprint", true).apply()
        homeController.pause().stop()
        app.onPause(ProcessLifecycleOwner.get())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        homeController.start().resume()
        app.onResume(ProcessLifecycleOwner.get())
        ShadowLooper.idleMainLooper()
        val askIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull(askIntent)
        assertEquals(PasscodeActivity::class.java.name, askIntent.component!!.className)
        assertTrue(askIntent.getBooleanExtra("REQUIRE_FINGERPRINT", false))
        askIntent.removeExtra("REQUIRE_FINGERPRINT") // no sensor here: the code is typed
        AppPreferences.preferences.edit().putBoolean("pref.fingerprint", false).apply() // its row turns it on below
        val ask = AppLauncher.start(askIntent).get() as PasscodeActivity
        // the lock screen keeps its own title
        assertEquals(ask.getString(R.string.label_enter_passcode), ask.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        assertFalse(ask.isBackPressAllowed())
        ask.typeCode("1111")
        // the wrong code's second shake (ActionTask kind 9) runs 80 ms later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(ask.isFinishing)
        assertEquals(0, ask.dotsLit())
        ask.typeCode("2580")
        assertTrue(ask.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ask).resultCode)

        // the fingerprint row, confirmed by a recognised fingerprint, turns it on and locks the portfolios
        home.findViewById<View>(R.id.moreSectionViewFourth).performClick()
        ShadowLooper.idleMainLooper()
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertTrue(AppPreferences.isFingerprintEnabled())
        assertTrue(com.fenmetix.crypto.managers.BiometricTouchHelper.isPortfoliosLockedByFingerprint(home))
    }
}
