/*
 * Signs in through the debug session dialog on the More tab and checks both outcomes. The api
 * helper talks to BackendStub directly over HTTP to create two accounts and end the second one's
 * session before the app starts. The test then opens the dialog as a user would, pastes the ended
 * token and expects a toast, no signed-in user and the dialog still open. Finally it pastes the
 * live token with surrounding whitespace and waits for the dialog to close with that user stored
 * in UserSession.
 */
package com.fenmetix.crypto.home.more

import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.EditText
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * Debug row: a debuggable build's More tab signs in with a pasted session (SessionLoginDialogFragment,
 * ClickRouter 26, CallbackAdapter 2): an ended session is refused with the server's message and the dialog
 * stays; a live one, pasted with spaces around it, is stored as the signed-in user and the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class SessionLoginTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // Same debuggable flag as the server-URL test, set before launch so the debug rows are
        // built visible.
        RuntimeEnvironment.getApplication().applicationInfo.flags =
            RuntimeEnvironment.getApplication().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Posts a JSON body to BackendStub without going through the app and parses the reply as a
     * JSONObject. It sends the session in a "token" header when one is given. A reply that is not
     * JSON throws.
     */
    private fun api(path: String, body: String, token: String? = null): JSONObject {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        if (token != null) connection.setRequestProperty("token", token)
        connection.outputStream.use { it.write(body.toByteArray()) }
        // For a status of 400 or above, inputStream would throw, so the error stream is read
        // instead; a 401 reply is parsed just like a 200.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    @Test
    fun aPastedSessionSignsInAndAnEndedOneIsRefused() {
        // Two separate accounts are created so that the ended session and the live one belong to
        // different users.
        val token = api("v4/auth/signup", """{"email":"ann@example.com","password":"secret1"}""").getString("sessionToken")
        val ended = api("v4/auth/signup", """{"email":"bob@example.com","password":"secret1"}""").getString("sessionToken")
        // Logs out with the second account's own token as header, ending that session on the
        // server.
        api("v4/auth/logout", "{}", ended)

        val home = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        val row = home.findViewById<View>(R.id.action_more_session_login)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        ShadowLooper.idleMainLooper()
        val more = home.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()
        val dialog = more.childFragmentManager.fragments.filterIsInstance<SessionLoginDialogFragment>().single()
        val root = dialog.requireView()

        // Clears toasts from earlier, so the wait below only ends on a toast raised by this
        // attempt.
        ShadowToast.reset()
        root.findViewById<EditText>(R.id.edit_text_uuid).setText(ended)
        root.findViewById<View>(R.id.button_send).performClick()
        // The sign-in goes over the network, so a single idle is not enough; idleUntil keeps
        // running the looper until a toast appears.
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your session has expired, please sign in again", ShadowToast.getTextOfLatestToast())
        assertNull(UserSession.currentUser.value)
        // The same dialog instance is the only one still attached, so the refusal neither closed
        // nor replaced it.
        assertEquals(listOf(dialog), more.childFragmentManager.fragments.filterIsInstance<SessionLoginDialogFragment>())

        // Leading spaces and a trailing space and newline around the token; the stored session
        // must equal the bare token, so the input is trimmed before use.
        root.findViewById<EditText>(R.id.edit_text_uuid).setText("  $token \n")
        root.findViewById<View>(R.id.button_send).performClick()
        // Closing the dialog is the signal that sign-in finished; the user checks run only after
        // it has gone.
        AppLauncher.idleUntil { more.childFragmentManager.fragments.none { it is SessionLoginDialogFragment } }
        assertEquals(token, UserSession.currentUser.value?.getSessionToken())
        assertEquals("ann@example.com", UserSession.currentUser.value?.getEmail())
    }
}
