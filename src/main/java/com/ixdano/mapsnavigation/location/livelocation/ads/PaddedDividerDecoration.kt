/*
 * Reserves a strip below every RecyclerView row and paints the divider drawable into it, shortened
 * at both ends by the padding. getItemOffsets and onDraw read the same height, so the space
 * reserved and the strip drawn always match.
 */
package com.ixdano.mapsnavigation.location.livelocation.ads

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider under each row, inset on both sides by paddingDp.
 */
class PaddedDividerDecoration(private val divider: Drawable, paddingDp: Float) : RecyclerView.ItemDecoration() {
    /**
     * Uses the system display density, not the context's. For example, 16 dp at density 2.75 gives
     * 44 px, and fractions are truncated.
     */
    private val padding = (paddingDp * Resources.getSystem().displayMetrics.density).toInt()
    /**
     * A drawable without an intrinsic height reports -1, so at least 1 px is used.
     */
    private val height get() = divider.intrinsicHeight.coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + padding
        val right = parent.width - parent.paddingRight - padding
        // Every attached child is covered, the last row included, so a divider also follows the
        // final item.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The strip starts below the row's bottom margin.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + height)
            divider.draw(c)
        }
    }
}
