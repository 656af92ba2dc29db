/*
 * Sorts each incoming push message by its data: one that carries an update_msg key is passed with
 * the preference helper to PromoUtils to be saved, and any other message becomes a promo
 * notification. initialise is the read side. When an activity calls it and a non-empty update
 * message is stored, it shows a dialog whose button opens the stored app_url. getNotificationId
 * hands out increasing ids from one counter for the whole process.
 */
package com.belrivio.firebase.services

import android.app.Activity
import android.view.View
import com.belrivio.firebase.preferences.PreferenceHelper
import com.belrivio.firebase.preferences.PromoUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

/**
 * Push messages: an update notice (data holds update_msg) is saved and shown as a dialog on the next
 * start; any other message is shown as a promo notification.
 */
class MessagingService : FirebaseMessagingService() {

    /**
     * Only the presence of the key picks the branch, so a message whose update_msg is an empty
     * string still counts as an update notice and never becomes a promo.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.containsKey("update_msg")) {
            PromoUtils.saveUpdateParams(PreferenceHelper.getInstance(this), data)
        } else {
            PromoUtils.showPromoNotification(this, data)
        }
    }

    companion object {
        /**
         * The counter starts at 0, so the first id is 1, and incrementAndGet keeps ids distinct
         * across threads.
         */
        private val lastNotificationId = AtomicInteger()

        @JvmStatic
        fun getNotificationId(): Int = lastNotificationId.incrementAndGet()

        @JvmStatic
        fun initialise(activity: Activity) {
            val prefs = PreferenceHelper.getInstance(activity)
            val updateMsg = prefs.getString("update_msg")
            // The helper returns an empty string for a missing key, so no dialog appears until an
            // update message has been saved.
            if (updateMsg.isNotEmpty()) {
                PromoUtils.showUpdateDialog(activity, PromoUtils.getAppLabel(activity), updateMsg,
                    prefs.getBoolean("is_cancelable"), View.OnClickListener {
                        // The URL is read at click time, not when the dialog is built.
                        PromoUtils.openUrlInCustomTab(activity, prefs.getString("app_url"))
                    })
            }
        }
    }
}
