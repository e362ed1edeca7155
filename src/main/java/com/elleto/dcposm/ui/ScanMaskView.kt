/*
 * Draws the scan overlay. setFrame copies the given rectangle and invalidates the view. onDraw
 * then darkens everything outside that rectangle and draws the corner marks. When no frame has
 * been set, the rectangle is empty and the whole view is darkened.
 */
package com.elleto.dcposm.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R

/** 扫码遮罩：取景框外压暗，框四角画主色角标。取景框位置由 [setFrame] 给出（未给出时不挖空）。 */
class ScanMaskView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) : View(ctx, attrs) {

    private val frame = Rect()
    private val dim = Paint().apply { color = ContextCompat.getColor(ctx, R.color.scan_mask) }
    private val corner = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(ctx, R.color.primary)
        // The stroke is 4dp converted to pixels.
        strokeWidth = 4 * resources.displayMetrics.density
        style = Paint.Style.STROKE
    }

    /** 取景框（本视图坐标） */
    fun setFrame(r: Rect) { frame.set(r); invalidate() }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat(); val h = height.toFloat()
        if (frame.isEmpty) { canvas.drawRect(0f, 0f, w, h, dim); return }
        val f = frame
        // The top and bottom bands span the full width, while the left and right bands cover only
        // the height between them, so no area is painted twice.
        canvas.drawRect(0f, 0f, w, f.top.toFloat(), dim)
        canvas.drawRect(0f, f.bottom.toFloat(), w, h, dim)
        canvas.drawRect(0f, f.top.toFloat(), f.left.toFloat(), f.bottom.toFloat(), dim)
        canvas.drawRect(f.right.toFloat(), f.top.toFloat(), w, f.bottom.toFloat(), dim)
        // 四角角标，长度取框边的 1/8
        val len = f.width() / 8f
        val l = f.left.toFloat(); val t = f.top.toFloat(); val r = f.right.toFloat(); val b = f.bottom.toFloat()
        // Each corner gets two arms starting at the corner point and running inward along the two
        // edges that meet there.
        canvas.drawLine(l, t, l + len, t, corner); canvas.drawLine(l, t, l, t + len, corner)
        canvas.drawLine(r, t, r - len, t, corner); canvas.drawLine(r, t, r, t + len, corner)
        canvas.drawLine(l, b, l + len, b, corner); canvas.drawLine(l, b, l, b - len, corner)
        canvas.drawLine(r, b, r - len, b, corner); canvas.drawLine(r, b, r, b - len, corner)
    }
}
