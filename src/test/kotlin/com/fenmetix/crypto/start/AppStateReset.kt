package com.fenmetix.crypto.start

import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import java.util.concurrent.ThreadPoolExecutor
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper
import utils.AppPreferences

/**
 * Runs before Robolectric creates each test's App (registered in META-INF/services): App opens the
 * preference files only while none are set, and Robolectric keeps a sandbox's statics from the
 * previous test, whose files belong to that test's app. Forgetting them lets each App open its own.
 * A backend call the previous test left in flight is let finish first, and the answer it posts to
 * the main looper is dropped, so that it can't land in this test's app; the currency rates, whose answer may be
 * the one dropped, are asked for again at their next lookup, as in a new process; the favorites a previous test's app
 * loaded are forgotten too (the coin screen's star would remove a coin this test's backend never had), and so are the pushed
 * market values, the coin-list widgets' records, the work-service enqueuers and FileProvider's folders. WorkManager's instance is closed. The
 * backend stand-in is started, so that the requests App sends as it is created reach it.
 */
class AppStateReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // OkHttp names a dispatcher thread after the URL while it runs a call and its callback.
        val deadline = System.currentTimeMillis() + 15_000
        while (Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") } &&
            System.currentTimeMillis() < deadline) Thread.sleep(20)
        ShadowPausedLooper.resetLoopers()
        // the previous test's WorkManager (AppLauncher.createProviders): its work, database and threads end
        WorkManagerImpl.getInstance()?.let {
            it.close()
            for (pool in listOf(it.configuration.executor, it.configuration.taskExecutor)) {
                // a worker still finishing hands its next steps to these (through the main looper): they are dropped
                (pool as? ThreadPoolExecutor)?.apply { rejectedExecutionHandler = ThreadPoolExecutor.DiscardPolicy(); shutdownNow() }
            }
            WorkManagerImpl.setDelegate(null)
        }
        AppPreferences.authPrefs = null
        AppPreferences.widgetPrefs = null
        AppPreferences.aiPrefs = null
        app.holders.CurrencyHelper.loaded = false
        app.home.coins.KeyboardUtils.favoritesList.clear()
        // The coin-list widgets' records kept in memory belong to the previous test's widgets, whose ids this test's
        // widgets take again; they are read from this app's (empty) preferences instead.
        (staticField(app.common.MathUtils::class.java, "records") as HashMap<*, *>).clear()
        // JobIntentService keeps one enqueuer a service, holding the JobScheduler of the app that first asked for it:
        // each app's requests go to its own scheduler.
        synchronized(staticField(androidx.core.app.JobIntentService::class.java, "sLock")!!) {
            (staticField(androidx.core.app.JobIntentService::class.java, "sClassWorkEnqueuer") as HashMap<*, *>).clear()
        }
        // FileProvider keeps the folders of the app that first asked it for a path: the previous test's, whose cache
        // folder this test's app doesn't have; each app's are read again.
        synchronized(staticField(androidx.core.content.FileProvider::class.java, "sCache")!!) {
            (staticField(androidx.core.content.FileProvider::class.java, "sCache") as HashMap<*, *>).clear()
        }
        // The backend stand-in is up before App is created: App.onCreate already asks it (the session's v3/me)
        stubs.server.BackendStub.start()
        // The pushed market cap and prices (app-wide LiveData) keep what a previous test's backend answered, and a list
        // that starts watching gets that at once, before its own answer: they start with no value, as in a new process.
        forgetValue(livedata.LiveDataHolder.marketCapLiveData)
        forgetValue(livedata.LiveDataHolder.pricesLiveData)
    }

    private fun staticField(owner: Class<*>, name: String): Any? =
        owner.getDeclaredField(name).apply { isAccessible = true }.get(null)

    /** Puts [data] back to LiveData's state before any value (no value, version -1), so no observer is handed one. */
    private fun forgetValue(data: androidx.lifecycle.LiveData<*>) {
        fun field(name: String) = androidx.lifecycle.LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("mData").set(data, field("NOT_SET").get(null))
        field("mVersion").setInt(data, field("START_VERSION").getInt(null))
    }
}
