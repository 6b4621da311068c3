package com.fenrelix.android.shared.repository.realm

import io.realm.Realm
import io.realm.RealmModel

/**
 * Base of the repositories that keep one model class in Realm.
 */
abstract class RealmRepository<T : RealmModel>(private val realm: Realm) {

    fun deleteAll(clazz: Class<T>) {
        realm.beginTransaction()
        realm.delete(clazz)
        realm.commitTransaction()
    }
}
