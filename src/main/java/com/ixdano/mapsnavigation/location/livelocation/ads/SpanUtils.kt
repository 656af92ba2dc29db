package com.ixdano.mapsnavigation.location.livelocation.ads

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View

object SpanUtils {

    fun setVisibility(visibility: Int, vararg views: View?) {
        views.forEach { it?.visibility = visibility }
    }

    /**
     * Scales the first occurrence of path in text by proportion; text without path is returned unstyled.
     */
    fun increaseFontSizeForPath(text: String, path: String, proportion: Float): CharSequence {
        val spannable = SpannableString(text)
        val start = text.indexOf(path)
        if (start >= 0) {
            spannable.setSpan(RelativeSizeSpan(proportion), start, start + path.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
