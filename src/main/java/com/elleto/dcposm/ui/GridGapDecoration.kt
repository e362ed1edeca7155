package com.elleto.dcposm.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 网格等间距：span 列，格子之间留 gapDp 的空隙（外沿不留）。 */
class GridGapDecoration(private val span: Int, private val gapDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos < 0) return
        val gap = (gapDp * view.resources.displayMetrics.density).toInt()
        val col = pos % span
        // 每格左右各分一部分，使每列宽度相同
        out.left = col * gap / span
        out.right = gap - (col + 1) * gap / span
        if (pos >= span) out.top = gap
    }
}
