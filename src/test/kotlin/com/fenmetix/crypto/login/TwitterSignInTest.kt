/*
 * Tests sign-in with Twitter against the backend stub. tapTwitter walks from the launcher to the
 * sign-in page and registers an activity that handles http view intents. It then taps the Twitter
 * button and returns the authorization URL the login screen opened, together with the login
 * activity's controller. The first test loads that page from the stub, takes its return link and
 * delivers it through newIntent, as the system would. It then checks the session on both sides and
 * the More tab's profile once home gets the result. The second delivers a link without a verifier
 * and expects the error toast and no session.
 */
package com.fenmetix.crypto.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.coroutine.ConnectWalletViewModel
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub
import java.net.URL

/**
 * Sign-in with Twitter: the sign-in page's Twitter button gets an OAuth request token (AuthUrlCoroutine, ScribeJava),
 * the login screen opens its authorization page, and the page's return link (OAuthCallbackCoroutine) signs in.
 */
@RunWith(RobolectricTestRunner::class)
class TwitterSignInTest {

    @Before
    fun setUp() {
        BackendStub.start()
        // Each test begins by starting the stub and resetting it, so no session or account from
        // another test is left over.
        BackendStub.reset()
    }

    /**
     * Both fields are set by tapTwitter and read by the first test when it hands the login result
     * back to home, so tapTwitter must run first.
     */
    private lateinit var home: HomeActivity
    private lateinit var started: Intent

    /** More > Sign up > Sign in > Twitter: the authorization page the login screen opened, and the login screen. */
    private fun tapTwitter(): Pair<String, ActivityController<out Activity>> {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_sign_up).performClick()
        ShadowLooper.idleMainLooper()
        started = AppLauncher.nextStarted(home)!!
        // The controller is kept, not only the activity, because newIntent on it is how the return
        // link reaches the running login screen.
        val controller = AppLauncher.start(started)
        val login = controller.get() as LoginActivity
        login.findViewById<View>(R.id.action_login).performClick()
        ShadowLooper.idleMainLooper()
        // a browser on the device for the authorization page
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        // The filter accepts only the http scheme, so the view intent for the authorization page
        // is expected to carry an http URL.
        val pm = shadowOf(login.packageManager)
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http")
        })
        // No idle follows: the request token is fetched in the background, and the wait below
        // polls until the view intent appears.
        login.findViewById<View>(R.id.action_sign_in_up_twitter).performClick()

        val viewModel = ViewModelProvider(login)[ConnectWalletViewModel::class.java]
        var browse: Intent? = null
        AppLauncher.idleUntil { browse = AppLauncher.nextStarted(login); browse != null }
        assertEquals(Intent.ACTION_VIEW, browse!!.action)
        // Opening the authorization page must not yet set any auth result on the view model.
        assertNull(viewModel.authLiveData.value)
        return browse!!.dataString!! to controller
    }

    @Test
    fun theTwitterButtonOpensItsAuthorizationPageWhoseReturnLinkSignsIn() {
        val (url, controller) = tapTwitter()
        val login = controller.get()
        val prefix = BackendStub.baseUrl + "v4/oauth/twitter/authorize?oauth_token="
        assertTrue(url, url.startsWith(prefix))
        // the stand-in's consent page sends the app's callback that token and a verifier
        val page = URL(url).readText()
        // The first href in the page is taken as the return link.
        val link = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        assertTrue(link, link.startsWith("com.example.portfolio://twitter?oauth_token=${url.removePrefix(prefix)}&oauth_verifier="))

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        AppLauncher.idleUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val backend = BackendStub.backend!!
        // The token the app stored must name a session on the stub, and that session's account
        // must now hold a Twitter token.
        val session = backend.sessions[UserSession.getSessionToken()]!!
        val account = backend.accounts.getValue(session.accountId)
        assertTrue(account.twitterToken != null)

        // Home learns of the sign-in only through this result; after it, the More tab must show
        // the profile with the account's username.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.container_more_profile).visibility)
        assertEquals(account.username, home.findViewById<TextView>(R.id.label_more_username).text.toString())
    }

    @Test
    fun aReturnLinkWithoutAVerifierShowsTheErrorAndStaysSignedOut() {
        val (url, controller) = tapTwitter()
        val login = controller.get()
        val token = Uri.parse(url).getQueryParameter("oauth_token")
        // The link repeats the token as oauth_token and denied and has no oauth_verifier.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.example.portfolio://twitter?oauth_token=$token&denied=$token")))
        val error = login.getString(R.string.something_went_wrong)
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() == error }
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // The login screen stays open and no session token is stored.
        assertNull(UserSession.getSessionToken())
    }
}
