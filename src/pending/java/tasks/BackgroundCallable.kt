/*
 * Runs one of several unrelated background jobs chosen by caseId, and each job casts target to the
 * type it needs. The jobs return a held value, complete a task with null, issue the next
 * alarm-manager id from the WorkDatabase, load config or read it from a file, check and clear a
 * Crashlytics crash marker, refresh a cached hostname, and fetch settings JSON over HTTP. The
 * class keeps no state of its own: every result comes from target, so a target of the wrong type
 * for its caseId fails with ClassCastException.
 */
package tasks

import android.util.Log
import androidx.work.impl.WorkDatabase
import app.tasks2.ScrollEventHandler
import com.google.android.gms.tasks.TaskCompletionSource
import common.ObjectTriple
import components.ComponentHolder
import components.LazyValue
import config.ConfigContainer
import config.ConfigSource
import config.ConfigStorage
import crash.CrashCore
import io.sentry.l1_2
import logging.ErrorLogger
import network.HttpGetRequest
import network.ProgressTracker
import settings.SettingsController
import settings.SettingsRequest
import storage.FileStore
import storage.SessionStore
import workdb.Preference
import workers.ThreadChecks
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject

class BackgroundCallable(
    val target: Any?,
    val caseId: Int
) : Callable<Any?> {

    override fun call(): Any? {
        // Any caseId outside 0 to 8, negatives included, falls to the else branch, which reads the
        // lazy value behind the component holder's file store.
        when (caseId) {
            0 -> return (target as ResultHolder).value
            1 -> {
                (target as TaskCompletionSource<Any?>).setResult(null)
                return null
            }
            2 -> return getNextAlarmManagerId(target as ScrollEventHandler)
            3 -> return (target as ConfigSource).load()
            4 -> {
                with(target as ConfigStorage) {
                    // The read holds the storage object's lock, so it cannot overlap other code
                    // that locks the same object.
                    return synchronized(this) {
                        var container: ConfigContainer? = null
                        var fileInputStream: FileInputStream? = null
                        try {
                            fileInputStream = context.openFileInput(fileName)
                            // The buffer is sized by available() and filled by a single read call.
                            // Malformed JSON or a missing file leaves container null, while any
                            // other IOException propagates out of call once the stream is closed.
                            val fileSize = fileInputStream.available()
                            val fileBytes = ByteArray(fileSize)
                            fileInputStream.read(fileBytes, 0, fileSize)
                            container = ConfigContainer.fromJson(JSONObject(String(fileBytes, charset("UTF-8"))))
                        } catch (e: JSONException) {
                        } catch (e: FileNotFoundException) {
                        } finally {
                            fileInputStream?.close()
                        }
                        container
                    }
                }
            }
            5 -> return com.airbnb.lottie.A_2(target as com.airbnb.lottie.j_2)
            6 -> {
                val controller = (target as CrashCore).controller
                ThreadChecks.checkBackgroundThread()
                val crashMarker = controller.crashMarker
                val fileStore = crashMarker.third as FileStore
                val markerName = crashMarker.second as String
                val exists = File(fileStore.directory as File, markerName).exists()
                var sessionId: String? = null
                // hasCrash starts true, so an existing marker file alone reports a crash. Without
                // a marker, the result is true only when the first open session id has crash data
                // in the native component. For example, no marker and no open sessions give a null
                // sessionId and a result of false.
                var hasCrash = true
                if (!exists) {
                    val sessionIds = (controller.reportingCoordinator.persistence as SessionStore).openSessionIds()
                    if (!sessionIds.isEmpty()) {
                        sessionId = sessionIds.first() as String
                    }
                    if (sessionId == null || !controller.nativeComponent.hasCrashData(sessionId)) {
                        hasCrash = false
                    }
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Found previous crash marker.", null)
                    }
                    val markerStore = crashMarker.third as FileStore
                    // The marker is deleted once it is found, so a later call reports a crash only
                    // through the native-component path.
                    File(markerStore.directory as File, markerName).delete()
                }
                return hasCrash
            }
            7 -> {
                val hostnameCache = target as io.sentry.I_2
                try {
                    // Stores the canonical host name of the address that e.call() returns, then
                    // sets c to the current time plus a.
                    hostnameCache.b = (hostnameCache.e.call() as InetAddress).canonicalHostName
                    hostnameCache.c = System.currentTimeMillis() + hostnameCache.a
                } finally {
                    // Clearing d in finally resets the flag even when the lookup throws, and the
                    // exception still propagates.
                    hostnameCache.d.set(false)
                }
                return null
            }
            8 -> {
                val controller = (target as ObjectTriple).third as SettingsController
                val settingsCall = controller.settingsCall as l1_2
                val request = controller.settingsRequest as SettingsRequest
                val url = settingsCall.b as String
                ThreadChecks.checkBlockingThread()
                var settingsJson: JSONObject? = null

                try {
                    val queryParams = l1_2.j(request)
                    settingsCall.c as ProgressTracker
                    val httpRequest = HttpGetRequest(url, queryParams)
                    val headers = httpRequest.headers as HashMap<String, String>
                    headers["User-Agent"] = "Crashlytics Android SDK/19.4.3"
                    headers["X-CRASHLYTICS-DEVELOPER-TOKEN"] = "YOUR_CRASHLYTICS_DEVELOPER_TOKEN"
                    l1_2.b(httpRequest, request)

                    val requestMessage = "Requesting settings from $url"
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", requestMessage, null)
                    }
                    val paramsMessage = "Settings query params were: $queryParams"
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", paramsMessage, null)
                    }

                    // Only an IOException from building or executing the request is caught and
                    // logged, and that case returns null.
                    settingsJson = settingsCall.k(httpRequest.execute())
                } catch (e: IOException) {
                    ErrorLogger.logError(
                        "FirebaseCrashlytics",
                        "Settings request failed.",
                        e
                    )
                }
                return settingsJson
            }
            else -> {
                val holder = target as ComponentHolder
                return ((holder.owner.fileStore as FileStore).delegate as LazyValue).value()
            }
        }
    }

    /**
     * Returns the stored id, or 0 if none is stored, and saves the next id, wrapping to 0 after
     * Integer.MAX_VALUE. For example, a stored 5 returns 5 and saves 6, while a stored
     * Integer.MAX_VALUE is returned and 0 is saved.
     */
    private fun getNextAlarmManagerId(scrollEventHandler: ScrollEventHandler): Int {
        with(scrollEventHandler.database as WorkDatabase) {
            val currentId =
                c().q("next_alarm_manager_id")?.toInt() ?: 0
            val nextId = if (currentId == Integer.MAX_VALUE) 0 else currentId + 1
            c().u(Preference("next_alarm_manager_id", nextId.toLong()))
            return currentId
        }
    }
}
