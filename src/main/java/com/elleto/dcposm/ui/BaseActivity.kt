/*
 * Rescales every screen to a 390×844 design. attachBaseContext swaps in a context from
 * withDesignDensity, whose density, font scale and screen dp sizes are recomputed from the
 * physical pixel size. onCreate then applies the keep-screen-on setting for each activity. The
 * remaining members are helpers that subclasses share: dp conversion against the rescaled density,
 * two-decimal money text, a lazily built full-screen loading overlay, confirm and alert dialogs,
 * and a light status bar.
 */
package com.elleto.dcposm.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.power.ScreenKeeper

/**
 * 所有页面的基类：提供公用 Toast / 确认框 / 沉浸式状态栏辅助，统一字号与间距。
 * 设计图按 390×844 出稿，按此换算密度。
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        /** 设计基准尺寸 (逻辑 dp) */
        const val DESIGN_W = 390f
        const val DESIGN_H = 844f
        /** 设计稿正文字号 (sp) */
        private const val REF_BODY_SP = 12f
        /** 正文最小 px 兜底 */
        private const val MIN_BODY_PX = 11.5f
        /** 自动放大 fontScale 的上限 */
        private const val MAX_FONT_BOOST = 1.35f
        /** 界面模式取值 */
        const val MODE_TABLE = 1
        const val MODE_FAST = 2

        /** 把 [base] 换算成按设计稿 390×844 的密度与字号缩放的 Context; 出错时原样返回 [base]. */
        fun withDesignDensity(base: Context): Context = try {
            val dm = base.resources.displayMetrics
            val w = dm.widthPixels.toFloat(); val h = dm.heightPixels.toFloat()
            // Zero-sized metrics leave the context unchanged, and so does any exception thrown
            // while building the new one.
            if (w <= 0f || h <= 0f) base else {
                // The smaller ratio keeps the whole design on screen; e.g. 1080×2400 px gives
                // min(2.77, 2.84) = 2.77.
                val phys = minOf(w / DESIGN_W, h / DESIGN_H)   // 取宽高缩放比中较小者
                if (phys <= 0f) base else {
                    val cfg = Configuration(base.resources.configuration)
                    cfg.densityDpi = Math.round(160f * phys)   // density = densityDpi/160 = phys → dp 按 phys px 渲染 = 设计 dp
                    // 正文按设计字号换算后低于最小 px 时放大 fontScale（上限 MAX_FONT_BOOST），
                    // 再 ×Prefs.fontScale 让用户字号设置生效。
                    val nativePx = REF_BODY_SP * phys
                    // With phys 2.77, body text is 12 × 2.77 ≈ 33 px, so 11.5/33 is clamped up to
                    // 1. Only a phys below about 0.96 (11.5/12) boosts the font scale, and never
                    // by more than 1.35×.
                    val autoBoost = (MIN_BODY_PX / nativePx).coerceIn(1f, MAX_FONT_BOOST)
                    cfg.fontScale = autoBoost * Prefs.fontScale
                    // 屏幕 dp 尺寸按设计密度重算
                    cfg.screenWidthDp = Math.round(w / phys)
                    // E.g. 1080/2.77 ≈ 390 dp wide and 2400/2.77 ≈ 867 dp tall; the height exceeds
                    // 844 because the width limited the scale.
                    cfg.screenHeightDp = Math.round(h / phys)
                    // Smallest width is taken from the rescaled dp sizes, so it matches the design
                    // scale rather than the device's own.
                    cfg.smallestScreenWidthDp = minOf(cfg.screenWidthDp, cfg.screenHeightDp)
                    base.createConfigurationContext(cfg)
                }
            }
        } catch (e: Exception) { base }
    }

    /** 以设计密度包装 base context。 */
    override fun attachBaseContext(newBase: Context) {
        // Every subclass gets the rescaled resources, so dp(), layouts and text sizes all follow
        // the design density.
        super.attachBaseContext(withDesignDensity(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 每个 Activity 各自应用屏幕常亮设置
        ScreenKeeper.apply(this)
    }

    /** dp 转 px。 */
    protected fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
    /**
     * The Float variant keeps fractions instead of truncating them.
     */
    protected fun dp(v: Float): Float = v * resources.displayMetrics.density

    protected fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /**
     * Uses the default locale; e.g. 3.456 becomes "3.46".
     */
    protected fun money(v: Double): String = "%.2f".format(v)

    /** 全屏模态 loading：半透明遮罩中央转圈，并拦截点击。 */
    private var loadingView: android.widget.FrameLayout? = null
    /**
     * The overlay is built on the first show and reused after that. Later calls only re-attach it
     * to the content root when it is detached, and toggle its visibility. Hiding before it was
     * ever shown does nothing.
     */
    protected fun showLoading(show: Boolean) {
        val root = findViewById<ViewGroup>(android.R.id.content)
        if (show) {
            if (loadingView == null) {
                loadingView = android.widget.FrameLayout(this).apply {
                    // Semi-transparent black scrim behind the spinner.
                    setBackgroundColor(0x55000000)
                    addView(android.widget.ProgressBar(this@BaseActivity, null, android.R.attr.progressBarStyleLarge),
                        android.widget.FrameLayout.LayoutParams(dp(60), dp(60)).apply {
                        gravity = Gravity.CENTER
                    })
                    // 全屏容器拦截点击，防止点穿到下层 UI
                    setOnClickListener { /* 防触穿 */ }
                }
            }
            // Re-adds the overlay if it was removed from the content root, without ever adding it
            // twice.
            if (loadingView!!.parent == null) {
                root.addView(loadingView, android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            loadingView!!.visibility = android.view.View.VISIBLE
        } else {
            loadingView?.visibility = android.view.View.GONE
        }
    }

    /** 二次确认弹窗。 */
    protected fun confirm(msg: String, onOk: () -> Unit) {
        android.app.AlertDialog.Builder(this).setMessage(msg)
            .setPositiveButton("确定") { _, _ -> onOk() }
            .setNegativeButton("取消", null).show()
    }

    protected fun alert(msg: String, onOk: () -> Unit = {}) {
        android.app.AlertDialog.Builder(this).setMessage(msg)
            .setPositiveButton("知道了") { _, _ -> onOk() }.show()
    }

    /** 状态栏深色图标（浅色背景页用）。 */
    protected fun lightStatusBar() {
        // The assignment replaces every other system UI flag with the light-status-bar flag.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = 0xFFFFFFFF.toInt()
    }
}
