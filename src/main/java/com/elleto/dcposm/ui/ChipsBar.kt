/*
 * Shows a horizontally scrolling row of text chips built from (code, label) pairs, with one chip
 * highlighted as current. setChips stores the data, the callback and the centering choice, and
 * setCurrent changes only the highlight; both rebuild the whole row through render(). A tap only
 * reports its code to onPick and does not move the highlight, so the caller has to call setCurrent
 * or setChips to show the new selection.
 */
package com.elleto.dcposm.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R

/**
 * 可复用 chips 行组件（横向滑动 + 自动滚到激活项 + 激活/未激活 样式切换）
 *
 * 用法：chips.setChips(data, current, { code -> ... })   // data = list of code to label
 */
class ChipsBar(
    ctx: Context,
    private val ghost: Boolean = true,
    /** 背景色资源 */
    private val bgRes: Int = R.color.white,
    /** 行起始左内边距（dp） */
    private val padStart: Int = 14,
) : HorizontalScrollView(ctx) {

    private companion object {
        /** 单 chip 水平内边距（dp） */
        @Deprecated("改用 padStart 构造参数")
        const val PAD_H = 11
    }

    /**
     * Chips are added to this single child of the scroll view; with padStart 14 at density 2 the
     * left padding is 28px.
     */
    private val row = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(dp(padStart), dp(10), dp(10), dp(10))
    }

    /**
     * Starts empty, so no chip is highlighted until a caller supplies a matching code.
     */
    private var current: String = ""
    private var items: List<Pair<String, String>> = emptyList()  // (code, label)
    private var onPick: ((String) -> Unit)? = null
    private var autoCenter = true    // 选中项滑动到视图中央

    init {
        isHorizontalScrollBarEnabled = false
        setBackgroundColor(ContextCompat.getColor(ctx, bgRes))
        addView(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 设置 chips 数据、当前选中项与点击回调，并重建整行。
     */
    fun setChips(data: List<Pair<String, String>>, current: String, autoCenter: Boolean = true, onPick: (String) -> Unit) {
        this.items = data
        this.current = current
        this.autoCenter = autoCenter
        this.onPick = onPick
        render()
    }

    /** 切换选中项并重建整行；与当前选中项相同时不动。 */
    fun setCurrent(v: String) {
        if (v == current) return
        current = v
        render()
    }

    private fun render() {
        // The old chip views are thrown away each time; every new chip's click listener captures
        // its own code.
        row.removeAllViews()
        items.forEachIndexed { idx, (code, label) ->
            val active = code == current
            // 所有 chip 使用相同 padding，选中与否只切换文字颜色
            val tv = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setPadding(dp(PAD_H), dp(8), dp(PAD_H), dp(8))
                background = null
                setTextColor(ContextCompat.getColor(context, if (active) R.color.primary_deep else R.color.text_2))
                text = label
                setOnClickListener { onPick?.invoke(code) }
            }
            // Chips after the first get a 10dp start margin, which spaces them without a gap
            // before the first one.
            row.addView(tv, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { if (idx > 0) marginStart = dp(10) })

            if (active && autoCenter) {
                // This is posted so it runs after layout, when tv.left and width hold real values
                // and are no longer zero.
                post {
                    // For example, tv.left 300, width 400 and tv.width 80 give 300 - 200 + 40 =
                    // 140, which puts the chip's centre in the middle of the view.
                    val centerOffset = tv.left - (width / 2) + tv.width / 2
                    smoothScrollTo(centerOffset, 0)
                }
            }
        }
    }

    /**
     * The result is truncated; 10dp at density 2.75 is 27.5, which becomes 27px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
