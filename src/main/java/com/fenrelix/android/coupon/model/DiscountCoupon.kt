/*
 * A discount coupon as Realm stores it on the device: its code, texts, expiry and creation dates,
 * and an expired flag.
 */
package com.fenrelix.android.coupon.model

import io.realm.RealmModel

import java.util.Date

open class DiscountCoupon(
    var code: String? = null,
    var title: String? = null,
    var summary: String? = null,
    var rules: String? = null,
    var expiresDate: Date? = null,
    var expired: Boolean = false,
    var createdDate: Date? = null
) : RealmModel
