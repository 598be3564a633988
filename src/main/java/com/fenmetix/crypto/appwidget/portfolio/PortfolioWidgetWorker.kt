package com.fenmetix.crypto.appwidget.portfolio

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope
import portfolio.widget.PortfolioWidgetRefresher

/**
 * One refresh of every portfolio widget, run by the refresher.
 */
class PortfolioWidgetWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result = coroutineScope { PortfolioWidgetRefresher(this@PortfolioWidgetWorker).refresh(this) }

    companion object {
        const val UNIQUE_NAME = "PortfolioWidgetWorker"

        /** Asks WorkManager for one refresh (one waiting refresh is replaced). */
        fun enqueue(context: Context) {
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                UNIQUE_NAME, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(PortfolioWidgetWorker::class.java)
            )
        }
    }
}
