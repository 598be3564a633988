/*
 * Reads session settings from the application's manifest metadata. Each getter returns null when
 * its key is absent and the stored value otherwise; the restart timeout is read as whole seconds.
 */
package app.session2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class SessionMetaData(appContext: Context) : SessionConfigSource {
    /**
     * Read once at construction; an application without metadata gets an empty bundle, so every
     * getter then returns null.
     */
    val metaData: Bundle = appContext.packageManager.getApplicationInfo(
        appContext.packageName,
        PackageManager.GET_META_DATA
    ).metaData ?: Bundle.EMPTY

    override fun sessionsEnabled(): Boolean? {
        return if (metaData.containsKey("firebase_sessions_enabled")) {
            metaData.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    override fun sessionRestartTimeout(): Duration? {
        return if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // For example, a stored 1800 becomes a 30-minute Duration.
            val timeoutSeconds = metaData.getInt("firebase_sessions_sessions_restart_timeout")
            timeoutSeconds.toDuration(DurationUnit.SECONDS)
        } else {
            null
        }
    }

    override fun samplingRate(): Double? {
        return if (metaData.containsKey("firebase_sessions_sampling_rate")) {
            metaData.getDouble("firebase_sessions_sampling_rate")
        } else {
            null
        }
    }

    /**
     * Nothing to reload, because the metadata bundle is fixed for the life of this object.
     */
    override suspend fun refresh() {}
}
