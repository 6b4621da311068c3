/*
 * Each write opens and commits its own transaction on the given Realm, and save leaves one row per
 * id.
 */
package com.fenrelix.android.payment.oneclick

import com.fenrelix.android.shared.repository.realm.RealmRepository
import io.realm.Realm
import java.util.Date

/**
 * When each one-click card was last chosen on this device.
 */
class RealmOneClickLastSelectedRepository(private val realm: Realm) : RealmRepository<OneClickLastSelected>(realm) {

    /**
     * Returns null when no row has this id.
     */
    fun find(id: Long?): Date? = realm.where(OneClickLastSelected::class.java).equalTo("id", id).findFirst()?.lastSelected

    fun save(id: Long?, lastSelected: Date) {
        // The delete commits in its own transaction, so the old row is already gone before the
        // insert begins.
        delete(id)
        realm.beginTransaction()
        realm.copyToRealm(OneClickLastSelected(id, lastSelected))
        realm.commitTransaction()
    }

    fun delete(id: Long?) {
        realm.beginTransaction()
        realm.where(OneClickLastSelected::class.java).equalTo("id", id).findAll().deleteAllFromRealm()
        realm.commitTransaction()
    }
}
