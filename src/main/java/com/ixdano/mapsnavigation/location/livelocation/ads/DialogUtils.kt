/*
 * Builds and shows the app's dialogs: an exit prompt with a native ad that loads in the
 * background, a dialog for a native ad that is already loaded, a star-rating prompt on exit,
 * generic message and confirm dialogs, error and progress dialogs, a text-input dialog, and
 * helpers that hide the keyboard. Every function sits in the companion object, so callers use
 * DialogUtils.x(...) without an instance, and nothing keeps state between calls. Most showDialog
 * overloads resolve string resources and fill in a default button text or listener. They then pass
 * the call to one of two builder-based versions that create, show and return the AlertDialog. Ad
 * content goes through AdHelper, which fills the UnifiedNativeAdView found by
 * ViewIds.ad_unified_simple in the ac_unified_native_ad layout.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ResourceIds.ViewIds

class DialogUtils {

    companion object {

        fun showExitDialog(activity: Activity) {
            val factory = activity.layoutInflater
            val adView = factory.inflate(R.layout.ac_unified_native_ad, null)
            // The ad view stays hidden until an ad arrives, so the dialog does not show an empty
            // ad frame.
            adView.visibility = View.GONE
            // The load runs asynchronously while the dialog opens at once below. If an ad arrives
            // later, it is filled into the view inside the open dialog and the view is made
            // visible.
            AdHelper.loadNativeAds(activity, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                    AdHelper.populateNativeAdView(unifiedNativeAd, adView.findViewById<UnifiedNativeAdView>(ViewIds.ad_unified_simple))
                    adView.visibility = View.VISIBLE
                }
            },1)
            // A finishing activity gets no dialog. Both the Exit button and a cancel (back press
            // or outside touch) finish the activity, while No only dismisses.
            if (!activity.isFinishing) showAdDialog(activity,"Do you want to exit?",adView,DialogInterface.OnClickListener{ _dialog, which ->
                activity.finish()
            }, DialogInterface.OnCancelListener {
                activity.finish()
            })
        }

        /**
         * The context must be an Activity, because its window is cast for the soft-input mode. A
         * plain Context fails the cast with a ClassCastException.
         */
        fun showNativeAdDialog(context: Context,ad: UnifiedNativeAd,cancel: DialogInterface.OnCancelListener){
            val dialogFeedback = Dialog(context)
            dialogFeedback.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val factoryFeedback = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val adView = factoryFeedback.inflate(R.layout.ac_unified_native_ad, null, false)
            val unifiedNativeAdViewHolder = adView.findViewById<UnifiedNativeAdView>(ViewIds.ad_unified_simple)
            // The ad is bound to the holder before the view becomes the dialog content, so the
            // dialog appears already filled.
            AdHelper.populateNativeAdView(ad, unifiedNativeAdViewHolder)
            (context as Activity).window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            dialogFeedback.setContentView(adView)
            val dialogWindowFeedback = dialogFeedback.window!!
            // The width is fixed at ToolbarUtils.toPx(330) and the height wraps the ad content.
            dialogWindowFeedback.setLayout(ToolbarUtils.toPx(330), ViewGroup.LayoutParams.WRAP_CONTENT)
            // The transparent window background lets the ad layout's own background show without
            // the default dialog frame.
            dialogWindowFeedback.setBackgroundDrawableResource(android.R.color.transparent)
            dialogWindowFeedback.setGravity(Gravity.CENTER)
            dialogFeedback.show()
            // The cancel listener runs on back press or outside touch. It does not run when code
            // calls dismiss.
            dialogFeedback.setOnCancelListener(cancel)
        }

        /**
         * This uses the AppCompat builder, unlike most dialogs here. Any of the three buttons
         * closes the dialog after its listener runs.
         */
        private fun showAdDialog(context: Context,title: String,customView: View,exit: DialogInterface.OnClickListener,cancel: DialogInterface.OnCancelListener){
            val builder = androidx.appcompat.app.AlertDialog.Builder(context)
            builder.setMessage(title)
            builder.setView(customView)
            builder.setPositiveButton("Exit", exit
            )
            builder.setNegativeButton("No") {dialog,_->
                dialog.dismiss()
            }
            // Rate Us opens the store page built from this app's own package name.
            builder.setNeutralButton("Rate Us") { _, _ -> CommonUtils.openUrl(context,"https://play.google.com/store/apps/details?id=${context.applicationContext.packageName}")

            }
            val dialog = builder.create()
            dialog.show()
            dialog.setOnCancelListener(cancel)
            // getButton returns the buttons only after show() has run, so the recoloring must stay
            // after the call above.
            dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }

        fun showRatingExitDialog(activity: Activity) {
            if (activity.isFinishing) {
                return
            }
            // This is the framework AlertDialog. Yes finishes the activity, and No's empty
            // listener leaves the default dismiss as its only effect.
            val builder = AlertDialog.Builder(activity)
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which ->
                        activity.finish()
                    })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which ->
                    })

            val view = activity.layoutInflater.inflate(R.layout.dlg_rating_banner, null)
            val ratingBar = view.findViewById<RatingBar>(ViewIds.rating_bar)
            val tvInfo = view.findViewById<TextView>(ViewIds.tv_info)
            ratingBar.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(ratingBar: RatingBar, ratings: Float, fromUser: Boolean) {
                    if (fromUser) {
                        // This rounds the user's value up to whole stars: 2.5 becomes 3.0. Setting
                        // rating in code fires this listener again with fromUser false, which the
                        // check above ignores, so the call does not loop.
                        ratingBar.rating = Math.ceil(ratings.toDouble()).toFloat()
                        // The branch tests the unrounded value. With 2.5, the bar shows 3 stars
                        // and an email is composed. With 3.5, the bar shows 4 stars and the store
                        // page opens.
                        if (ratings <= 3) {
                            CommonUtils.sendEmail(ratingBar.context, "feedback@app.example", "Feedback")
                        } else {
                            CommonUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=${activity.applicationContext.packageName}")
                        }
                    }
                }
            }

            tvInfo.text = activity.getString(R.string.feedback_info)

            val alertDialog = builder.create()
            // The view is attached after create() but before show(), so it is in place when the
            // dialog first lays out.
            alertDialog.setView(view)
            // Window features must be requested before the dialog shows its content, so this must
            // stay ahead of show().
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialog.show()
            // The buttons exist only after show(), so they are recolored here.
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            // A cancel finishes the activity, the same as Yes, whereas No keeps it open.
            alertDialog.setOnCancelListener {
                activity.finish()
            }
        }

        /**
         * The token comes from the view that currently holds focus. With no focused view, nothing
         * happens.
         */
        fun hideKeyboard(ctx: Activity) {
            if (ctx.currentFocus != null) {
                val inputManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(ctx.currentFocus!!.windowToken, 0)
            }
        }

        /**
         * The token comes from the given view. Any exception is printed and swallowed, so callers
         * never see a failure.
         */
        fun hideKeyboard(ctx: Activity, v: View) {
            try {
                val inputMgr = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMgr.hideSoftInputFromWindow(v.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * This chain ends with a single OK button whose listener only dismisses. The path runs
         * message, then default listener, then default OK label, then the full builder version.
         */
        fun showDialog(ctx: Activity, msgResource: Int): AlertDialog {
            return showDialog(ctx, ctx.getString(msgResource))
        }

        fun showDialog(ctx: Activity, msg: String): AlertDialog {
            return showDialog(ctx, msg, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        }

        /**
         * The OK label comes from the platform string resource, and no second button is added
         * because null is passed for it.
         */
        fun showDialog(ctx: Activity, msgResource: Int, listener: DialogInterface.OnClickListener): AlertDialog {
            return showDialog(ctx, ctx.getString(msgResource), ctx.getString(android.R.string.ok), null, listener, null)
        }

        fun showDialog(ctx: Activity, msg: String, listener: DialogInterface.OnClickListener): AlertDialog {
            return showDialog(ctx, msg, ctx.getString(android.R.string.ok), null, listener, null)
        }

        /**
         * The second button gets a listener that only dismisses.
         */
        fun showDialog(ctx: Activity, msg: String, btn1: String, btn2: String, listener: DialogInterface.OnClickListener): AlertDialog {
            return showDialog(ctx, msg, btn1, btn2, listener, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        }

        /**
         * The dialog is not cancelable, so back press and outside touch do not close it; only a
         * button does. The negative button is added only when both its label and its listener are
         * non-null.
         */
        fun showDialog(ctx: Activity, msg: String, btn1: String, btn2: String?, listener1: DialogInterface.OnClickListener, listener2: DialogInterface.OnClickListener?): AlertDialog {
            val builder = AlertDialog.Builder(ctx)
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(btn1, listener1)
            if (btn2 != null && listener2 != null) builder.setNegativeButton(btn2, listener2)
            val alert = builder.create()
            alert.show()
            return alert
        }

        /**
         * The call passes through the overload above, so its second button just dismisses.
         */
        fun showDialog(ctx: Activity, msgResource: Int, btn1Resource: Int, btn2Resource: Int, listener: DialogInterface.OnClickListener): AlertDialog {
            return showDialog(ctx, ctx.getString(msgResource), ctx.getString(btn1Resource), ctx.getString(btn2Resource), listener)
        }

        fun showDialog(ctx: Activity, msgResource: Int, btn1Resource: Int, btn2Resource: Int, listener1: DialogInterface.OnClickListener, listener2: DialogInterface.OnClickListener): AlertDialog {
            return showDialog(ctx, ctx.getString(msgResource), ctx.getString(btn1Resource), ctx.getString(btn2Resource), listener1, listener2)
        }

        /**
         * This works like the message-only builder version but adds a title and accepts any
         * Context.
         */
        fun showDialog(ctx: Context, title: String, msg: String, btn1: String, btn2: String?, listener1: DialogInterface.OnClickListener, listener2: DialogInterface.OnClickListener?): AlertDialog {
            val builder = AlertDialog.Builder(ctx)
            builder.setTitle(title)
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(btn1, listener1)
            if (btn2 != null && listener2 != null) builder.setNegativeButton(btn2, listener2)
            val alert = builder.create()
            alert.show()
            return alert
        }

        /**
         * The dialog is created but not shown; the caller must call show(). The OK button's null
         * listener leaves only the default dismiss.
         */
        fun createSimpleOkErrorDialog(context: Context, message: String): Dialog {
            val builder = androidx.appcompat.app.AlertDialog.Builder(context)
            builder.setTitle("Error")
                    .setMessage(message)
                    .setNeutralButton("OK", null)
            return builder.create()
        }

        fun createSimpleOkErrorDialog(context: Context, title: String, message: String): Dialog {
            val builder = androidx.appcompat.app.AlertDialog.Builder(context)
            builder.setTitle(title)
                    .setMessage(message)
                    .setNeutralButton("OK", null)
            return builder.create()
        }

        /**
         * The single-string version applies the fixed "Error" title.
         */
        fun createSimpleOkErrorDialog(context: Context, messageResource: Int): Dialog {
            return createSimpleOkErrorDialog(context, context.getString(messageResource))
        }

        fun createSimpleOkErrorDialog(context: Context, title: Int, message: Int): Dialog {
            return createSimpleOkErrorDialog(context, context.getString(title), context.getString(message))
        }

        /**
         * The dialog is returned unshown and cannot be cancelled by the user, so the caller must
         * show it and later dismiss it.
         */
        fun createProgressDialog(context: Context, message: String): ProgressDialog {
            val dialog = ProgressDialog(context)
            dialog.setTitle("Processing...")
            dialog.setMessage(message)
            dialog.setCancelable(false)
            return dialog
        }

        fun createProgressDialog(context: Context, messageResource: Int): ProgressDialog {
            return createProgressDialog(context, context.getString(messageResource))
        }

        /**
         * Unlike the other showDialog versions, this one returns nothing and shows a single OK
         * button. It is not cancelable either.
         */
        fun showDialog(ctx: Context, titleResource: Int, messageResource: Int,
                       listener: DialogInterface.OnClickListener) {

            val builder = AlertDialog.Builder(ctx)
            builder.setMessage(messageResource)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, listener)
            builder.setTitle(titleResource)
            val alert = builder.create()
            alert.show()
        }

        /**
         * This is the same as above with literal strings instead of resource ids.
         */
        fun showDialog(ctx: Context, title: String, msg: String,
                       listener: DialogInterface.OnClickListener) {

            val builder = AlertDialog.Builder(ctx)
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, listener)
            builder.setTitle(title)
            val alert = builder.create()
            alert.show()
        }

        /**
         * The typed text is not passed to listener, which must read it from the dialog itself.
         */
        fun showEditTextDialog(ctx: Context, title: String, hint: String, listener: DialogInterface.OnClickListener) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(ctx)
            builder.setTitle(title)
            val input = EditText(ctx)
            // The listener reads the typed text through the dialog: findViewById(android.R.id.edit).
            input.id = android.R.id.edit
            input.hint = hint
            input.isSingleLine = true
            input.setLines(5)
            input.maxLines = 5
            input.gravity = Gravity.LEFT or Gravity.TOP
            builder.setView(input)
            builder.setPositiveButton(android.R.string.ok, listener
            )
            builder.setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            // builder.show() creates and shows the dialog in one step. The dialog is not returned,
            // so callers cannot dismiss it themselves; Cancel and OK close it.
            builder.show()
        }
    }

}
