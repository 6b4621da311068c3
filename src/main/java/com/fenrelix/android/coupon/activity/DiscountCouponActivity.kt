/*
 * Sends the entered coupon code to the coupon service, along with the operation id and email from
 * the launching intent. It then ends the screen with a result or shows an error in place. The
 * launching screen must put the CheckingOut keys in the intent. The service is built from the
 * shared RetrofitConfig when the activity is constructed, and pending requests are dropped in
 * onDestroy.
 */
package com.fenrelix.android.coupon.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.coupon.service.DiscountCouponErrorResponse
import com.fenrelix.android.coupon.service.DiscountCouponService
import com.fenrelix.android.coupon.service.DiscountCouponServiceDelegate
import com.fenrelix.android.coupon.service.DiscountCouponServiceDelegateImpl
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.config.RetrofitConfig
import kotlinx.android.synthetic.main.activity_discount_coupon.*
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * Applies a coupon code to the operation being paid. The operation's recomputed payment methods go
 * back as PAYMENT_METHOD_RESPONSE_COUPON_DATA; a coupon the API refuses shows its reason here; no
 * reply at all ends the screen with DISCOUNT_COUPON_ERROR_RESPONSE_DATA.
 */
class DiscountCouponActivity : BaseActivity() {

    private val subscriptions = CompositeSubscription()
    private val service: DiscountCouponServiceDelegate = DiscountCouponServiceDelegateImpl(
        RetrofitConfig.getInstance().createService(DiscountCouponService::class.java), Aggregator.getDefault()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_coupon)
        setUpToolbar(getString(R.string.discount_coupon_add))
        apply_coupon.setOnClickListener { applyCoupon() }
        Aggregator.getDefault().log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.DISCOUNT_COUPON_SCREEN_OPENED)
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    private fun applyCoupon() {
        val code = coupon_code.text.toString().trim()
        // A blank code does nothing and shows no error.
        if (code.isEmpty()) return
        // A missing operation id reads as 0, while a missing email throws at the !!. Replies are
        // moved to the main thread because the handlers change views.
        subscriptions.add(
            service.addCoupon(code, intent.getLongExtra(CheckingOut.OPERATION_ID, 0), intent.getStringExtra(CheckingOut.EMAIL)!!)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress(R.string.loading_data) }
                .doOnTerminate { dismissProgress() }
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        finishWith(Activity.RESULT_OK, Intent().putExtra("PAYMENT_METHOD_RESPONSE_COUPON_DATA", response.body()))
                    } else {
                        // A refused coupon keeps the screen open and shows the API's message. When
                        // the error body gives no message or cannot be parsed, a fixed message is
                        // shown instead.
                        coupon_code.error = DiscountCouponErrorResponse.from(response)?.errorMessage ?: getString(R.string.discount_coupon_add_error_message)
                    }
                }, {
                    // Any failure with no reply ends the screen as cancelled, with the error flag
                    // set to true.
                    finishWith(Activity.RESULT_CANCELED, Intent().putExtra("DISCOUNT_COUPON_ERROR_RESPONSE_DATA", true))
                })
        )
    }

    private fun finishWith(resultCode: Int, data: Intent) {
        setResult(resultCode, data)
        finish()
        popTransition()
    }

    /**
     * Opened from checkout for one operation of one buyer.
     */
    object CheckingOut {
        const val EMAIL = "EMAIL"
        const val OPERATION_ID = "OPERATION_ID"

        /**
         * Its keys are the ones applyCoupon reads, so a bundle built here and placed in the
         * intent's extras supplies both values.
         */
        fun bundle(email: String, operationId: Long): Bundle = Bundle().apply {
            putString(EMAIL, email)
            putLong(OPERATION_ID, operationId)
        }
    }
}
