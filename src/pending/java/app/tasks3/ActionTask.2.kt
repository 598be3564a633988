// The rest of app.tasks3.ActionTask: its kinds other than 7, 9, 14, 16 and 21, 13, 22, 23, 24, 26 and 27 (built), whose screens and helpers are not in the build
// (R8 merged many runnables into it). Each goes back into ActionTask.kt's when once its classes compile.

package app.tasks3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.animation2.DelayedTask
import app.camera.CameraController
import app.camera.CameraState
import app.camera.CameraStateHandler
import app.capture.SemanticsChangeTracker
import app.compat.ImagePicker
import app.concurrent.ListenableFutureTask
import app.errors.Errors
import app.failure.StorageError
import app.functions.ResultListener
import app.io.StreamUtils
import app.lists.CollectionUtils
import app.overlay.NodeEntry
import app.overlay.NodeSnapshot
import app.recreate.ActivityRecreator
import app.recreate.LifecycleHook
import app.security.MasterKeyBuilder
import app.security.prefs.EncryptedPrefs
import app.security.prefs.KeyEncryption
import app.security.prefs.KeyScheme
import app.security.prefs.ValueEncryption
import app.semantics.PropertyKey
import app.semantics.SemanticsKeys
import app.state.CameraHolder
import app.brinonex.OverlayViewHolder
import app.peltedor.VisibilityState
import app.support.MathUtils
import app.tasks.TaskRunnable
import app.text.RichText
import app.ui.binding.ListScreenBinding
import app.util.BindingAdapters
import com.airbnb.lottie.w_2
import com.fenmetix.crypto.ads.WebViewAd
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.session_login.ServerUrlDialogFragment
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.stories.StoryView
import com.google.android.material.carousel.CarouselLayoutManager
import com.iterable.iterableapi.IterableInAppFragmentHTMLNotification
import fiam.dispatch.CallbackTask
import media.decoder.ResponseCallback
import peltedor.ui.CommentEditText
import peltedor.ui.LoadingView
import java.io.InputStream

/**
 * Picks one job per instance from loggedIn and casts owner to the type that job needs. A wrong
 * owner type fails with ClassCastException at the cast. Any loggedIn without its own branch,
 * including values not listed, runs the final else branch as a w_2 owner.
 */
class ActionTask(val owner: Any?, val loggedIn: Int) : Runnable {

