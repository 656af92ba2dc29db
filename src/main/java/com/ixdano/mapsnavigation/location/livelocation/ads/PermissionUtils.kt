/*
 * Reports true only if both fine and coarse location are granted, so a grant of coarse location
 * alone gives false.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    val locationPerms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun hasLocationPermissions(context: Context): Boolean {
        return locationPerms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
