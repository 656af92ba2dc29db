/*
 * Dialog click handler that opens the system location settings screen for a result, so the held
 * activity later receives it under the supplied request code.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class LocationSettingsListener(
    private val activity: Activity,
    private val requestCode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        activity.startActivityForResult(myIntent, requestCode)
    }
}
