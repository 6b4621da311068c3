package com.fenrelix.android.shared.events

import com.fenrelix.android.payment.main.dto.PaymentRequest

class CancelVoucherEvent(val voucher: PaymentRequest)
