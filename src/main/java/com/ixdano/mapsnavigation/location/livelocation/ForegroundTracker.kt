/*
 * Tracks whether any app activity is in the foreground by counting activity start and stop
 * callbacks and keeping the class of the last resumed activity in a shared companion property.
 * Once every started activity has stopped, that property is cleared, so isApplicationActive
 * reports false until another activity resumes.
 */
package com.ixdano.mapsnavigation.location.livelocation

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.os.Bundle

class ForegroundTracker
    : Application.ActivityLifecycleCallbacks {
    // Both counters only grow. Their difference is the number of activities currently started: for
    // example, 3 starts and 2 stops leave one.
    private var mStartedCount = 0
    private var mStoppedCount = 0

    companion object {
        var visibleActivityClass: Class<out Activity>? = null
            private set

        fun isApplicationActive(): Boolean {
            return visibleActivityClass != null
        }
    }

    init {
        (com.ixdano.mapsnavigation.location.livelocation.AppDelegate.Companion).instance
            .mApplicationComponent.inject(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        mStartedCount+=1;
        timber.log.Timber
            .d("LIFECYCLE: Cancel stop service signal");
    }


    override fun onActivityResumed(activity: Activity) {
        visibleActivityClass = activity.javaClass;
    }


    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        mStoppedCount+=1;
        // True once stops catch up with starts, which means no activity of the app remains
        // started.
        if (mStartedCount <= mStoppedCount) {
            timber.log.Timber
                .d("Send stop service signal");
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager;
            visibleActivityClass = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
