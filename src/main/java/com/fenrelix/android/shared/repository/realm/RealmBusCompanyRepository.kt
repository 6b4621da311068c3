package com.fenrelix.android.shared.repository.realm

import com.fenrelix.android.shared.BusCompany
import com.fenrelix.android.shared.repository.BusCompanyRepository
import io.realm.Realm

/**
 * The bus companies kept on this device, by key.
 */
class RealmBusCompanyRepository(private val realm: Realm) : RealmRepository<BusCompany>(realm), BusCompanyRepository {

    /**
     * Stores the company in place of the one with its key.
     */
    override fun save(busCompany: BusCompany) {
        realm.beginTransaction()
        realm.where(BusCompany::class.java).equalTo("companyKey", busCompany.companyKey).findAll().deleteAllFromRealm()
        realm.copyToRealm(busCompany)
        realm.commitTransaction()
    }

    override fun findByCompanyKey(companyKey: String?): BusCompany? =
        realm.where(BusCompany::class.java).equalTo("companyKey", companyKey).findFirst()?.let { realm.copyFromRealm(it) }
}
