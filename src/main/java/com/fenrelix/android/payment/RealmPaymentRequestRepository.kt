package com.fenrelix.android.payment

import com.fenrelix.android.payment.main.PaymentRequestRepository
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.repository.realm.RealmRepository
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import io.realm.Realm
import io.realm.RealmObject
import org.joda.time.LocalDateTime

/**
 * Keeps payments in Realm, replacing the one of the same operation. The converter reads their
 * dates ("yyyy-MM-dd HH:mm"). A voucher is future while the departure of its next trip is ahead.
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

    override fun save(paymentRequests: List<PaymentRequest>) {
        paymentRequests.forEach { save(it) }
    }

    override fun findAll(): List<PaymentRequest> =
        realm.copyFromRealm(realm.where(PaymentRequest::class.java).findAll())

    override fun findAllFuture(): List<PaymentRequest> = findAll().filter { isFuture(it) }

    override fun findAllPast(): List<PaymentRequest> = findAll().filterNot { isFuture(it) }

    override fun findAllFutureSortedByDateAndConfirmedStatusFirst(): List<PaymentRequest> =
        findAllFuture().sortedWith(compareBy({ !it.operation.isConfirmed }, { nextDeparture(it) }))

    override fun findAllPastSortedByDate(): List<PaymentRequest> =
        findAllPast().sortedByDescending { nextDeparture(it) }

    override fun size(): Int = realm.where(PaymentRequest::class.java).findAll().size

    private fun isFuture(paymentRequest: PaymentRequest): Boolean =
        nextDeparture(paymentRequest)?.isAfter(LocalDateTime.now()) ?: false

    /**
     * The outbound departure while it is ahead, else the return departure (or the outbound one
     * without a return).
     */
    fun nextDeparture(paymentRequest: PaymentRequest): LocalDateTime? {
        val operation = paymentRequest.operation ?: return null
        val go = operation.reservedSeatsGo?.firstOrNull()?.let { converter.convertToLocalDateTime(it.departureDate) }
        val back = operation.reservedSeatsBack?.firstOrNull()?.let { converter.convertToLocalDateTime(it.departureDate) }
        return if (go != null && go.isAfter(LocalDateTime.now())) go else back ?: go
    }
}
