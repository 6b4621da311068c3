/*
 * Builds a MyLocationListener from the Context's system LocationManager and a PermissionHelper for
 * that Context.
 */
package com.fenrelix.android.shared.listener.location

import android.content.Context
import android.location.LocationManager
import com.fenrelix.android.shared.PermissionHelper

/**
 * Builds the device's location listener for a screen.
 */
object MyLocationFactory {

    fun create(context: Context): MyLocationListener =
        MyLocationListener(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager, PermissionHelper(context))
}
