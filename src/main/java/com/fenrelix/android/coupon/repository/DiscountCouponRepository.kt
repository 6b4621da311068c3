/*
 * Reads and writes DiscountCoupon records in a Realm and hands callers detached copies rather than
 * live Realm objects. Every list query goes through sorted, so results come newest createdDate
 * first. Each write replaces or removes coupons matched by code inside its own transaction.
 */
package com.fenrelix.android.coupon.repository

import com.fenrelix.android.coupon.model.DiscountCoupon
import com.fenrelix.android.shared.repository.realm.RealmRepository

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class DiscountCouponRepository(private val realm: Realm = Realm.getDefaultInstance()) : RealmRepository<DiscountCoupon>(realm) {

    private fun where(): RealmQuery<DiscountCoupon> {
        return realm.where(DiscountCoupon::class.java)
    }

    /**
     * Runs the query, orders it by createdDate descending and copies the results out of Realm, so
     * the returned objects stay usable after the Realm changes or closes.
     */
    private fun sorted(query: RealmQuery<DiscountCoupon>): List<DiscountCoupon> {
        return realm.copyFromRealm(query.findAllSorted("createdDate", Sort.DESCENDING)!!)
    }

    fun findAll(): List<DiscountCoupon> {
        val query = where()
        return sorted(query)
    }

    fun findAllActive(): List<DiscountCoupon> {
        val query = where().equalTo("expired", false)
        return sorted(query)
    }

    fun findAllExpired(): List<DiscountCoupon> {
        val query = where().equalTo("expired", true)
        return sorted(query)
    }

    /**
     * Returns a copy of the first coupon with this code, or null when none matches.
     */
    fun find(code: String): DiscountCoupon? {
        val query = where().equalTo("code", code).findFirst()
        return if (query != null) {
            realm.copyFromRealm(query)
        } else {
            null
        }

    }

    /**
     * Stores the coupon in place of the one with its code.
     */
    fun save(coupon: DiscountCoupon) {
        // The delete and the insert share one transaction, so every earlier coupon under this code
        // is gone before the new copy is stored.
        realm.beginTransaction()
        where().equalTo("code", coupon.code).findAll().deleteAllFromRealm()
        realm.copyToRealm(coupon)
        realm.commitTransaction()
    }

    fun delete(couponCode: String) {
        realm.beginTransaction()
        where().equalTo("code", couponCode).findAll().deleteAllFromRealm()
        realm.commitTransaction()
    }
}
