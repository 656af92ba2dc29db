/*
 * Base for the app's activities. It shows toasts and a single progress dialog for MvpView callers,
 * and it adds or replaces fragments in R.id.fl_container. It also keeps one ComponentFactory per
 * activity id in a process-wide map, so the dependency graph outlives a configuration change.
 * onCreate restores or assigns the id, reuses or builds the factory, derives the activity
 * component and then sets the layout; onSaveInstanceState stores the id, and onDestroy drops the
 * map entry unless the activity is being recreated. postOnResume holds back work that arrives
 * between onSaveInstanceState and the next onResume.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.ixdano.mapsnavigation.location.livelocation.AppDelegate
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ads.DialogUtils
import com.ixdano.mapsnavigation.location.livelocation.di.component.ActivityComponent
import com.ixdano.mapsnavigation.location.livelocation.di.component.ComponentFactory
import com.ixdano.mapsnavigation.location.livelocation.di.component.ComponentFactoryImpl
import com.ixdano.mapsnavigation.location.livelocation.di.module.ActivityModule
import timber.log.Timber

import java.util.concurrent.atomic.AtomicLong

abstract class BaseActivity : AppCompatActivity(), MvpView {
    /**
     * Key into sComponentsMap, saved under KEY_ACTIVITY_ID so that a recreated instance finds the
     * same factory.
     */
    private var mActivityId: Long = 0
    /**
     * At most one dialog is held: the display methods create one only while this is null, and
     * cancelProgressDialog dismisses and clears it.
     */
    internal var mProgressDialog: ProgressDialog? = null
    protected var mActionBar: ActionBar? = null
    /**
     * This flag is set in onSaveInstanceState and cleared in onCreate and onResume. While it is
     * set, postOnResume defers its work.
     */
    private var mIsAfterOnSavedState = false
    /**
     * Holds only the latest deferred runnable; a second postOnResume call in the same window
     * replaces the first instead of queuing it.
     */
    private var mRunOnResume: Runnable? = null
    /**
     * Rebuilt in every onCreate, and null before that.
     */
    private var mActivityComponent: ActivityComponent? = null

    /**
     * Get the activity component for this specific activity, used to inject business or UI components with dependencies
     * @return the activity component matching this activity
     */
    fun activityComponent(): ActivityComponent? {
        return mActivityComponent
    }

    /**
     * Java callers also get addFragment(fragment), with addToBackStack false.
     */
    @JvmOverloads
    fun addFragment(fragment: Fragment, addToBackStack: Boolean = false) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The class name is used both as the fragment tag and as the back-stack entry name; add
        // keeps any fragments already in the container.
        transaction.add(R.id.fl_container, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        transaction.commit()
    }

    fun addFragment(fragment: Fragment, addToBackStack: Boolean, enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // All four animation ids are passed as given here, while replaceFragment skips animations
        // whose ids are zero.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        transaction.add(R.id.fl_container, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        transaction.commit()
    }

    /**
     * When no dialog is held, this does nothing.
     */
    override fun cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
        }
    }

    override fun displayLongToast(messageId: Int) {
        showToast(messageId, Toast.LENGTH_LONG)
    }

    override fun displayLongToast(message: String) {
        showToast(message, Toast.LENGTH_LONG)
    }

    override fun displayProgressDialog(messageId: Int) {
        // A call made while a dialog is held keeps the existing dialog and its first message.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDialog(this, messageId)
            mProgressDialog!!.show()
        }
    }

    override fun displayProgressDialog(message: String) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDialog(this, message)
            mProgressDialog?.show()
        }
    }

    /**
     * Inflated at the end of onCreate, after the activity component exists.
     */
    protected abstract fun getContentLayoutResource(): Int

    /**
     * Initialize toolbar
     * @param toolbar [Toolbar]
     */
    protected open fun initToolbar(toolbar: Toolbar?) {
        // With a null toolbar, mActionBar stays null and the setActionBarTitle and
        // setActionBarSubtitle methods do nothing.
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            mActionBar = supportActionBar
            if (mActionBar != null) mActionBar!!.title = title
        }
    }

    /**
     * The throwable is not used, so every network error shows the same short toast.
     */
    override fun networkError(throwable: Throwable) {
        showToast(R.string.network_error, Toast.LENGTH_SHORT)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is read back from a saved bundle, and NEXT_ID is raised to at least that id plus
        // one so that it is never handed out again in this process; a fresh launch takes NEXT_ID
        // and increments it. Example: restoring id 4 while NEXT_ID is 0 moves NEXT_ID to 5.
        super.onCreate(savedInstanceState)

        // Attach dependencies
        mActivityId = savedInstanceState?.getLong(KEY_ACTIVITY_ID)?.also { NEXT_ID.accumulateAndGet(it + 1) { a, b -> maxOf(a, b) } } ?: NEXT_ID.getAndIncrement()
        val componentsFactory: ComponentFactory?
        if (sComponentsMap.containsKey(mActivityId).not()) {
            // No entry means a first launch or a new process, since the static map does not
            // survive the process.
            Timber.d("Creating new ConfigPersistentComponent id=%d", mActivityId)
            // New instance, create an ComponentFactory and save it in the map
            componentsFactory = ComponentFactoryImpl.builder().applicationComponent((AppDelegate.Companion).instance.mApplicationComponent).build()
            sComponentsMap[mActivityId] = componentsFactory!!
        } else {
            // Recreation after a configuration change reaches this branch, because onDestroy kept
            // the entry.
            Timber.d("Reusing ConfigPersistentComponent id=%d", mActivityId)
            // Existing instance, get ComponentFactory from the shared map
            componentsFactory = sComponentsMap[mActivityId]
        }
        // A new ActivityComponent is made on each onCreate, even with a reused factory, because
        // ActivityModule wraps this specific instance.
        mActivityComponent = componentsFactory!!.activityComponent(ActivityModule(this))
        // A newly created instance starts outside the saved-state window.
        mIsAfterOnSavedState = false
        setContentView(getContentLayoutResource())
    }

    override fun onDestroy() {
        // On recreation the entry is kept for the next instance; on a real finish it is removed so
        // the map does not keep growing.
        if (!isChangingConfigurations) {
            Timber.d("Clearing ConfigPersistentComponent id=%d", mActivityId)
            sComponentsMap.remove(mActivityId)
        }
        // A dialog left showing would leak its window.
        cancelProgressDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag first means a runnable that calls postOnResume again runs at once.
        mIsAfterOnSavedState = false
        if (mRunOnResume != null) {
            // The pending work runs once and is then dropped.
            mRunOnResume?.run()
            mRunOnResume = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_ACTIVITY_ID, mActivityId)
        // From this point until onResume, postOnResume stores work instead of running it.
        mIsAfterOnSavedState = true
    }

    /**
     * Runs the runnable immediately unless the activity is between onSaveInstanceState and
     * onResume. A null runnable does nothing when run now, but when deferred it clears any pending
     * one.
     */
    fun postOnResume(runnable: Runnable?) {
        if (mIsAfterOnSavedState) {
            mRunOnResume = runnable
        } else {
            runnable?.run()
        }
    }

    /**
     * A plain replace, with no back-stack entry and no animations.
     */
    protected fun replaceFragment(fragment: Fragment) {
        replaceFragment(fragment, false, 0, 0, 0, 0)
    }
    /**
     * Animations need both enter and exit ids to be non-zero, and pop animations also need both
     * pop ids. Example: (a, b, 0, c) sets only a and b, and an enterAnim of 0 skips animations
     * entirely.
     */
    @JvmOverloads
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, enterAnim: Int = 0, exitAnim: Int = 0, popEnterAnim: Int = 0, popExitAnim: Int = 0) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (enterAnim != 0 && exitAnim != 0) {
            if (popEnterAnim != 0 && popExitAnim != 0) {
                transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            } else transaction.setCustomAnimations(enterAnim, exitAnim)
        }
        // Replace removes every fragment in fl_container before adding this one, under its
        // class-name tag.
        transaction.replace(R.id.fl_container, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        transaction.commit()
    }

    protected fun setActionBarSubtitle(@StringRes subtitle: Int) {
        // Does nothing until initToolbar has set an action bar.
        if (mActionBar != null) mActionBar?.setSubtitle(subtitle)
    }

    protected fun setActionBarSubtitle(subtitle: String) {
        if (mActionBar != null) mActionBar?.setSubtitle(subtitle)
    }

    protected fun setActionBarTitle(@StringRes title: Int) {
        if (mActionBar != null) mActionBar?.setTitle(title)
    }

    protected fun setActionBarTitle(title: String) {
        if (mActionBar != null) mActionBar?.title = title
    }

    protected fun setNavigationIcon(toolbar: Toolbar?, @DrawableRes iconRes: Int) {
        toolbar?.setNavigationIcon(iconRes)
    }

    /**
     * BaseFragment shows its toasts through these methods.
     */
    fun showToast(textId: Int, duration: Int) {
        Toast.makeText(this, textId, duration).show()
    }

    fun showToast(text: CharSequence, duration: Int) {
        Toast.makeText(this, text, duration).show()
    }

    companion object {
        /**
         * The counter restarts at 0 in every process and moves past every restored id.
         */
        private val NEXT_ID = AtomicLong(0)
        /**
         * Shared by every activity instance in the process and keyed by activity id.
         */
        private val sComponentsMap = HashMap<Long, ComponentFactory>()
        /**
         * Bundle key for the activity id.
         */
        private var KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID"
    }
}
