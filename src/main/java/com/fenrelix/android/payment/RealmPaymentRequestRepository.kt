package com.fenrelix.android.payment

import com.fenrelix.android.payment.main.PaymentRequestRepository
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.repository.realm.RealmRepository
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import io.realm.Realm
import io.realm.RealmObject

/**
 * Keeps payments in Realm, replacing the one of the same operation. The converter reads their
 * dates ("yyyy-MM-dd HH:mm").
 */
class RealmPaymentRequestRepository(
    private val realm: Realm,
    private val converter: LocalDateTimeConverter
) : RealmRepository<PaymentRequest>(realm), PaymentRequestRepository {

    /**
     * A null payment is ignored.
     */
    override fun save(paymentRequest: PaymentRequest?) {
        val operationId = paymentRequest?.operation?.operationId ?: return
        realm.beginTransaction()
        realm.where(PaymentRequest::class.java).findAll()
            .filter { it.operation?.operationId == operationId }
            .forEach { RealmObject.deleteFromRealm(it) }
        realm.copyToRealm(paymentRequest)
        realm.commitTransaction()
    }
}
