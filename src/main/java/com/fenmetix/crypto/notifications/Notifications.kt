package com.fenmetix.crypto.notifications

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

const val KEY_TITLE = "KEY_TITLE"
const val REMINDERS = "REMINDERS"

/**
 *  Creates and schedules the notification that will be delivered
 *  after the specific amount of time is passed
 */
fun scheduleAddPortfolioRemindNotification(ctx: Context, pContentText: String, initialDelay: Long, timeUnit: TimeUnit) {
    val builder: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(ShowAddPortfolioNotificationWorker::class.java)
    // A zero or negative delay skips setInitialDelay, so the work is eligible to run as soon as it
    // is enqueued.
    if (initialDelay > 0) {
        builder.setInitialDelay(initialDelay, timeUnit)
    }
    val data: Data = Data.Builder()
        .putString(KEY_TITLE, pContentText)
        .build()
    // The worker reads the title back under KEY_TITLE; the key must match on both sides.
    builder.setInputData(data)
    WorkManager.getInstance(ctx).enqueue(builder.build())
}
