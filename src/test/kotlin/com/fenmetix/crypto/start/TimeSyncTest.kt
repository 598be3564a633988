package com.fenmetix.crypto.start

import android.provider.Settings
import androidx.lifecycle.ProcessLifecycleOwner
import app.time.MathUtils
import com.fenmetix.crypto.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStub
import stubs.server.SntpResponder
import java.time.Instant

/** With automatic date and time off, the app takes the time from the NTP server (NtpSyncJob via MathUtils.loadTime). */
@RunWith(RobolectricTestRunner::class)
class TimeSyncTest {

    @After
    fun close() {
        AppLauncher.closeAll()
        SntpResponder.offsetMillis = 0L
    }

    @Test
    fun appStartTakesTheTimeFromTheNtpAnswer() {
        BackendStub.start()
        val offset = 6 * 3_600_000L
        SntpResponder.offsetMillis = offset
        val app = RuntimeEnvironment.getApplication() as App
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        AppLauncher.start(AppLauncher.launchIntent())
        // the process lifecycle tells App the app came to the front (its owner is process-wide, as in PasscodeTest)
        app.onResume(ProcessLifecycleOwner.get())
        AppLauncher.idleUntil { MathUtils.serverTimeMillis != 0L }
        assertTrue(MathUtils.isAutoTimeOff)
        // the server's clock runs 6 h ahead: the app's time is the server's, not the device's
        assertEquals(offset.toDouble(), (MathUtils.serverTimeMillis - Instant.now().toEpochMilli()).toDouble(), 60_000.0)
    }
}
