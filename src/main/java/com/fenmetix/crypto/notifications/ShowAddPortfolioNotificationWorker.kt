/*
 * Shows one reminder notification when WorkManager runs a job queued by
 * scheduleAddPortfolioRemindNotification, taking the title from the KEY_TITLE input data. On
 * Android O and later it first registers the REMINDERS channel, which the builder then names.
 * Tapping the notification opens HomeActivity with EXTRA_KEY_TAB set to 3 and dismisses the
 * notification.
 */
package com.fenmetix.crypto.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity

class ShowAddPortfolioNotificationWorker(ctx: Context, params: WorkerParameters): Worker(ctx, params) {

    override fun doWork(): Result {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                REMINDERS,
                REMINDERS,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Registering a channel id that already exists is allowed, so this runs again on every
            // job without creating duplicates.
            applicationContext.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val notificationDirectIntent = Intent(applicationContext, HomeActivity::class.java)
        notificationDirectIntent.putExtra("EXTRA_KEY_TAB", 3)
        val notificationPendingIntent: PendingIntent
            notificationPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                notificationDirectIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, REMINDERS)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(inputData.getString(KEY_TITLE))
            .setContentIntent(notificationPendingIntent)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        // Because the id 573 is fixed, a new reminder replaces one still showing instead of adding
        // another.
        notificationManager.notify(573, notificationBuilder.build())

        // Success is returned in every case, so WorkManager never retries this job.
        return Result.success()
    }
}
