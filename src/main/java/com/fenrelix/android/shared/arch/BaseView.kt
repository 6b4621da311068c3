/*
 * Generic view contract: each implementing view holds a settable presenter of type P.
 */
package com.fenrelix.android.shared.arch

interface BaseView<P> {
    var presenter: P
}
