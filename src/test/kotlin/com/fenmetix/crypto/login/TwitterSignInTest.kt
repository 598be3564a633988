package com.fenmetix.crypto.login

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.coroutine.ConnectWalletViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import java.net.URL

/** J40 sign-in with Twitter: the sign-in page's Twitter button gets an OAuth request token (AuthUrlCoroutine, ScribeJava). */
@RunWith(RobolectricTestRunner::class)
class TwitterSignInTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun theTwitterButtonGetsTheAuthorizationPageOfANewRequestToken() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_sign_up).performClick()
        ShadowLooper.idleMainLooper()
        val login = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as LoginActivity
        login.findViewById<View>(R.id.action_login).performClick()
        ShadowLooper.idleMainLooper()
        login.findViewById<View>(R.id.action_sign_in_up_twitter).performClick()

        val viewModel = ViewModelProvider(login)[ConnectWalletViewModel::class.java]
        AppLauncher.idleUntil { viewModel.authLiveData.value != null }
        val url = viewModel.authLiveData.value!!
        val prefix = BackendStub.baseUrl + "v4/oauth/twitter/authorize?oauth_token="
        assertTrue(url, url.startsWith(prefix))
        // the stand-in knows the token: its consent page sends the app's callback that token and a verifier
        val page = URL(url).readText()
        assertTrue(page, page.contains("com.example.portfolio://twitter?oauth_token=${url.removePrefix(prefix)}&oauth_verifier="))
    }
}
