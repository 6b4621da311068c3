package com.fenrelix.android.ticket.main.message

import io.realm.Realm
import org.joda.time.LocalDate

/**
 * The day the start-up message was last shown, kept in Realm as the one InitialMessageLastShown.
 */
class InitialMessageLastShownRepository(private val realm: Realm) {

    fun getMessageLastShown(): LocalDate? =
        realm.where(InitialMessageLastShown::class.java).findFirst()?.date?.let { LocalDate.fromDateFields(it) }

    fun updateLastShown(date: LocalDate) {
        realm.beginTransaction()
        realm.where(InitialMessageLastShown::class.java).findAll().deleteAllFromRealm()
        realm.copyToRealm(InitialMessageLastShown(ID, date.toDate()))
        realm.commitTransaction()
    }

    companion object {
        private const val ID = 1L
    }
}
