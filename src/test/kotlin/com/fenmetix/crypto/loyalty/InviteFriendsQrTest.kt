/*
 * Tests the invite QR screen for a user who is already signed in, without going through the login
 * UI. setUp seeds an account and a session on the stub, stores a User holding that session's token
 * in Realm and sets it as UserSession's current user. The test waits until the current user has a
 * referral link, then opens the loyalty screen from the More tab. open taps a button, checks that
 * InviteFriendsQrActivity was started and starts it. The test then checks the shown link and QR
 * image, the clipboard after copy, and the chooser's text after share. tearDown closes the
 * activities AppLauncher started.
 */
package com.fenmetix.crypto.loyalty

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.loyalty.invite_friends.InviteFriendsQrActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.models_kt.User
import com.fenmetix.crypto.start.AppLauncher
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Account
import stubs.server.BackendStub
import stubs.server.Session

/** Invite: the loyalty screen's QR and Invite buttons open the referral link as a QR code, which is copied and shared from there. */
@RunWith(RobolectricTestRunner::class)
class InviteFriendsQrTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        val backend = BackendStub.backend!!
        Account("user-anna").also { it.email = "anna@example.com"; it.password = "secret123"; it.username = "anna"; backend.accounts[it.id] = it }
        // anna signed in on this device earlier: her session is stored, the app refreshes her profile as it starts
        backend.sessions["token-anna"] = Session("token-anna", "user-anna", "phone", System.currentTimeMillis())
        // The User starts with only a token; its referral link is filled in later, which is why
        // the test waits for it before opening the loyalty screen.
        val user = User("token-anna")
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        UserSession.currentUser.value = user
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun LoyaltyActivity.open(button: Int): InviteFriendsQrActivity {
        click(button)
        // nextStartedActivity takes the intent the tapped button started; the assertion fails if
        // it belongs to another screen.
        val started = shadowOf(this).nextStartedActivity
        assertEquals(InviteFriendsQrActivity::class.java.name, started.component!!.className)
        return AppLauncher.start(started).get() as InviteFriendsQrActivity
    }

    @Test
    fun qrCodeShowsTheReferralLinkWhichIsCopiedAndShared() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        AppLauncher.idleUntil { !UserSession.currentUser()?.getReferralLink().isNullOrEmpty() }
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_spark_balance)
        val loyalty = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoyaltyActivity
        // The expected link ends in the seeded account's id.
        val link = "https://portfolio-tracker.example/r/user-anna"

        val qr = loyalty.open(R.id.action_loyalty_qr)
        assertEquals(link, qr.findViewById<TextView>(R.id.label_invite_qr_link).text.toString())
        // A non-null drawable shows a QR image was set; its content is not checked.
        assertNotNull(qr.findViewById<ImageView>(R.id.image_invite_qr).drawable)
        qr.click(R.id.action_invite_qr_copy)
        val clipboard = qr.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the system's chooser, which the device has
        shadowOf(qr.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" }
        })
        qr.click(R.id.action_invite_qr_share)
        val chooser = shadowOf(qr).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent under EXTRA_INTENT, and that inner intent's
        // EXTRA_TEXT must be the referral link.
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // the Invite button opens the same screen
        val invite = loyalty.open(R.id.action_loyalty_invite)
        assertEquals(link, invite.findViewById<TextView>(R.id.label_invite_qr_link).text.toString())
    }
}
