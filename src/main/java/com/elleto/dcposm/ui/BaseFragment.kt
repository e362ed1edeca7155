/*
 * Base fragment for screens hosted by MainActivity. It runs initViews once the view exists, and
 * tracks at most one open bottom sheet with its mask, so back handling and page switches can close
 * it. showSheet first hides any previous sheet, fades the mask in, and slides the sheet up after
 * layout. hideSheet clears the references at once and then animates both views out. toast and
 * confirm do nothing when the fragment has no context.
 */
package com.elleto.dcposm.ui

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.fragment.app.Fragment

/** 各业务 Fragment 的基类，统一取宿主引用 + 通用二次确认弹窗。 */
abstract class BaseFragment : Fragment() {

    /**
     * The cast throws when the fragment is detached or hosted by another activity.
     */
    protected val act: MainActivity get() = activity as MainActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so bindings are redone whenever the view is recreated.
        initViews()
    }

    /** 子类在此绑定视图与事件 */
    protected open fun initViews() {}

    /** 切到本页时调用 —— 默认空实现 */
    open fun onPageShow() {}

    /** 切离本页时调用：收起打开的浮层 */
    open fun onPageHide() { hideSheet() }

    /**
     * 返回键委托：返回 true 表示本 Fragment 吃掉了该次返回（比如关闭了自己的浮层）。
     * 默认：浮层开着先关浮层，否则不消费。
     */
    open fun handleBack(): Boolean {
        // Back is consumed only when a sheet is open.
        if (sheetOpen()) { hideSheet(); return true }
        return false
    }

    private var openSheet: View? = null
    private var openMask: View? = null
    protected fun sheetOpen(): Boolean = openSheet != null

    /** 打开底部浮层 (先收起已打开的).
     *  [ratio] > 0 ⇒ 设高度 = 容器高 × ratio; [ratio] 默认 0 = 按内容高.
     *  [container] 用作取高度的容器, 不传则用 sheet.parent.
     *  [dismissOnMask] 为 false 时点遮罩不关闭浮层. */
    internal fun showSheet(sheet: View, mask: View, ratio: Float = 0f,
                           container: View? = null, dismissOnMask: Boolean = true) {
        hideSheet()
        // Kept so that handleBack and onPageHide can close this sheet later.
        openSheet = sheet; openMask = mask
        mask.visibility = View.VISIBLE
        mask.animate().alpha(1f).setDuration(200).start()
        // With dismissOnMask false the mask still swallows taps but leaves the sheet open.
        mask.setOnClickListener { if (dismissOnMask) hideSheet() }
        sheet.visibility = View.VISIBLE
        // Posted so that heights are measured first; e.g. a 1600 px container with ratio 0.6 gives
        // a 960 px sheet.
        sheet.post {
            if (ratio > 0f) {
                val px = (container ?: sheet.parent as? View)?.height ?: 0
                if (px > 0) sheet.layoutParams = sheet.layoutParams.apply { height = (px * ratio).toInt() }
            }
            // The sheet starts below its final place by its own height, at least 200 px, so a
            // sheet not yet measured still slides in.
            sheet.translationY = sheet.height.toFloat().coerceAtLeast(200f)
            sheet.animate().translationY(0f).setDuration(260).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    internal fun hideSheet() {
        val s = openSheet; val m = openMask
        // The references are cleared before the animation starts, so sheetOpen() is false right
        // away.
        openSheet = null; openMask = null
        m?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction { m.visibility = View.GONE }?.start()
        // The sheet slides down by its height (at least 200 px) and becomes GONE when the
        // animation ends.
        s?.animate()?.translationY(s.height.toFloat().coerceAtLeast(200f))?.setDuration(220)
            ?.withEndAction { s.visibility = View.GONE }?.start()
    }

    internal fun toast(msg: String) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    protected fun confirm(msg: String, onOk: () -> Unit) {
        context?.let {
            android.app.AlertDialog.Builder(it).setMessage(msg)
                .setPositiveButton("确定") { _, _ -> onOk() }
                .setNegativeButton("取消", null).show()
        }
    }

    /**
     * Truncates to Int, like the activity's dp(Int).
     */
    protected fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    internal fun money(v: Double): String = "%.2f".format(v)
}
