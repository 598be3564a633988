package datamanager

import request.RequestType

// The tasks of network.RequestProcessor, the vertical feed's request queue that
// app.reels.ReelsDataManager.fetch goes through.

/** Where a queued feed request stands. */
enum class DownloadStatus { InQueue, InProgress, Done }

/**
 * One feed request of [type]: [completion1] runs when it starts, [completion2] once its data reached the feed;
 * [nextTask] is the request queued with it to run after it.
 */
class DownloadTask(
    var status: DownloadStatus,
    val type: RequestType,
    val completion1: (() -> Unit)?,
    val completion2: (() -> Unit)?,
    var nextTask: DownloadTask?,
)

/** The feed's requests in the order they were asked for; one runs at a time. */
class DownloadQueue {
    val tasks = ArrayList<DownloadTask>()

    /** The kind of data the latest queued request updates (RequestProcessor's mapping of its type). */
    var appliedType: RequestType? = null
        private set

    fun applyType(type: RequestType?) {
        appliedType = type
    }

    /** The first request still waiting, or null when none waits. */
    fun nextTask(): DownloadTask? = tasks.firstOrNull { it.status == DownloadStatus.InQueue }
}
