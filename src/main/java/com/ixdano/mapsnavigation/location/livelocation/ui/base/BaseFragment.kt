/*
 * Fragment base that implements MvpView. Toasts and network errors are forwarded to the hosting
 * activity, while the progress dialog belongs to the fragment and is built from its own context.
 * The host must be a BaseActivity, because baseActivity and activityComponent cast it.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixdano.mapsnavigation.location.livelocation.ads.DialogUtils
import com.ixdano.mapsnavigation.location.livelocation.di.component.ActivityComponent

open class BaseFragment : Fragment(), MvpView {

    internal var mProgressDialog: ProgressDialog? = null

    /**
     * The host activity must have run onCreate, since its component is null before then.
     */
    fun activityComponent(): ActivityComponent {
        return (activity as BaseActivity).activityComponent()!!
    }

    override fun cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
        }
    }

    override fun displayLongToast(messageId: Int) {
        baseActivity.showToast(messageId, Toast.LENGTH_LONG)
    }

    override fun displayLongToast(message: String) {
        baseActivity.showToast(message, Toast.LENGTH_LONG)
    }

    override fun displayProgressDialog(messageId: Int) {
        if (mProgressDialog == null) {
            // The dialog is built from the fragment's context, so the fragment has to be attached.
            mProgressDialog = context?.let { DialogUtils.createProgressDialog(it, messageId) }
            mProgressDialog!!.show()
        }
    }

    override fun displayProgressDialog(message: String) {
        if (mProgressDialog == null) {
            mProgressDialog = context?.let { DialogUtils.createProgressDialog(it, message) }
        }
        // show() runs even when a dialog already exists, so a repeated call shows the first dialog
        // again with its original message.
        mProgressDialog?.show()
    }

    fun displayToast(messageId: Int) {
        baseActivity.showToast(messageId, Toast.LENGTH_SHORT)
    }

    fun displayToast(message: String) {
        baseActivity.showToast(message, Toast.LENGTH_SHORT)
    }

    /**
     * Evaluated on every access, so it reflects the current host.
     */
    val baseActivity: BaseActivity
        get() = (activity as BaseActivity)

    /**
     * Delegating means a network error shows the activity's short network-error toast.
     */
    override fun networkError(throwable: Throwable) {
        baseActivity.networkError(throwable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
