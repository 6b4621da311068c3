/*
 * Wraps Realm queries for stored notifications on one Realm instance, by default the default
 * instance. Every lookup starts from selfQuerying, so each method filters the same Notification
 * table, and bulk removal goes through the shared RealmRepository helper.
 */
package com.fenrelix.android.shared.pushnotification

import com.fenrelix.android.notification.model.Notification
import com.fenrelix.android.shared.repository.realm.RealmRepository
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import java.util.Date

@Suppress("JoinDeclarationAndAssignment")
class NotificationRepository(val realm: Realm = Realm.getDefaultInstance())
    : RealmRepository<Notification>(realm)
{
    private fun selfQuerying(): RealmQuery<Notification> {
        return realm.where(Notification::class.java)
    }

    fun findAll(): MutableList<Notification> {
        // Newest first, by the receivedIn field.
        return selfQuerying().findAllSorted("receivedIn", Sort.DESCENDING)
    }

    fun find(id : String?): Notification? {
        return selfQuerying().equalTo("id", id).findFirst()
    }

    fun deleteAll() {
        super.deleteAll(Notification::class.java)
    }

    /**
     * Removes every notification whose expiresIn is at or before the current time and returns what
     * deleteAllFromRealm reports.
     */
    fun deleteExpired() : Boolean{
        return selfQuerying()
                .lessThanOrEqualTo("expiresIn", Date())
                .findAll().deleteAllFromRealm()
    }

}
