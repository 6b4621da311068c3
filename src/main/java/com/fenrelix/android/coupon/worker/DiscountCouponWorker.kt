/*
 * Runs under WorkManager. Builder puts the coupon code in the input data and enqueues a one-time
 * request. doWork then fetches that coupon synchronously and saves it through the repository in
 * the default Realm.
 */
package com.fenrelix.android.coupon.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import com.fenrelix.android.coupon.repository.DiscountCouponRepository
import com.fenrelix.android.coupon.service.DiscountCouponService
import com.fenrelix.android.shared.config.RetrofitConfig
import io.realm.Realm
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * After a purchase paid with a coupon, fetches the coupon from the API and keeps it among the
 * buyer's coupons; it tries again later while the API cannot be reached.
 */
class DiscountCouponWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {
        // A missing code cannot succeed later, so the work fails without a retry. This is what
        // happens when enqueue runs without a call to with.
        val code = inputData.getString(COUPON_CODE) ?: return Result.failure()
        val response = try {
            RetrofitConfig.getInstance().createService(DiscountCouponService::class.java).getSync(code).execute()
        } catch (e: IOException) {
            return Result.retry()
        }
        // When there is no body, a status of 500 or more is retried, and any other status, such as
        // 404, fails for good. An IOException above, such as no connection, is also retried.
        val coupon = response.body() ?: return if (response.code() >= 500) Result.retry() else Result.failure()
        Realm.getDefaultInstance().use { DiscountCouponRepository(it).save(coupon) }
        return Result.success()
    }

    class Builder(private val context: Context) {
        private var code: String? = null

        fun with(code: String) = apply { this.code = code }

        fun enqueue() {
            // The first retry waits 30 seconds, and the wait grows exponentially after that, to
            // about 60 and then 120 seconds after the next failures.
            val request = OneTimeWorkRequest.Builder(DiscountCouponWorker::class.java)
                .setInputData(Data.Builder().putString(COUPON_CODE, code).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }

    companion object {
        private const val COUPON_CODE = "COUPON_CODE"

        fun builder(context: Context) = Builder(context)
    }
}
