package com.fenmetix.crypto.start

import android.app.Activity
import app.analytics.AppPreferences
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Starts the app as a launcher does and follows the screens it opens, as tests and the start command need. */
object AppLauncher {

    /**
     * The intent the launcher sends: the manifest's MAIN/LAUNCHER activity. The app has been
     * opened before (onboarding shown) unless [firstStart]: a fresh install's first start opens onboarding.
     */
    fun launchIntent(firstStart: Boolean = false): Intent {
        val app = RuntimeEnvironment.getApplication()
        releaseDroppedPosts()
        if (!firstStart) AppPreferences.prefs.edit().putBoolean("PREF_ON_BOARDING_SHOWN", true).commit()
        return Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            .also { it.component = app.packageManager.resolveActivity(it, 0)!!.activityInfo.let { info -> android.content.ComponentName(app.packageName, info.name) } }
    }

    /**
     * Robolectric empties the main looper's queue after each test. A LiveData whose postValue was in it keeps that
     * value pending and drops every later post (the app-wide config among them). LiveData posts go through
     * [MainPosts] here, which runs again, once, each post the queue lost; called as a test starts.
     */
    fun releaseDroppedPosts() {
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().setDelegate(MainPosts)
        MainPosts.repost()
        releaseEarlyPosts()
    }

    /**
     * The first app of a test JVM posts its config (App.onCreate → AppGlobals.init) before any test set [MainPosts];
     * when that post is lost with the queue, AppGlobals' LiveData keep the pending value and drop every later post.
     * Each of them still pending with no post of [MainPosts] waiting runs its post once more.
     */
    private fun releaseEarlyPosts() {
        fun field(name: String) = androidx.lifecycle.LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        val pending = field("mPendingData")
        val notSet = field("NOT_SET").get(null)
        val post = field("mPostValueRunnable")
        ads.actions.AppGlobals::class.java.declaredFields.filter { androidx.lifecycle.LiveData::class.java.isAssignableFrom(it.type) }.forEach {
            val data = it.apply { isAccessible = true }.get(ads.actions.AppGlobals) ?: return@forEach
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                val runnable = post.get(data) as Runnable
                if (pending.get(data) !== notSet && !MainPosts.waits(runnable)) runnable.run()
            }
        }
    }

    private object MainPosts : androidx.arch.core.executor.TaskExecutor() {
        private val io = androidx.arch.core.executor.DefaultTaskExecutor()
        private val waiting = java.util.concurrent.ConcurrentHashMap.newKeySet<Once>()

        private class Once(val post: Runnable) : Runnable {
            val ran = java.util.concurrent.atomic.AtomicBoolean()
            override fun run() {
                if (!ran.getAndSet(true)) { waiting.remove(this); if (!delivered(post)) post.run() }
            }
        }

        /**
         * A LiveData post whose value [releaseEarlyPosts] already delivered (its postValue set the value just before
         * this post was queued): running it again would set LiveData's "no value" marker as the value.
         */
        private fun delivered(post: Runnable): Boolean {
            val owner = post.javaClass.declaredFields.firstOrNull { androidx.lifecycle.LiveData::class.java.isAssignableFrom(it.type) } ?: return false
            val data = owner.apply { isAccessible = true }.get(post) ?: return false
            fun field(name: String) = androidx.lifecycle.LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
            return field("mPendingData").get(data) === field("NOT_SET").get(null)
        }

        override fun executeOnDiskIO(runnable: Runnable) = io.executeOnDiskIO(runnable)
        override fun isMainThread() = io.isMainThread
        override fun postToMainThread(runnable: Runnable) {
            val once = Once(runnable)
            waiting.add(once)
            android.os.Handler(android.os.Looper.getMainLooper()).post(once)
        }

        fun repost() = waiting.forEach { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

        fun waits(post: Runnable) = waiting.any { it.post === post }
    }

    private val started = ArrayList<ActivityController<out Activity>>()

    /** Closes every screen [start] opened, newest first (tests call it in @After: no screen stays resumed into the next test). */
    fun closeAll() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // a test that signed a user in leaves it in this static: the next test starts signed out
        app.session.UserSession.currentUser.value = null
    }

    /**
     * The system creates the manifest's providers with the app; Robolectric only when asked. Picasso's gives Picasso.get()
     * its context; the startup provider's WorkManager entry sets WorkManager up with its default configuration, held as
     * WorkManager's test helper holds it (the delegate), since its static outlives the test: AppStateReset closes it.
     */
    fun createProviders() {
        // On a device the app's ApplicationInfo names its process. Robolectric fills processName only on the package manager's
        // copy once the manifest has application meta-data, and WorkManager then takes the app for a secondary process (its
        // GreedyScheduler ignores all work: the widgets' refresh never ran).
        RuntimeEnvironment.getApplication().applicationInfo.let { it.processName = it.processName ?: it.packageName }
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.fenmetix.crypto.com.squareup.picasso")
        if (!WorkManager.isInitialized()) {
            WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().build()))
        }
    }

    fun start(intent: Intent): ActivityController<out Activity> {
        createProviders()
        // a device starts only what the manifest declares
        checkNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)) { "${intent.component} is not in the manifest" }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        started.add(controller)
        ShadowLooper.idleMainLooper()
        return controller
    }

    /** Runs the main looper until [done] holds (answers come from other threads), at most ~5 s. */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The next activity [activity] started, or null. */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Draws the activity's window into target/screens/[name].png. */
    fun shot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