    override fun run() {
        when (loggedIn) {
            19 -> (owner as ListenableFutureTask<*>).cancel(true)
            0 -> (owner as Refresher).refresh()
            1 -> {
                val session = (owner as SessionHandle).session
                val dispatcher = session.dispatcher
                // Wraps the owner's session in a CallbackTask of kind 26 and hands it to the
                // session's dispatcher, which must be a SerialDispatcher or the cast fails.
                val action = CallbackTask(session, 26)
                (dispatcher as SerialDispatcher).execute(action)
            }
            // kind 14 (the exit-strategy header following the list) is in ActionTask.kt
            17 -> {
                val camera = (owner as CameraStateHandler).controller
                // Opens only from PENDING_OPEN. In any other state the run does nothing, so a
                // repeated post changes nothing.
                if (camera.state == CameraState.PENDING_OPEN) {
                    camera.tryOpen(false)
                }
            }
            11 -> {
                (owner as LoadingView).contentView.visibility = View.VISIBLE
            }
            5 -> {
                val tracker = owner as SemanticsChangeTracker
                // With the tracker disabled the whole kind does nothing, and pending keeps its
                // value.
                if (tracker.isEnabled()) {
                    val composeView = tracker.view
                    composeView.s(true)
                    // Both syncs compare the live semantics root with previousRoot, which is only
                    // replaced at the end of this run.
                    tracker.syncAdded(composeView.semanticsOwner.a(), tracker.previousRoot)
                    tracker.syncRemoved(composeView.semanticsOwner.a(), tracker.previousRoot)
                    val current = tracker.currentNodes()
                    val currentKeys = current.keys
                    val metadata = current.metadata
                    // The walk covers metadata words 0 through size - 2. With a single word,
                    // lastGroup is -1 and the text pass is skipped entirely.
                    val lastGroup = metadata.size - 2
                    val previous = tracker.previousNodes
                    // Walks the map's metadata words; a byte below 0x80 marks a filled slot
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // A word that fails this mask test is skipped whole, and the walk
                            // moves straight to the next group.
                            if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                                // Every group before lastGroup reads eight slots. At group ==
                                // lastGroup the difference is 0, its inverse is -1 and the shift
                                // leaves 1, so that group reads seven; for example, lastGroup 2
                                // gives 8, 8, then 7.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    // The low byte of word describes the current slot. After each
                                    // slot the word shifts right by eight, so the next slot's byte
                                    // comes down.
                                    if ((word and 0xffL) < 128L) {
                                        // The slot index is group times eight plus slot; for
                                        // example, group 2 slot 3 reads key 19.
                                        val key = currentKeys[(group shl 3) + slot]
                                        val oldSnapshot = previous.get(key) as NodeSnapshot?
                                        val entry = current.get(key) as NodeEntry?
                                        val node = if (entry != null) entry.node else null
                                        // A key present in current but mapped to no node stops the
                                        // run: throwIllegalState is called, and the
                                        // NullPointerException follows should it return.
                                        if (node == null) {
                                            Errors.throwIllegalState("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val id = node.id
                                        val config = node.config
                                        // A node with no earlier snapshot reports the first entry
                                        // of its TEXT property. A node with a snapshot reports
                                        // only when that first entry differs from the old one.
                                        if (oldSnapshot == null) {
                                            for (item in config as Iterable<Map.Entry<*, *>>) {
                                                val itemKey = item.key
                                                val textKey = SemanticsKeys.TEXT
                                                if (itemKey == textKey) {
                                                    val list = config.props[textKey] as List<*>?
                                                    tracker.sendTextChange(
                                                        id,
                                                        (if (list != null) CollectionUtils.firstOrNull(list) as RichText? else null).toString()
                                                    )
                                                }
                                            }
                                        } else {
                                            for (item in config as Iterable<Map.Entry<*, *>>) {
                                                val itemKey = item.key as PropertyKey
                                                val textKey = SemanticsKeys.TEXT
                                                if (itemKey == textKey) {
                                                    val oldList = MathUtils.getOrNull(oldSnapshot.config, textKey) as List<*>?
                                                    val oldText = if (oldList != null) CollectionUtils.firstOrNull(oldList) as RichText? else null
                                                    val newList = config.props[textKey] as List<*>?
                                                    val newText = if (newList != null) CollectionUtils.firstOrNull(newList) as RichText? else null
                                                    // Compared with equals, so an unchanged text sends
                                                    // nothing, and neither do two null texts.
                                                    if (oldText != newText) {
                                                        tracker.sendTextChange(id, newText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    word = word shr 8
                                }
                                // Only the last group has fewer than eight slots, so this ends the
                                // walk once it is read.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // previous is emptied and refilled from the latest map, so the next run
                    // compares against this run's nodes. Keys no longer in current do not survive.
                    previous.clear()
                    val latest = tracker.currentNodes()
                    val latestKeys = latest.keys
                    val latestValues = latest.values
                    val latestMetadata = latest.metadata
                    val lastIndex = latestMetadata.size - 2
                    if (lastIndex >= 0) {
                        var group = 0
                        while (true) {
                            var word = latestMetadata[group]
                            if ((word.inv() shl 7 and word and -9187201950435737472L) != -9187201950435737472L) {
                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((word and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val key = latestKeys[index]
                                        val entry = latestValues[index] as NodeEntry
                                        // Each snapshot pairs the node with the map returned by
                                        // currentNodes() at that moment.
                                        previous.set(key, NodeSnapshot(entry.node, tracker.currentNodes()))
                                    }
                                    word = word shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastIndex) {
                                break
                            }
                            group++
                        }
                    }
                    // previousRoot and pending are set last, after previous is rebuilt; pending
                    // false marks this pass as done.
                    tracker.previousRoot = NodeSnapshot(composeView.semanticsOwner.a(), tracker.currentNodes())
                    tracker.pending = false
                }
            }
            28 -> StreamUtils.closeQuietly(owner as InputStream)
            6 -> {
                val storyView = owner as StoryView
                // Sets paused first, then removes the pending advanceRunnable and stops playback.
                // Unlike kind 7, it does not repost the progress tick. Each step is skipped when
                // its handler, runnable or player is null.
                storyView.paused = true
                val storyViewController2 = storyView.storyViewController
                if (storyViewController2.handler != null && storyViewController2.advanceRunnable != null) {
                    storyViewController2.handler!!.removeCallbacks(storyViewController2.advanceRunnable!!)
                }
                if (storyViewController2.player != null) {
                    storyViewController2.player!!.setPlayWhenReady(false)
                }
            }
            12 -> CommentEditText.requestInput(owner as CommentEditText)
            10 -> (owner as CarouselLayoutManager).A0()
            15 -> {
                val activity = owner as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 on, plain recreate() is used and the run ends.
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate()
                        return
                    }
                    val isOreo = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                    val relaunchMethod = ActivityRecreator.relaunchMethod
                    // On API 26 and 27 the hooked path needs relaunchMethod; on other versions
                    // below 28 it goes on without it. Either way it also needs one of the two stop
                    // methods, or the plain recreate() below runs.
                    if (!isOreo || relaunchMethod != null) {
                        if (ActivityRecreator.stopMethodLegacy != null || ActivityRecreator.stopMethod != null) {
                            // Any failure here falls back to a plain recreate() below
                            try {
                                // Reads the activity's token and main thread through
                                // ActivityRecreator's fields. A null from either falls through to
                                // the plain recreate() below.
                                val token = ActivityRecreator.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val activityThreadLifeCycleHook =
                                            LifecycleHook(activity)
                                        // The hook is registered with the application before the
                                        // relaunch. TaskRunnable kind 15, with the hook and token,
                                        // is posted to the main handler ahead of it.
                                        application.registerActivityLifecycleCallbacks(activityThreadLifeCycleHook)
                                        ActivityRecreator.mainHandler.post(TaskRunnable(15, activityThreadLifeCycleHook, token))
                                        try {
                                            if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                                                // Only API 26 and 27 take the reflective relaunch
                                                // with the token and fixed arguments; other versions
                                                // call recreate() inside the same hooked block.
                                                relaunchMethod!!.invoke(
                                                    activityThread, token, null, null, Integer.valueOf(0),
                                                    false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posted in finally, so the kind 16 task with the
                                            // application and hook is queued whether or not the
                                            // relaunch throws.
                                            ActivityRecreator.mainHandler.post(TaskRunnable(16, application, activityThreadLifeCycleHook))
                                        }
                                        // Return skips the fallback after the hooked path. If the
                                        // relaunch throws, the outer catch swallows it and the
                                        // fallback recreate() runs instead.
                                        return
                                    }
                                }
                            } catch (t: Throwable) {
                            }
                        }
                    }
                    activity.recreate()
                }
            }
            8 -> (owner as DelayedTask).trigger()
            2 -> (owner as ResponseCallback).onResult("")
            3 -> {
                val imagePickerInstance = owner as ImagePicker
                val context = imagePickerInstance.context as Context
                // From API 23 the preferences are an encrypted file under a master key built with
                // AES256_GCM, with keys in AES256_SIV and values in AES256_GCM.
                if (Build.VERSION.SDK_INT >= 23) {
                    var sharedPreferences: SharedPreferences? = null
                    try {
                        val mainKeyBuilder = MasterKeyBuilder(
                            context, "_androidx_security_master_key_"
                        )
                        mainKeyBuilder.setKeyScheme(KeyScheme.AES256_GCM)
                        val mainKey = mainKeyBuilder.build()
                        sharedPreferences = EncryptedPrefs.create(
                            "iterable-encrypted-shared-preferences",
                            mainKey.alias,
                            context,
                            KeyEncryption.AES256_SIV,
                            ValueEncryption.AES256_GCM
                        )
                    } catch (e: Exception) {
                    }
                    // Any exception while building the key or opening the file leaves
                    // sharedPreferences null. Loading is then finished, a StorageError with code 5
                    // goes to the callback if one is set, and applyPreferences is never called.
                    if (sharedPreferences == null) {
                        imagePickerInstance.finishLoading()
                        val ex = StorageError(5, "Failed to load EncryptedSharedPreferences", null)
                        val callback = imagePickerInstance.callback as ResultListener?
                        if (callback != null) {
                            callback.invoke(ex)
                        }
                        return
                    }
                    imagePickerInstance.applyPreferences(sharedPreferences)
                } else {
                    // Below API 23, plainPreferences is applied instead, with no error path.
                    imagePickerInstance.applyPreferences(imagePickerInstance.plainPreferences as SharedPreferences)
                }
                // On success, finishLoading runs after applyPreferences, and the callback gets
                // null in place of an error.
                imagePickerInstance.finishLoading()
                val callback = imagePickerInstance.callback as ResultListener?
                if (callback != null) {
                    callback.invoke(null)
                }
            }
            4 -> (owner as IterableInAppFragmentHTMLNotification).y()
            20 -> {
                val pl = owner as ProcessLifecycleOwner
                // ON_PAUSE is sent, and c set, only when b is zero; ON_STOP follows only when a is
                // zero and c is set. A run with both at zero therefore sends ON_PAUSE, then
                // ON_STOP, and sets d after the stop.
                if (pl.b == 0) {
                    pl.c = true
                    pl.f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (pl.a == 0 && pl.c) {
                    pl.f.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    pl.d = true
                }
            }
            18 -> {
                val fragmentHostCallback = owner as CameraHolder
                // Restarts only an OPENED camera; other states leave it alone.
                if ((fragmentHostCallback.camera as CameraController).state == CameraState.OPENED) {
                    (fragmentHostCallback.camera as CameraController).restart()
                }
            }
            else -> {
                // Reached by every loggedIn value without its own branch.
                val drawable = owner as w_2
                val semaphore = drawable.J
                val layer = drawable.p
                // With p null the run does nothing. Otherwise setProgress runs while holding
                // semaphore J, and an interrupt while waiting skips the update.
                if (layer != null) {
                    try {
                        semaphore.acquire()
                        layer.setProgress(drawable.b.a())
                    } catch (e: InterruptedException) {
                    } finally {
                        semaphore.release()
                    }
                }
            }
        }
    }
}
