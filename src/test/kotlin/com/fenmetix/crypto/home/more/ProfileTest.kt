/*
 * Signs in through the email login screen against BackendStub, opens ProfileFragment from the More
 * tab and drives each profile action to its result on the backend and in UserSession. setUp starts
 * and clears the backend, registers Picasso's content provider and adds two accounts with the same
 * password. openProfile signs in with the first account; the second exists so its username and
 * email can be refused as taken. Network answers arrive in the background, so each step idles with
 * AppLauncher.idleUntil on a visible outcome before asserting. Confirmation dialogs are found as
 * ConfirmationDialogFragment children and pressed through their binding.
 */
package com.fenmetix.crypto.home.more

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.session.UserSession
import app.ui.binding.DialogConfirmationBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import androidx.recyclerview.widget.RecyclerView
import app.sessions.LoginSessionsAdapter
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import com.google.android.material.textfield.TextInputLayout
import com.fenmetix.crypto.util.camera.CameraActivity
import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.home.more.profile.ChangePasswordFragment
import com.fenmetix.crypto.home.more.edit_username.EditUsernameFragment
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import stubs.server.Session
import stubs.server.emailSignedUp
import stubs.server.sentEmails

/** From the More tab: the signed-in header opens the profile, whose rows edit the username and password on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Before
    fun setUp() {
        // start then reset on every run, so accounts, sessions and sent emails from earlier tests
        // are gone before the two accounts below are added.
        BackendStub.start()
        BackendStub.reset()
        // Robolectric creates manifest providers only when asked: Picasso's gives Picasso.get() its context.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.fenmetix.crypto.com.squareup.picasso")
        // Each account is stored under the id user-plus-name, the key the tests later use to read
        // it back from backend.accounts.
        val backend = BackendStub.backend!!
        listOf("anna@example.com" to "anna", "ben@example.org" to "ben").forEach { (mail, name) ->
            Account("user-$name").also { it.email = mail; it.password = "secret123"; it.username = name; backend.accounts[it.id] = it }
        }
    }

    /**
     * setText runs the field's text watchers, which is how the email field's check runs below
     * without any click.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The idle after the click lets navigation and dialogs posted by the tap settle before the
     * next lookup.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Launcher -> More -> Sign in as anna -> the signed-in header opens the profile, showing her. */
    private fun openProfile(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.click(R.id.home_nav_more)
        home.click(R.id.action_more_login)
        // The login row's intent is kept, so the result can later be delivered back against the
        // same request.
        val started = AppLauncher.nextStarted(home)!!
        val login = AppLauncher.start(started).get() as EmailLoginActivity
        login.type(R.id.input_activity_email_login_email, "anna@example.com")
        login.type(R.id.input_activity_email_login_password, "secret123")
        // Only the login screen finishing afterwards is relied on; the test waits for that before
        // returning to home.
        login.click(R.id.action_activity_email_login_sign_up)
        AppLauncher.idleUntil { login.isFinishing }
        // Robolectric does not deliver activity results by itself, so the OK result is handed to
        // home explicitly before the profile header is tapped.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        home.click(R.id.container_more_profile)
        // R.id.content holds the current page fragment, so findFragmentById there gives the screen
        // on top.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content) is ProfileFragment)
        assertEquals("anna@example.com", home.findViewById<TextView>(R.id.tv_profile_subtitle).text.toString())
        assertEquals("@anna", home.findViewById<TextView>(R.id.tv_profile_caption).text.toString())
        return home
    }

    /** The profile's username row opens the username editor. */
    private fun HomeActivity.openUsername(): EditUsernameFragment {
        click(R.id.action_profile_username)
        return supportFragmentManager.findFragmentById(R.id.content) as EditUsernameFragment
    }

    /**
     * Reads the message text of the newest platform dialog; the non-null assertion fails when no
     * dialog has been shown.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun usernameEditGoesToTheServerAndShowsOnReturn() {
        val home = openProfile()
        home.openUsername()
        assertEquals("anna", home.findViewById<EditText>(R.id.et_edit_username).text.toString())

        // empty: refused before anything is sent
        home.type(R.id.et_edit_username, "")
        home.click(R.id.action_edit_username_save)
        // The toast is waited for by its text, because an older toast would otherwise still be the
        // latest one.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "Please enter a username" }
        assertEquals("Please enter a username", ShadowToast.getTextOfLatestToast())
        // taken by another account: the server refuses with its message, nothing changes
        home.type(R.id.et_edit_username, "Ben")
        home.click(R.id.action_edit_username_save)
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == "This username is taken" }
        assertEquals("This username is taken", ShadowToast.getTextOfLatestToast())
        assertEquals("anna", BackendStub.backend!!.accounts["user-anna"]!!.username)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content) is EditUsernameFragment)

        home.type(R.id.et_edit_username, "anna_k")
        home.click(R.id.action_edit_username_save)
        // A successful save leaves the editor, so waiting for another fragment in R.id.content
        // marks the end of the request.
        AppLauncher.idleUntil { home.supportFragmentManager.findFragmentById(R.id.content) !is EditUsernameFragment }
        assertEquals("anna_k", BackendStub.backend!!.accounts["user-anna"]!!.username)
        // The new name is held in UserSession too, not only on the backend account.
        assertEquals("anna_k", UserSession.userName())
        // back on the profile, it shows the new name, and the editor opened again too
        AppLauncher.idleUntil { home.findViewById<TextView>(R.id.tv_profile_caption)?.text.toString() == "@anna_k" }
        assertEquals("@anna_k", home.findViewById<TextView>(R.id.tv_profile_caption).text.toString())
        home.openUsername()
        assertEquals("anna_k", home.findViewById<EditText>(R.id.et_edit_username).text.toString())
    }

    /** Past three username changes the stand-in asks for a captcha: the check shows and its answer sends the change again. */
    @Test
    fun usernameChangePastTheLimitAsksForTheCaptchaFirst() {
        val home = openProfile()
        // The editor is reopened from the profile on every change, because a successful save
        // navigates back to the profile.
        fun change(name: String) {
            home.openUsername()
            home.type(R.id.et_edit_username, name)
            home.click(R.id.action_edit_username_save)
        }
        // Picks the newest AlertDialog still showing whose positive button carries the
        // captcha-confirm label, so dialogs from earlier steps are not taken for it.
        fun captchaCheck(): android.app.AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>()
            .lastOrNull { it.isShowing && it.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.text == home.getString(R.string.captcha_check_confirm) }
        // Three changes in a row are all accepted; anna_4 is the first past the limit.
        listOf("anna_1", "anna_2", "anna_3").forEach { name ->
            change(name)
            AppLauncher.idleUntil { home.supportFragmentManager.findFragmentById(R.id.content) !is EditUsernameFragment }
        }
        assertEquals("anna_3", BackendStub.backend!!.accounts["user-anna"]!!.username)

        change("anna_4")
        AppLauncher.idleUntil { captchaCheck() != null }
        // nothing changed yet: the editor stays open
        assertEquals("anna_3", BackendStub.backend!!.accounts["user-anna"]!!.username)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content) is EditUsernameFragment)
        // Confirming sends the same change again, this time with the captcha answer, and only then
        // does the editor close.
        captchaCheck()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil { home.supportFragmentManager.findFragmentById(R.id.content) !is EditUsernameFragment }
        assertEquals("anna_4", BackendStub.backend!!.accounts["user-anna"]!!.username)
        assertEquals("anna_4", UserSession.userName())
    }

    @Test
    fun passwordChangeChecksTheFieldsAndTheOldPassword() {
        val home = openProfile()
        home.click(R.id.action_profile_change_password)
        ShadowLooper.idleMainLooper()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.content) is ChangePasswordFragment)
        // The two-factor field stays hidden for this account.
        assertEquals(View.GONE, home.findViewById<View>(R.id.input_2fa).visibility)

        home.type(R.id.input_fragment_change_password_old, "secret123")
        home.type(R.id.input_fragment_change_password_new, "newpass456")
        home.type(R.id.input_fragment_change_password_verify, "newpass457")
        // A new password and a verify field that don't match are refused on the device: the dialog
        // message is read straight after the click, with no wait.
        home.click(R.id.action_save)
        assertEquals(home.getString(R.string.verified_password_does_not_match), dialogMessage())

        // Only the old and verify fields change and the new field keeps newpass456, so this
        // attempt differs from a valid one only by the wrong old password.
        home.type(R.id.input_fragment_change_password_old, "not-mine")
        home.type(R.id.input_fragment_change_password_verify, "newpass456")
        home.click(R.id.action_save)
        // This message comes back from the backend, so the test waits for it.
        AppLauncher.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "The old password is wrong" }
        assertEquals("The old password is wrong", ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString())
        assertEquals("secret123", BackendStub.backend!!.accounts["user-anna"]!!.password)

        home.type(R.id.input_fragment_change_password_old, "secret123")
        home.click(R.id.action_save)
        // With the right old password the save succeeds and the screen leaves
        // ChangePasswordFragment, which marks the request as done.
        AppLauncher.idleUntil { home.supportFragmentManager.findFragmentById(R.id.content) !is ChangePasswordFragment }
        assertEquals("newpass456", BackendStub.backend!!.accounts["user-anna"]!!.password)
    }

    /** The profile's sign-out row asks first; confirmed, the server ends the session and the More tab offers sign-in again. */
    @Test
    fun signOutRowEndsTheSessionOnlyWhenConfirmed() {
        val home = openProfile()
        // The token is read while signed in, so endedSessions can be checked for it after
        // sign-out.
        val token = UserSession.getSessionToken()!!
        // Each call taps the logout row again and returns the single confirmation dialog under
        // ProfileFragment.
        fun confirmation(): DialogConfirmationBinding {
            home.click(R.id.action_profile_logout)
            val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
            val dialog = profile.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
            return dialog.binding as DialogConfirmationBinding
        }
        val first = confirmation()
        assertEquals(home.getString(R.string.label_logout_confirm), first.tvMessage.text.toString())
        // No closes the dialog and sends nothing: the session stays open on the device and on the
        // backend.
        first.btnNo.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(UserSession.isLoggedIn())
        assertFalse(token in BackendStub.backend!!.endedSessions)

        confirmation().btnYes.performClick()
        // After Yes the profile is removed, and the test takes that as the sign that sign-out has
        // finished.
        AppLauncher.idleUntil { home.supportFragmentManager.fragments.none { it is ProfileFragment } }
        assertTrue(token in BackendStub.backend!!.endedSessions)
        assertFalse(UserSession.isLoggedIn())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_more_signed_out).visibility)
    }

    /** Profile -> Login sessions lists the account's devices from the stand-in; a row's button ends that session there. */
    @Test
    fun loginSessionsListAndTerminate() {
        val backend = BackendStub.backend!!
        // One day in milliseconds; index i dates its session i + 1 days back, so the tablet is 1
        // day old and the phone 3.
        val day = 86_400_000L
        // Two sessions belong to the signed-in account and one to the other account, whose phone
        // must not appear in the list.
        listOf("tablet" to "anna", "office" to "anna", "phone" to "ben").forEachIndexed { i, (device, name) ->
            val token = "token-000000$device"
            backend.sessions[token] = Session(token, "user-$name", device, System.currentTimeMillis() - (i + 1) * day, "web")
        }
        val home = openProfile()
        home.click(R.id.action_profile_login_sessions)
        val fragment = home.supportFragmentManager.findFragmentById(R.id.content) as LoginSessionsFragment
        val list = home.findViewById<RecyclerView>(R.id.rv_login_sessions)
        fun sessions() = (list.adapter as LoginSessionsAdapter).currentList
        // The three rows are the two seeded sessions for this account plus the one the sign-in
        // created, whose device is Build.MODEL.
        AppLauncher.idleUntil { sessions().size == 3 }
        assertEquals(setOf("tablet", "office", android.os.Build.MODEL), sessions().map { it.device }.toSet())
        // Scrolls the row into view and idles so the RecyclerView binds a holder for it, because
        // findViewHolderForAdapterPosition returns null for positions not yet laid out.
        fun row(device: String): View {
            val position = sessions().indexOfFirst { it.device == device }
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        assertEquals(View.VISIBLE, row(android.os.Build.MODEL).findViewById<View>(R.id.tv_session_current).visibility)
        assertEquals(View.GONE, row("office").findViewById<View>(R.id.tv_session_current).visibility)
        // Taps the row's button and returns the newest confirmation dialog, since last() takes the
        // latest one when several have been added.
        fun terminate(device: String): DialogConfirmationBinding {
            val button = row(device).findViewById<TextView>(R.id.btn_session_terminate)
            button.performClick()
            ShadowLooper.idleMainLooper()
            val dialog = fragment.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().last()
            return dialog.binding as DialogConfirmationBinding
        }
        assertEquals(home.getString(R.string.label_session_terminate), row("office").findViewById<TextView>(R.id.btn_session_terminate).text)
        // cancelled: the session stays
        terminate("office").btnNo.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue("token-000000office" in backend.sessions)
        // confirmed: ended on the stand-in and gone from the list
        terminate("office").btnYes.performClick()
        AppLauncher.idleUntil { sessions().size == 2 }
        assertFalse("token-000000office" in backend.sessions)
        // ended elsewhere meanwhile: the server refuses, the screen says so
        backend.sessions.remove("token-000000tablet")
        terminate("tablet").btnYes.performClick()
        // The server's reason is shown inside msg_sessions_error_reason.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == home.getString(R.string.msg_sessions_error_reason, "No such session") }
        // the current session's button ends all the others; then it hides (only this device is left)
        assertEquals(home.getString(R.string.label_session_terminate_others), row(android.os.Build.MODEL).findViewById<TextView>(R.id.btn_session_terminate).text)
        // An extra session for this account is added on the backend after the list loaded, to
        // check that ending the others also reaches it.
        backend.sessions["token-000000laptop"] = Session("token-000000laptop", "user-anna", "laptop", System.currentTimeMillis(), null)
        terminate(android.os.Build.MODEL).btnYes.performClick()
        AppLauncher.idleUntil { sessions().size == 1 }
        // Only the current token remains for this account, while the other account's phone session
        // is untouched.
        assertEquals(listOf(UserSession.getSessionToken()), backend.sessions.values.filter { it.accountId == "user-anna" }.map { it.token })
        assertTrue("token-000000phone" in backend.sessions)
        assertEquals(View.GONE, row(android.os.Build.MODEL).findViewById<View>(R.id.btn_session_terminate).visibility)
    }

    /** Profile -> Account settings -> Delete account asks first; confirmed, the stand-in deletes the account and the device is signed out. */
    @Test
    fun accountSettingsDeletesTheAccountOnlyWhenConfirmed() {
        val home = openProfile()
        val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        // Each call taps the account-settings row and returns the single settings dialog under the
        // profile.
        fun settings(): AccountSettingsDialogFragment {
            home.click(R.id.action_profile_account_settings)
            return profile.childFragmentManager.fragments.filterIsInstance<AccountSettingsDialogFragment>().single()
        }
        // closed without a choice: nothing happens
        settings().requireView().findViewById<View>(R.id.action_account_settings_close).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(profile.childFragmentManager.fragments.none { it is AccountSettingsDialogFragment })
        fun confirmation(): DialogConfirmationBinding {
            // The first child of the settings list is the delete row, and its label is checked
            // before it is tapped.
            val row = settings().requireView().findViewById<android.view.ViewGroup>(R.id.list_account_settings).getChildAt(0) as TextView
            assertEquals(home.getString(R.string.label_delete_account), row.text.toString())
            row.performClick()
            ShadowLooper.idleMainLooper()
            val dialog = profile.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().last()
            return dialog.binding as DialogConfirmationBinding
        }
        val first = confirmation()
        assertEquals(home.getString(R.string.msg_delete_account_confirm), first.tvMessage.text.toString())
        // No keeps the account on the backend.
        first.btnNo.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(BackendStub.backend!!.accounts["user-anna"])

        val token = UserSession.getSessionToken()!!
        confirmation().btnYes.performClick()
        AppLauncher.idleUntil { home.supportFragmentManager.fragments.none { it is ProfileFragment } }
        // Deletion removes only this account and ends its session; the other account stays.
        assertEquals(null, BackendStub.backend!!.accounts["user-anna"])
        assertTrue(token in BackendStub.backend!!.endedSessions)
        assertNotNull(BackendStub.backend!!.accounts["user-ben"])
        assertEquals(home.getString(R.string.msg_account_deleted), ShadowToast.getTextOfLatestToast())
        assertFalse(UserSession.isLoggedIn())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_more_signed_out).visibility)
    }

    /**
     * Profile -> Email: the field's check refuses a malformed address (Save stays off), the stand-in one
     * another account uses; a new one is kept there, the message names the old one, and the profile and
     * sign-in then use the new one.
     */
    @Test
    fun emailChangeChecksTheAddressAndKeepsTheNewOne() {
        val backend = BackendStub.backend!!
        val home = openProfile()
        home.click(R.id.action_profile_email)
        val fragment = home.supportFragmentManager.findFragmentById(R.id.content) as EditEmailFragment
        val field = home.findViewById<TextInputLayout>(R.id.input_layout_edit_email)
        val save = home.findViewById<View>(R.id.action_edit_email_save)
        assertEquals("anna@example.com", home.findViewById<EditText>(R.id.et_edit_email).text.toString())
        // Save starts disabled while the field still holds the current address.
        assertFalse(save.isEnabled)

        // A string with no at sign fails the field's local check at once, and Save stays off.
        home.type(R.id.et_edit_email, "anna.example.com")
        assertEquals(home.getString(R.string.msg_invalid_email), field.error.toString())
        assertFalse(save.isEnabled)

        // Past invalidations are cleared from the save button's shadow, so the later check shows
        // it was redrawn after the refusal.
        val saveShadow = org.robolectric.Shadows.shadowOf(fragment.binding.actionView)
        saveShadow.clearWasInvalidated()
        home.type(R.id.et_edit_email, "ben@example.org")
        // A well-formed address clears the error even though another account uses it; only the
        // server refuses it.
        assertEquals(null, field.error)
        home.click(R.id.action_edit_email_save)
        AppLauncher.idleUntil { field.error?.toString() == "An account with this email already exists" }
        // Save turned on: its shadow is drawn anew
        assertTrue(saveShadow.wasInvalidated())
        assertEquals("anna@example.com", backend.accounts["user-anna"]!!.email)

        home.type(R.id.et_edit_email, "anna.k@example.net")
        home.click(R.id.action_edit_email_save)
        // The wait covers both the session email and the hidden loader, so the request and the
        // screen's loading state have both ended.
        AppLauncher.idleUntil { UserSession.email() == "anna.k@example.net" && home.findViewById<View>(R.id.container_edit_email_loader).visibility == View.GONE }
        assertEquals("anna.k@example.net", backend.accounts["user-anna"]!!.email)
        val message = fragment.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        // The dialog title has the previous address filled into change_email_desc.
        assertEquals(home.getString(R.string.change_email_desc, "anna@example.com"), (message.binding as DialogConfirmationBinding).tvTitle.text.toString())
        message.dismiss()
        home.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("anna.k@example.net", home.findViewById<TextView>(R.id.tv_profile_subtitle).text.toString())
        // accountByEmail now finds the account under its new address, which sign-in then uses.
        assertEquals("user-anna", backend.accountByEmail("anna.k@example.net")?.id)
    }

    /**
     * Profile -> avatar -> Gallery opens the picker's screen; a cancelled pick sends nothing. A picked picture
     * (CameraResultHandler kind 0 copies it to the picker's path, SaveProfilePictureTask uploads it) goes up to
     * the stand-in, which keeps it, the screen closes and the profile shows it; Remove drops it.
     */
    @Test
    fun avatarFromTheGalleryIsUploadedAndRemoved() {
        val anna = BackendStub.backend!!.accounts["user-anna"]!!
        // ImagePicker.instance is cleared so this test's picker is created fresh and its path is
        // not one left by another test.
        imagepicker.ImagePicker.instance = null
        val home = openProfile()
        val profile = home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        // Taps the avatar, finds the list row whose text equals the given string resource and
        // clicks it, so the test doesn't depend on the row order.
        fun choose(label: Int) {
            home.click(R.id.iv_profile_avatar)
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            val list = dialog.listView
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == home.getString(label) }
            list.performItemClick(null, position, position.toLong())
            ShadowLooper.idleMainLooper()
        }
        fun openGallery(): Intent {
            choose(R.string.gallery)
            val started = AppLauncher.nextStarted(home)!!
            assertEquals(CameraActivity::class.java.name, started.component!!.className)
            return started
        }
        val camera = AppLauncher.start(openGallery()).get()
        // CameraActivity starts the system picker for a result; the pending request is read from
        // its shadow.
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(camera).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null)
        // A cancelled pick finishes the camera screen, and the account keeps no image.
        AppLauncher.idleUntil { camera.isFinishing }
        assertEquals(null, anna.image)

        val second = AppLauncher.start(openGallery()).get()
        val picture = java.io.File(home.cacheDir, "picked.jpg")
        // A 40 by 30 bitmap saved as JPEG at quality 90 gives a real file whose bytes can be
        // compared with what the backend keeps.
        picture.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        // The pick result points at that file through a file URI.
        shadowOf(second).receiveResult(shadowOf(second).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        // An image URL on the session user marks the end of the upload.
        AppLauncher.idleUntil { UserSession.user.value?.getImageUrl() != null }
        assertTrue(picture.readBytes().contentEquals(anna.image))
        // The picker's own file holds the same bytes, so the picked file was copied there before
        // the upload.
        assertTrue(java.io.File(imagepicker.ImagePicker.instance!!.path!!).readBytes().contentEquals(anna.image))
        assertTrue(second.isFinishing)
        assertEquals(anna.imageUrl, UserSession.user.value?.getImageUrl())
        // The profile's view model carries the backend's URL as the avatar.
        assertEquals(anna.imageUrl, profile.viewModel.userLiveData.value?.avatarUrl)

        // Remove clears the URL on the backend, in the session and in the profile.
        choose(R.string.remove)
        AppLauncher.idleUntil { UserSession.user.value?.getImageUrl() == null }
        assertEquals(null, anna.imageUrl)
        assertEquals(null, profile.viewModel.userLiveData.value?.avatarUrl)
    }

    /** Profile -> avatar -> Camera: the camera app is given the picker's file to write, which CameraResultHandler kind 1 uploads. */
    @Test
    fun avatarFromTheCameraIsWrittenToThePickersFile() {
        // Cleared for the same reason as in the gallery test, so the path checked below belongs to
        // this run's picker.
        imagepicker.ImagePicker.instance = null
        val home = openProfile()
        home.click(R.id.iv_profile_avatar)
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == home.getString(R.string.camera) }
        list.performItemClick(null, position, position.toLong())
        ShadowLooper.idleMainLooper()
        val camera = AppLauncher.start(AppLauncher.nextStarted(home)!!).get()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // IntentCompat reads EXTRA_OUTPUT as a Uri on every API level; its last path segment must
        // match the name of the picker's file.
        val output = IntentCompat.getParcelableExtra(capture, android.provider.MediaStore.EXTRA_OUTPUT, Uri::class.java)
        assertEquals(java.io.File(imagepicker.ImagePicker.instance!!.path!!).name, output?.lastPathSegment)
    }

    /**
     * The email screen's banner link (app.account.AccountViewModel through EditEmailAction kind 1) has the
     * account's pending email sent again: anna signed up and waits for her verification, so another goes out,
     * the screen says the account was updated and the banner shows what waits. Once she verified through the
     * email's link, a second tap is refused by the stand-in and the refusal shows under the field.
     */
    @Test
    fun emailBannerSendsThePendingVerificationAgain() {
        val backend = BackendStub.backend!!
        // emailSignedUp is applied to the account before sign-in, so the profile starts with an
        // email still waiting for verification.
        backend.emailSignedUp(backend.accounts["user-anna"]!!)
        val home = openProfile()
        home.click(R.id.action_profile_email)
        val fragment = home.supportFragmentManager.findFragmentById(R.id.content) as EditEmailFragment
        // Sent emails are counted before the tap, so the check below proves exactly one more went
        // out.
        val sent = backend.sentEmails.size
        home.click(R.id.action_verify_email_resend)
        AppLauncher.idleUntil { fragment.childFragmentManager.fragments.any { it is ConfirmationDialogFragment } }
        assertEquals(sent + 1, backend.sentEmails.size)
        assertEquals("verification", backend.sentEmails.last().kind)
        val message = fragment.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals(home.getString(R.string.updated_acc), (message.binding as DialogConfirmationBinding).tvTitle.text.toString())
        message.dismiss()
        // Once the dialog is dismissed, the banner shows again.
        AppLauncher.idleUntil { home.findViewById<View>(R.id.verify_email_view_edit_email).visibility == View.VISIBLE }

        // she opens the email's link, then taps again: nothing waits any more
        val link = okhttp3.Request.Builder().url(net.api.ApiClient.BASE_URL + "v2/email/verify?token=" + backend.sentEmails.last().token).build()
        okhttp3.OkHttpClient().newCall(link).execute().use { assertTrue(it.isSuccessful) }
        home.click(R.id.action_verify_email_resend)
        val field = home.findViewById<TextInputLayout>(R.id.input_layout_edit_email)
        AppLauncher.idleUntil { field.error?.toString() == "Your email is already verified" }
        // The refused tap sends nothing, so the count is still one above where it started.
        assertEquals(sent + 1, backend.sentEmails.size)
    }
}
