/*
 * Holds stateless helpers that start other apps through intents to view a URL, compose an email,
 * share text or recognise speech. It also checks connectivity in two ways and formats dates and
 * durations. Each intent method starts the activity right away, so the context passed in must be
 * able to start activities.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.speech.RecognizerIntent
import com.ixdano.mapsnavigation.location.livelocation.data.api.ApiConstants
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtils {

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun sendEmail(context: Context, email: String, subject: String) {
        // SENDTO with a mailto URI lets only mail apps answer, and the subject travels as an
        // extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        context.startActivity(Intent.createChooser(intent, "Send email"))
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, "Share via"))
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context, or a service that isn't a ConnectivityManager, gives a null manager, and
        // the comparison with true then gives false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // This only reports that some network is connected. isConnected goes further and tries to
        // reach the API host.
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Blocking: opens a socket to the weather service's host, so it must not run on the main thread.
     */
    fun isConnected(): Boolean {
        return try {
            val url = URL(ApiConstants.getBASE_URL())
            // A URL without an explicit port reports -1, so the scheme's default is used instead,
            // e.g. 443 for https.
            val port = if (url.port != -1) url.port else url.defaultPort
            // use closes the socket whether or not connect succeeds, and the connect timeout is
            // 1500 ms.
            Socket().use { it.connect(InetSocketAddress(url.host, port), 1500) }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getFormattedDate(date: Date): String {
        // hh together with the a marker gives a 12-hour clock, so 13:05 shows as 01:05 PM in an
        // English locale.
        return SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date)
    }

    fun getFormattedTimeMHS(millis: Long): String {
        val seconds = millis / 1000
        // Hours are not wrapped at 24 and Locale.US keeps ASCII digits. For example, 3,725,000 ms
        // is 3725 s, which gives 01:02:05, and 90,000,000 ms gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun startRecognizeIntent(activity: Activity, prompt: String, maxResults: Int, requestCode: Int) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults)
        // The recognised text comes back in onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode)
    }
}
