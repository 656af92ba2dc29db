/*
 * Stateless helpers that open map, navigation, place-search, Street View and Places autocomplete
 * screens through intents, move a GoogleMap camera, and check Play Services and GPS state. Most
 * intent helpers build a maps URI and pin the intent to the Maps package when isAppInstalled finds
 * it enabled. They then start the intent and fall back to a toast, a log entry or an unpinned
 * retry. showLocationSettingDialog gives its Yes button to LocationSettingsListener, so the
 * settings screen's result returns to the caller's activity under the caller's request code. The
 * object holds no state, so its calls need no fixed order.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.widget.Toast
import timber.log.Timber
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import java.util.Locale

object MapsLauncher {

    /**
     * Returns true only for an installed and enabled package. getApplicationInfo throws
     * NameNotFoundException for an absent package, which maps to false, so a missing or disabled
     * Maps app leaves the intents unpinned.
     */
    private fun isAppInstalled(
        packageName: String,
        context: Context,
    ): Boolean {
        val pm = context.packageManager
        return try {
            pm.getApplicationInfo(packageName, 0).enabled
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The camera animates to the new position rather than jumping. Zoom, bearing and tilt go to
     * CameraPosition.Builder unchanged, and a null map turns the call into a no-op after the
     * position is built.
     */
    fun changeCameraPosition(
        googleMap: GoogleMap?,
        latLng: LatLng,
        zoom: Float,
        bearing: Float,
        tilt: Float,
    ) {
        val cameraPosition: CameraPosition = CameraPosition.Builder()
            .target(latLng)
            .zoom(zoom)
            .bearing(bearing)
            .tilt(tilt)
            .build()
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A user-recoverable error shows the
     * library's resolution dialog, with requestId as the request code. Any other error finishes
     * the activity. Both failure branches return false and need context to be an Activity.
     */
    fun checkPlayServices(context: Context, requestId: Int): Boolean {
        val result: Int = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
        if (result != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                GooglePlayServicesUtil.getErrorDialog(result, context as Activity, requestId).show()
            } else {
                (context as Activity).finish()
            }
            return false
        }
        return true
    }

    /**
     * Only the GPS provider is checked, so network-based location being on does not make this
     * true.
     */
    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun openCurrentLocation(context: Context) {
        // Without the Maps app, the http URI can still resolve to another handler, such as a
        // browser.
        val gmmIntentUri =
            Uri.parse("http://maps.google.com/maps?q=Current+Location&iwloc=A&hl=es")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            mapIntent.setPackage("com.google.android.apps.maps")
        }
        // startActivity throws ActivityNotFoundException when nothing handles the intent, and the
        // catch shows a toast instead.
        try {
            context.startActivity(mapIntent)
        } catch (ex: Exception) {
            Toast.makeText(context, "No Maps Application or Browser Found", Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun openDestinationInMaps(context: Context, latitude: Double, longitude: Double) {
        // %f prints six decimals, so latitude 12.5 and longitude -3.25 become
        // daddr=12.500000,-3.250000. Locale.ENGLISH keeps the decimal separator a dot on devices
        // whose locale uses a comma.
        val uri = String.format(
            Locale.ENGLISH,
            "http://maps.google.com/maps?saddr=Current+Location&daddr=%f,%f ",
            latitude,
            longitude
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            intent.setPackage("com.google.android.apps.maps")
        }
        // Unlike its siblings, this method checks for a handler before starting the intent. When
        // none exists it shows a long toast, with no catch involved.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "Please Install Google Maps app!", Toast.LENGTH_LONG).show()
        }
    }

    fun openLocationByName(context: Context, locationName: String) {
        // Passing "+" as an allowed character keeps plus signs literal while spaces and other
        // reserved characters are percent-encoded. For example, "Main St+5" becomes Main%20St+5.
        val gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=${Uri.encode(locationName, "+")}&iwloc=A&hl=es")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            mapIntent.setPackage("com.google.android.apps.maps")
        }
        try {
            context.startActivity(mapIntent)
        } catch (ex: Exception) {
            Timber.e(ex)
            // Retry without restricting the intent to the Maps app
            context.startActivity(Intent(Intent.ACTION_VIEW, gmmIntentUri))
        }
    }

    fun openMapsActivity(context: Context) {
        // The intent carries only an action and, when pinned, a package, with no data URI.
        val mapIntent = Intent(Intent.ACTION_VIEW)
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            mapIntent.setPackage("com.google.android.apps.maps")
        }
        try {
            context.startActivity(mapIntent)
        } catch (ex: Exception) {
            Toast.makeText(context, "No Maps Application or Browser Found", Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun openNavigationBetweenTwoPlaces(
        context: Context,
        sourceLatLng: LatLng,
        destinationLatLng: LatLng,
    ) {
        // The four %f values are filled in order: source latitude, source longitude, destination
        // latitude, destination longitude. Locale.ENGLISH fixes the decimal point.
        val uri = String.format(
            Locale.ENGLISH,
            "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f ",
            sourceLatLng.latitude,
            sourceLatLng.longitude,
            destinationLatLng.latitude,
            destinationLatLng.longitude
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            intent.setPackage("com.google.android.apps.maps")
        }
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Timber.e(ex)
        }
    }

    fun openNavigationMaps(context: Context, destinationLatLng: LatLng) {
        // Concatenation uses the Double's default string form, so (12.5, -3.25) gives
        // google.navigation:q=12.5,-3.25&mode=d. Here mode=d selects driving.
        val gmmIntentUri = Uri.parse(
            "google.navigation:q="
                    + destinationLatLng.latitude
                    + "," + destinationLatLng.longitude + "&mode=d"
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            mapIntent.setPackage("com.google.android.apps.maps")
        }
        try {
            context.startActivity(mapIntent)
        } catch (ex: Exception) {
            Toast.makeText(context, "No Maps Application or Browser Found", Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun openNearBy(context: Context, query: String) {
        // Coordinates 0,0 with a q parameter make this a search for the query instead of a fixed
        // point. Uri.encode escapes spaces and reserved characters.
        val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(query)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        if (isAppInstalled("com.google.android.apps.maps", context)) {
            mapIntent.setPackage("com.google.android.apps.maps")
        }
        try {
            context.startActivity(mapIntent)
        } catch (ex: Exception) {
            Toast.makeText(context, "No Maps Application or Browser Found", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Opens the fullscreen Places autocomplete screen, and the caller receives the chosen place
     * under requestId. fieldProperties decides which Place fields the result carries.
     */
    fun openNewAutocompleteActivity(
        context: Activity,
        fieldProperties: List<Place.Field>?,
        requestId: Int,
    ) {
        try {
            var intent: Intent? = null
            if (fieldProperties != null) {
                intent = Autocomplete
                    .IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fieldProperties).build(
                        context
                    )
            }
            // Without a field list there is no intent, and nothing is started.
            if (intent != null) context.startActivityForResult(intent, requestId)
        } catch (e: GooglePlayServicesRepairableException) {
            // A repairable error shows the Play Services dialog for the reported status code. Its
            // request code 0 is separate from requestId.
            val message = GoogleApiAvailability.getInstance().getErrorDialog(context, e.connectionStatusCode, 0)
            message.show()
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Unavailable Play Services is reported only as a short toast that holds the library's
            // error string for the code.
            val message: String = "Google Play Services are not available: " + GoogleApiAvailability.getInstance()
                .getErrorString(e.errorCode)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun openStreetView(context: Context, latitude: Double, longitude: Double): Boolean {

        // cbll takes latitude,longitude in the Double's default string form. The intent is pinned
        // to the Maps package without checking that it is installed, and it is wrapped in a
        // chooser.
        val gmmIntentUri = Uri.parse(
            "google.streetview:cbll=$latitude,$longitude"
        )
        val streetViewIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        streetViewIntent.setPackage("com.google.android.apps.maps")
        context.startActivity(
            Intent.createChooser(
                streetViewIntent, "Select an application"
            )
        )
        return true
    }

    fun showLocationSettingDialog(activity: Activity, requestCode: Int) {
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the method returns early.
        if (activity.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("GPS not enabled")
        builder.setMessage("Want to enable?")
        // Yes opens location settings through LocationSettingsListener, with the result returning
        // to this activity under requestCode. No has a null listener, so it only dismisses the
        // dialog.
        builder.setPositiveButton(
            android.R.string.yes,
            LocationSettingsListener(activity, requestCode)
        )
        builder.setNegativeButton(android.R.string.no, null)

        builder.create().show()
    }
}
