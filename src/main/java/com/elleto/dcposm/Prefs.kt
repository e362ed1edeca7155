/*
 * Keeps the POS app's settings and session state in one private SharedPreferences file named
 * dc_pos, with each property reading and writing one key. The sp field is lateinit, so init must
 * run before most accessors are used. Only the font, screen and printer properties check whether
 * sp is initialized; before init they return defaults and their setters do nothing. Every write
 * uses apply, so the value is visible at once but saved to disk asynchronously.
 */
package com.elleto.dcposm

import android.content.Context
import android.content.SharedPreferences
import com.elleto.dcposm.ui.BaseActivity

object Prefs {
    /**
     * Returned by host when nothing is stored; init also replaces a stored LEGACY_HOST value with
     * this one.
     */
    private const val DEFAULT_HOST = "https://pos.sample-vendor.example"
    private const val LEGACY_HOST = "https://old.sample-vendor.example" // 启动时自动迁移到默认域名

    // sp 在 App 启动时 init 赋值
    private lateinit var sp: SharedPreferences

    /**
     * These levels are indices into FONT_LABELS and FONT_SCALES, so both arrays must stay the same
     * length and in the same order.
     */
    const val FONT_SMALL = 0; const val FONT_NORMAL = 1; const val FONT_LARGE = 2
    private val FONT_LABELS = arrayOf("小号", "标准", "大号")
    /**
     * For example, FONT_LARGE (2) gives a scale of 1.30 and the label 大号.
     */
    private val FONT_SCALES = floatArrayOf(1.0f, 1.15f, 1.30f)

    fun init(ctx: Context) {
        // Uses the application context when there is one, and falls back to ctx when
        // applicationContext is null.
        sp = (ctx.applicationContext ?: ctx).getSharedPreferences("dc_pos", Context.MODE_PRIVATE)
        // Runs on every init but only rewrites an exact LEGACY_HOST match; any other stored host
        // is kept.
        if (sp.getString("host", DEFAULT_HOST) == LEGACY_HOST) sp.edit().putString("host", DEFAULT_HOST).apply()
    }

