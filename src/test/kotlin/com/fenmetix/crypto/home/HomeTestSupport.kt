package com.fenmetix.crypto.home

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import utils.AppPreferences

/** What App.onCreate prepares for the screens (preferences, Realm), the backend stand-in, and a host for a fragment. */
object HomeTestSupport {

    fun startApp(): String {
        val url = BackendStub.start()
        com.fenmetix.crypto.start.AppLauncher.releaseDroppedPosts()
        val context = RuntimeEnvironment.getApplication()
        AppPreferences.authPrefs = context.getSharedPreferences("prefs.auth", Context.MODE_PRIVATE)
        Realm.init(context)
        // The screens read the signed-in user through ParseUser (App must initialize the SDK; see the report).
        com.parse.Parse.initialize(com.parse.Parse.Configuration.Builder(context).applicationId("portfolio").server(url).build())
        // ApiClient reads api.base.url once; load it now, while the property names the stand-in.
        check(net.api.ApiClient.BASE_URL == url)
        com.fenmetix.crypto.start.AppLauncher.createProviders()
        return url
    }

    /** Runs [block] with the backend stand-in down, then starts it again on the same port with what it kept (ApiClient keeps its base URL). */
    fun withBackendDown(block: () -> Unit) {
        val port = java.net.URI(BackendStub.start()).port
        BackendStub.stop(keepState = true)
        try {
            block()
        } finally {
            BackendStub.start(port)
        }
    }

    /** Shows [fragment] in an activity's content, as HomeActivity shows its tab fragments. */
    fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Runs the main looper until [done] holds (answers come from the backend's threads), at most ~5 s. */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds, failing after 15 s (answers come from the backend's threads). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        org.junit.Assert.assertTrue("timed out", done())
    }
}
