package com.fenmetix.crypto.start

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.BackendStub

/**
 * The start command: `mvn -q test -Dtest=AppStartShots`. Starts the backend stand-in (which points
 * api.base.url at itself), then the launcher activity from the manifest, follows every screen it
 * opens, and writes a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen: the window is the 1080x1920 pixels each PNG draws
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStartShots {

    @Test
    fun startTheApp() {
        println("backend: " + BackendStub.start())
        var intent = AppLauncher.launchIntent()
        var step = 1
        while (step <= 5) {
            val activity: Activity = AppLauncher.start(intent).get()
            val file = AppLauncher.shot(activity, "%02d-%s".format(step, activity.javaClass.simpleName))
            println("screen: ${activity.javaClass.name} -> $file")
            intent = AppLauncher.nextStarted(activity) ?: break
            step++
        }
    }
}