    var host: String
        get() = sp.getString("host", DEFAULT_HOST) ?: DEFAULT_HOST
        set(v) = sp.edit().putString("host", v.trimEnd('/')).apply()
    var token: String
        get() = sp.getString("token", "") ?: ""
        set(v) = sp.edit().putString("token", v).apply()
    var staffId: Int
        get() = sp.getInt("staff_id", 0)
        set(v) = sp.edit().putInt("staff_id", v).apply()
    var staffName: String
        get() = sp.getString("staff_name", "") ?: ""
        set(v) = sp.edit().putString("staff_name", v).apply()
    var roleName: String
        get() = sp.getString("role_name", "") ?: ""
        set(v) = sp.edit().putString("role_name", v).apply()
    var role: Int
        get() = sp.getInt("role", 0)
        set(v) = sp.edit().putInt("role", v).apply()
    /** 是否有退款权限 */
    var canRefund: Boolean
        get() = sp.getBoolean("can_refund", false)
        set(v) = sp.edit().putBoolean("can_refund", v).apply()
    /**
     * Defaults to 1, while the other id properties default to 0.
     */
    var companyId: Int
        get() = sp.getInt("companyid", 1)
        set(v) = sp.edit().putInt("companyid", v).apply()
    var shopName: String
        get() = sp.getString("shop_name", "演示门店") ?: "演示门店"
        set(v) = sp.edit().putString("shop_name", v).apply()
    /** 当前选中的门店 */
    var restId: Int
        get() = sp.getInt("rest_id", 0)
        set(v) = sp.edit().putInt("rest_id", v).apply()
    var restName: String
        get() = sp.getString("rest_name", "") ?: ""
        set(v) = sp.edit().putString("rest_name", v).apply()
    /** 门店名，没选则用 shopName */
    val displayShop: String get() = if (restName.isNotEmpty()) restName else shopName
    /** 最近一次登录用户名 */
    var lastUsername: String
        get() = sp.getString("last_username", "") ?: ""
        set(v) = sp.edit().putString("last_username", v).apply()
    /** 是否开启“自动选班次” */
    var scheduleAuto: Boolean
        get() = sp.getBoolean("schedule_auto", true)
        set(v) = sp.edit().putBoolean("schedule_auto", v).apply()
    /** 选中的班次 id */
    var scheduleId: Int
        get() = sp.getInt("schedule_id", 0)
        set(v) = sp.edit().putInt("schedule_id", v).apply()
    /** 启动模式，默认 1 */
    var mode: Int
        get() = sp.getInt("mode", BaseActivity.MODE_TABLE)
        set(v) = sp.edit().putInt("mode", v).apply()
    /** 保存的快速账户 order_id */
    var fastOrderId: Int
        get() = sp.getInt("fast_order_id", 0)
        set(v) = sp.edit().putInt("fast_order_id", v).apply()
    /** 全局字体档位 0小/1中/2大，默认小号 */
    var fontLevel: Int
        get() {
            // Reads FONT_SMALL when sp is not yet initialized.
            val v = if (::sp.isInitialized) sp.getInt("font_level", FONT_SMALL) else FONT_SMALL
            // Out-of-range stored values fall back to FONT_SMALL, because the setter stores any
            // Int unchecked; a stored 5 reads as 0.
            return if (v in FONT_SCALES.indices) v else FONT_SMALL
        }
        set(v) { if (::sp.isInitialized) sp.edit().putInt("font_level", v).apply() }
    /**
     * Indexing is safe because the fontLevel getter has already clamped the value.
     */
    val fontLabel: String get() = FONT_LABELS[fontLevel]
    val fontScale: Float get() = if (::sp.isInitialized) FONT_SCALES[fontLevel] else FONT_SCALES[FONT_SMALL]
    /** 保持屏幕常亮，默认开 */
    var keepScreen: Boolean
        get() = if (::sp.isInitialized) sp.getBoolean("keep_screen", true) else true
        set(v) { if (::sp.isInitialized) sp.edit().putBoolean("keep_screen", v).apply() }
    /**
     * Uses its own key, separate from keepScreen; both default to true.
     */
    var bootKeepScreen: Boolean
        get() = if (::sp.isInitialized) sp.getBoolean("boot_keep_screen", true) else true
        set(v) { if (::sp.isInitialized) sp.edit().putBoolean("boot_keep_screen", v).apply() }
    /** 本机绑定的打印机 JSON */
    var printersJson: String
        get() = if (::sp.isInitialized) sp.getString("printers", "") ?: "" else ""
        set(v) { if (::sp.isInitialized) sp.edit().putString("printers", v).apply() }
    /** 打印机配置是否已迁移 */
    var printerMigrated: Boolean
        get() = if (::sp.isInitialized) sp.getBoolean("printer_migrated", false) else false
        set(v) { if (::sp.isInitialized) sp.edit().putBoolean("printer_migrated", v).apply() }

    // ===== 当前选中 的桌 =====
    var tableId: Int
        get() = sp.getInt("cur_table_id", 0)
        set(v) = sp.edit().putInt("cur_table_id", v).apply()
    var tableName: String
        get() = sp.getString("cur_table_name", "") ?: ""
        set(v) = sp.edit().putString("cur_table_name", v).apply()
    var tableArea: String
        get() = sp.getString("cur_table_area", "") ?: ""
        set(v) = sp.edit().putString("cur_table_area", v).apply()
    var tableSeat: Int
        get() = sp.getInt("cur_table_seat", 0)
        set(v) = sp.edit().putInt("cur_table_seat", v).apply()
    /** 当前桌的订单 id */
    var tableOrderId: Int
        get() = sp.getInt("cur_table_order", 0)
        set(v) = sp.edit().putInt("cur_table_order", v).apply()

    /**
     * Removes all five cur_table_* keys, so the table getters go back to 0 or "".
     */
    fun clearTable() {
        sp.edit().remove("cur_table_id").remove("cur_table_name")
            .remove("cur_table_area").remove("cur_table_seat").remove("cur_table_order").apply()
    }

    /**
     * Removes only token, role and can_refund; staff id and name, roleName, lastUsername and the
     * store selection stay stored.
     */
    fun clearLogin() {
        sp.edit().remove("token").remove("role").remove("can_refund").apply()
    }

    /**
     * Returns the same array instance that fontLabel reads from.
     */
    fun getFontLabels(): Array<String> = FONT_LABELS
}
