/*
 * Marker event with no data; receivers act on its type alone.
 */
package com.fenrelix.android.shared.events

class UnexpectedAddVoucherErrorEvent
