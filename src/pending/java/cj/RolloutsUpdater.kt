/*
 * Converts the rollout assignments from a ConfirmationCallback into RolloutEntry records and trims
 * long parameter values. It then hands the records to the session's RolloutStore. When the store
 * reports a change, a snapshot is submitted to the session worker as a TaskRunnable. The update
 * and the snapshot happen under the store's lock, so the submitted list reflects this update.
 */
package cj

import android.util.Log
import background.Workers
import collections.CollectionsKt2
import metadata.AssignmentLimits
import metadata.RolloutEntry
import rollouts.ConfirmationCallback
import rollouts.CtaType
import rollouts.CtaTypeImpl
import session.SessionMetadata
import storage.RolloutStore
import app.ui.tasks.TaskRunnable

class RolloutsUpdater(val state: SessionMetadata) {
    fun updateRollouts(rolloutsState: ConfirmationCallback) {
        var transform: Iterable<CtaType> = rolloutsState.rolloutAssignments
        val arrayList = ArrayList<RolloutEntry>(CollectionsKt2.sizeOrDefault(transform, 10))
        for (assignment in transform) {
            // Any other CtaType implementation throws ClassCastException, which aborts the whole
            // update before the store is touched.
            val item = assignment as CtaTypeImpl
            val rolloutId = item.rolloutId
            val variantId = item.variantId
            val parameterValue = item.parameterValue
            val parameterKey = item.parameterKey
            val version = item.version
            val limits = AssignmentLimits.instance
            // Parameter values are cut to at most 256 characters.
            var parameterValue2 = parameterValue
            val length = parameterValue2.length
            // A 300-character value keeps its first 256 characters, and a value of exactly 256 is
            // kept whole.
            if (length > 256) {
                parameterValue2 = parameterValue2.substring(0, 256)
            }
            arrayList.add(RolloutEntry(rolloutId, variantId, parameterValue2, parameterKey, version))
        }

        val store = state.rollouts as RolloutStore
        synchronized(store) {
            // Nothing is submitted when update returns false.
            if (store.update(arrayList)) {
                val list = store.snapshot()
                val workers = state.workers as Workers
                workers.worker.submit(TaskRunnable(14, state, list))
            }
        }

        val androidLog = "FirebaseCrashlytics"
        // Level 3 is Log.DEBUG, and the message is logged whether or not the store changed.
        if (Log.isLoggable(androidLog, 3)) {
            Log.d(androidLog, "Updated Crashlytics Rollout State", null)
        }
    }
}
