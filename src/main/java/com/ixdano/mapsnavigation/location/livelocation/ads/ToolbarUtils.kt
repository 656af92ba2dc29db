package com.ixdano.mapsnavigation.location.livelocation.ads

import android.content.res.Resources
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar

object ToolbarUtils {
    fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/**
 * The toolbar's navigation button, found as the child showing the navigation icon; null when there is none.
 */
fun getToolbarNavigationView(toolbar: Toolbar?): View? {
    val icon = toolbar?.navigationIcon ?: return null
    return (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
        .firstOrNull { it is ImageButton && it.drawable === icon }
}
