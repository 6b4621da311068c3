package com.fenrelix.android.shared.repository.realm

import com.fenrelix.android.shared.Station
import com.fenrelix.android.shared.repository.StationRepository
import io.realm.Realm

/**
 * The stations kept on this device, by id.
 */
class RealmStationRepository(private val realm: Realm) : RealmRepository<Station>(realm), StationRepository {

    override fun findById(id: Long): Station? =
        realm.where(Station::class.java).equalTo("id", id).findFirst()?.let { realm.copyFromRealm(it) }

    override fun findAll(): List<Station> = realm.copyFromRealm(realm.where(Station::class.java).findAll())

    /**
     * Stores the station in place of the one with its id.
     */
    override fun save(station: Station) {
        realm.beginTransaction()
        realm.where(Station::class.java).equalTo("id", station.id).findAll().deleteAllFromRealm()
        realm.copyToRealm(station)
        realm.commitTransaction()
    }
}
