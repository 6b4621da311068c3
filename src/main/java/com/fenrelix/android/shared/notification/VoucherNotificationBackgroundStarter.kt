package com.fenrelix.android.shared.notification

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenrelix.android.payment.RealmPaymentRequestRepository
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import io.realm.Realm
import java.util.concurrent.TimeUnit

/**
 * Schedules the reminder of the buyer's next trip: a notification one day before it leaves, or at
 * once when that day has come. Without force, a reminder still waiting is kept; with it, replaced.
 */
class VoucherNotificationBackgroundStarter(private val context: Context) {

    fun startJob(force: Boolean) {
        val repository = RealmPaymentRequestRepository(Realm.getDefaultInstance(), LocalDateTimeConverter(arrayOf("yyyy-MM-dd HH:mm")))
        val (next, departure) = repository.findAllFuture()
            .map { it to repository.nextDeparture(it)!! }
            .minByOrNull { it.second } ?: return
        val delay = departure.minusDays(1).toDate().time - System.currentTimeMillis()
        val request = OneTimeWorkRequest.Builder(VoucherNotificationWorker::class.java)
            .setInitialDelay(Math.max(delay, 0), TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder()
                .putString(VoucherNotificationWorker.VOUCHER, next.operation.operationId.toString())
                .putString(VoucherNotificationWorker.DEPARTURE, departure.toString("dd/MM HH:mm"))
                .build())
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME,
            if (force) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, request)
    }

    companion object {
        const val WORK_NAME = "voucher_notification"
    }
}
