package com.fenrelix.android.payment.card.payablecard

import com.fenrelix.android.shared.repository.realm.RealmRepository
import io.realm.Realm

/**
 * The cards kept on this device, by id.
 */
class RealmPayableCardRepository(private val realm: Realm) : RealmRepository<PayableCard>(realm) {

    fun findAll(): List<PayableCard> = realm.copyFromRealm(realm.where(PayableCard::class.java).findAll())

    /**
     * Stores the card in place of the one with its id.
     */
    fun save(payableCard: PayableCard) {
        realm.beginTransaction()
        realm.where(PayableCard::class.java).equalTo("id", payableCard.id).findAll().deleteAllFromRealm()
        realm.copyToRealm(payableCard)
        realm.commitTransaction()
    }

    /**
     * Throws IllegalArgumentException when no card has its id.
     */
    fun delete(payableCard: PayableCard) {
        realm.beginTransaction()
        val deleted = realm.where(PayableCard::class.java).equalTo("id", payableCard.id).findAll().deleteAllFromRealm()
        realm.commitTransaction()
        require(deleted) { "No card with id ${payableCard.id}" }
    }
}
