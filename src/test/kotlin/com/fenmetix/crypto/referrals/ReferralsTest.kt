/*
 * Drives ReferralsActivity twice against the in-process backend stub. The first start has no
 * signed-in user and only checks that it hands off to LoginActivity. A signup's token then becomes
 * a Realm User set on UserSession, and two stub accounts carrying rita's referral code are added
 * before the screen is started again through AppLauncher. The test waits for the rows from the
 * backend, then reads the row labels, the expiration fields, the link text, and the clipboard
 * after the copy click.
 */
package com.fenmetix.crypto.referrals

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.models_kt.User
import com.fenmetix.crypto.start.AppLauncher
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Request
import stubs.server.referralCode

/**
 * The first referral program's screen: signed out it asks for a login first; signed in it lists the friends
 * who came with the account's code (one signed up: subscribed, one not yet: pending) from `v2/referrals`, the pro
 * time they earned, and the account's invite link, which copy puts on the clipboard.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralsTest {

    /**
     * closeAll also sets UserSession.currentUser to null, so the user signed in below is not
     * carried into the next test.
     */
    @After fun tearDown() = AppLauncher.closeAll()

    @Test
    fun referralsListTheFriendsAndCopyTheLink() {
        BackendStub.start()
        // AppStateReset has already started the stub before the app was created; reset runs after
        // start, so the accounts added below go into a backend in its reset state.
        BackendStub.reset()
        val backend = BackendStub.backend!!
        val app = RuntimeEnvironment.getApplication()

        ReferralsActivity.start(app, ReferralsUtils.Source.settings)
        // With no user in UserSession, the referrals start does not open its own screen: the next
        // activity started is LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The signup goes straight to the stub's handler rather than over HTTP; the body of the
        // answer is a map that holds sessionToken.
        val signUp = backend.handle(Request("POST", listOf("auth", "signup"), 4, emptyMap(), emptyMap(),
            mapOf("email" to "rita@example.com", "password" to "secret1"), ""))
        val token = (signUp.body as Map<*, *>)["sessionToken"] as String
        val user = User(token)
        // The user is written to Realm as well as set in UserSession; copyToRealmOrUpdate keeps a
        // single record if one is already stored.
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user
        val rita = backend.accountByEmail("rita@example.com")!!
        // Both friends carry refId = rita's code. Ann has an email and a username; the "device:"
        // account has neither, and row 69 expects it as "Invited friend" with Pending.
        backend.accounts["user-ann"] = Account("user-ann").apply {
            email = "ann@example.com"; username = "ann"; settings["refId"] = referralCode(rita)
        }
        backend.accounts["device:bob"] = Account("device:bob").apply { settings["refId"] = referralCode(rita) }

        ReferralsActivity.start(app, ReferralsUtils.Source.settings)
        // The intent the signed-in start just sent is taken from the shadow and run through
        // AppLauncher, which checks it against the manifest and idles the main looper.
        val screen = AppLauncher.start(shadowOf(app).nextStartedActivity).get()
        val rows = screen.findViewById<LinearLayout>(R.id.view_referrals_container)
        // The rows are filled from the backend's answer on another thread; idleUntil gives up
        // after about 5 s, and the row list below then fails the assertion.
        AppLauncher.idleUntil { rows.childCount == 2 }
        // Each row becomes "username status", for example "ann Subscribed".
        val shown = (0 until rows.childCount).map { i ->
            val row = rows.getChildAt(i)
            row.findViewById<TextView>(R.id.label_item_referral_username).text.toString() + " " +
                row.findViewById<TextView>(R.id.label_item_referral_status).text
        }
        assertEquals(listOf("ann Subscribed", "Invited friend Pending"), shown)
        // one subscribed friend, signed up just now: three months of pro, a moment of which has gone (2 whole months
        // and 29 days)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.group_referral_expiration).visibility)
        assertEquals("02", screen.findViewById<TextView>(R.id.label_referral_expire_months).text.toString())
        assertEquals("29", screen.findViewById<TextView>(R.id.label_referral_expire_days).text.toString())

        val link = screen.findViewById<TextView>(R.id.label_referral_link_user).text.toString()
        // The invite link must start with the invite host's join URL and carry a deviceId
        // parameter.
        assertTrue(link, link.startsWith("https://invite.fenmetix.example/join?i="))
        assertTrue(link, link.contains("&deviceId="))
        screen.findViewById<View>(R.id.action_referrals_copy).performClick()
        // The copy click must put exactly the shown link into the first item of the primary clip.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text.toString())
    }
}
