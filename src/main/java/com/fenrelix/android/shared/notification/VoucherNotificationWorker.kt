/*
 * Posts the trip reminder when WorkManager runs the work that VoucherNotificationBackgroundStarter
 * queued. It reads the voucher id and the departure text from the input data under the VOUCHER and
 * DEPARTURE keys. It puts them into the message string, and attaches a tap intent aimed at
 * MainActivity's voucher action. It makes sure the channel exists before notifying, because on
 * Android O and later a notification posted to a missing channel is not shown.
 */
package com.fenrelix.android.shared.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenrelix.android.R
import com.fenrelix.android.ticket.MainActivity

/**
 * Shows the reminder of a trip that VoucherNotificationBackgroundStarter scheduled; tapping it
 * opens the vouchers tab.
 */
class VoucherNotificationWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists makes no second channel, so this is
            // repeated on every run. Before O there are no channels, and NotificationCompat
            // ignores the channel id.
            manager.createNotificationChannel(NotificationChannel(CHANNEL,
                applicationContext.getString(R.string.voucher_notification_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // setPackage makes the implicit action resolve only to this app's own activities.
        val vouchers = Intent(MainActivity.ACTION_VOUCHER).setPackage(applicationContext.packageName)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL)
            .setSmallIcon(R.drawable.ic_clock)
            .setContentTitle(applicationContext.getString(R.string.voucher_notification_title))
            .setContentText(applicationContext.getString(R.string.voucher_notification_message,
                inputData.getString(VOUCHER), inputData.getString(DEPARTURE)))
            .setContentIntent(PendingIntent.getActivity(applicationContext, 0, vouchers, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // The id is fixed, so a new reminder replaces the one still showing instead of adding a
        // second.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        const val VOUCHER = "VOUCHER"
        const val DEPARTURE = "DEPARTURE"
        private const val CHANNEL = "trip_reminders"
        private const val NOTIFICATION_ID = 1
    }
}
