package com.fenrelix.android.payment.transfer

import com.fenrelix.android.shared.repository.realm.RealmRepository
import io.realm.Realm

/**
 * The transfer accounts kept on this device, by id.
 */
class RealmTransferRepository(private val realm: Realm) : RealmRepository<Transfer>(realm) {

    fun findAll(): List<Transfer> = realm.copyFromRealm(realm.where(Transfer::class.java).findAll())

    /**
     * Stores the transfer in place of the one with its id.
     */
    fun save(transfer: Transfer) {
        realm.beginTransaction()
        realm.where(Transfer::class.java).equalTo("id", transfer.id).findAll().deleteAllFromRealm()
        realm.copyToRealm(transfer)
        realm.commitTransaction()
    }

    /**
     * Throws IllegalArgumentException when no transfer has its id.
     */
    fun delete(transfer: Transfer) {
        realm.beginTransaction()
        val deleted = realm.where(Transfer::class.java).equalTo("id", transfer.id).findAll().deleteAllFromRealm()
        realm.commitTransaction()
        require(deleted) { "No transfer with id ${transfer.id}" }
    }
}
