/*
 * Returns the network provider's cached last position only when PermissionHelper reports the
 * location permission, otherwise null. No fresh location fix is requested.
 */
package com.fenrelix.android.shared.listener.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import com.fenrelix.android.shared.PermissionHelper

/**
 * The device's last known position, when the location permission was given.
 */
class MyLocationListener(private val locationManager: LocationManager, private val permissionHelper: PermissionHelper) {

    /**
     * Lint's missing-permission warning is suppressed because the check is part of this
     * expression.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(): Location? =
        if (permissionHelper.hasLocationPermission()) locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) else null
}
