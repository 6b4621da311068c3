package com.fenrelix.android.shared.events

import com.fenrelix.android.payment.main.dto.PaymentRequest

/**
 * Posted when a voucher was cancelled, with the voucher as the API returned it.
 */
class CancelVoucherEvent(val voucher: PaymentRequest)
