package com.fenmetix.crypto.appwidget.portfolio

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.fenmetix.crypto.AppLog
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import portfolio.widget.PortfolioWidgetRefresher

/**
 * Written from its caller (alerts_widgets_notif s26: the first commit's PortfolioWidgetRefresher takes it, the
 * manifest's JOBS.md names it): one refresh of every portfolio widget, run by the first commit's refresher.
 */
class PortfolioWidgetWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result = coroutineScope { PortfolioWidgetRefresher(this@PortfolioWidgetWorker).refresh(this) }

    companion object {
        const val UNIQUE_NAME = "PortfolioWidgetWorker"

        /**
         * Asks WorkManager for one refresh; where WorkManager is not set up in this process (its initializer does
         * not run in this build) the worker runs here, off the main thread. A refresh that fails keeps the widgets.
         */
        fun enqueue(context: Context) {
            val app = context.applicationContext
            try {
                WorkManager.getInstance(app).enqueueUniqueWork(
                    UNIQUE_NAME, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(PortfolioWidgetWorker::class.java)
                )
            } catch (e: IllegalStateException) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        PortfolioWidgetWorker(app, parameters()).doWork()
                    } catch (e: Exception) {
                        AppLog.error(UNIQUE_NAME, "refresh failed: $e")
                    }
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> none(): T = null as T

        /** A run's parameters outside WorkManager: no input, no progress or foreground reporting. */
        private fun parameters() = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            { it.run() }, Dispatchers.IO, none(), none(), none(), none()
        )
    }
}
