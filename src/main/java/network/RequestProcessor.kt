/*
 * Queues one DownloadTask of the given type on the ReelsDataManager's shared task queue and starts
 * it only if the queue was empty. Queue changes happen inside synchronized(queue), while the task
 * is started afterwards in a coroutine on manager.lazyScope, outside the lock.
 */
package network

import datamanager.DownloadStatus
import datamanager.DownloadTask
import app.reels.ReelsDataManager
import request.RequestType
import kotlinx.coroutines.launch
import logging.SdkLogger

internal class RequestProcessor(
    private val manager: ReelsDataManager,
    private val type: RequestType,
    private val completion1: (() -> Unit)?,
    private val completion2: (() -> Unit)?) {
    fun run() {
        // Nothing is queued when peltedorId is empty, and neither completion is called.
        if (manager.initConfig().peltedorId.isNotEmpty()) {
            val task = DownloadTask(
                status = DownloadStatus.InQueue,
                type = type,
                completion1 = completion1,
                completion2 = completion2,
                nextTask = null
            )
            val queue = manager.taskQueue()
            val tasks = listOf(task)
            val nextTask: DownloadTask?
            synchronized(queue) {
                // Each task is linked to the one after it; the last one, here the only one, keeps
                // nextTask null.
                tasks.forEachIndexed { index, item ->
                    if (index < tasks.size - 1) {
                        item.nextTask = tasks.getOrNull(index + 1)
                    }
                    // Chosen by ordinal, so reordering RequestType changes which type is applied;
                    // ordinals 4, 6 and above 7 apply nothing.
                    when (item.type.ordinal) {
                        0 -> queue.applyType(RequestType.PeltedorLocalData)
                        1 -> queue.applyType(null)
                        2 -> queue.applyType(RequestType.ProductFallbackUpdate)
                        3 -> queue.applyType(RequestType.UserDataUpdate)
                        5 -> queue.applyType(RequestType.ProductDataUpdate)
                        7 -> queue.applyType(RequestType.ClientAutomatedShoppableUpdate)
                    }
                    queue.tasks.add(item)
                    SdkLogger.log("${item.type.name} request added to queue, current items in queue: ${queue.tasks.map { it.type.name }}")
                }
                // A size equal to the batch means the queue held nothing before, so this call
                // starts the work; otherwise an earlier task is pending and the new one waits.
                nextTask = if (queue.tasks.size == tasks.size) queue.nextTask() else null
            }
            if (nextTask != null) {
                manager.lazyScope.value.launch {
                    manager.startTask(nextTask)
                }
            }
        }
    }
}
