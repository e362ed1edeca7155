package com.elleto.dcposm.power

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager
import com.elleto.dcposm.Prefs

/** 电源管理：收银机常亮，以及把系统自动熄屏时间设为最大。 */
object ScreenKeeper {
    /** Prefs.keepScreen 为真时让该页保持屏幕常亮，否则交还系统。 */
    fun apply(activity: Activity) {
        if (Prefs.keepScreen) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** 改常亮开关；ctx 是页面时立即生效，其它页面在下次打开时生效。 */
    fun setEnabled(ctx: Context, on: Boolean) {
        Prefs.keepScreen = on
        (ctx as? Activity)?.let { apply(it) }
    }

    /** 是否已获准修改系统设置。 */
    fun canWriteSettings(ctx: Context): Boolean = Settings.System.canWrite(ctx)

    /** 系统自动熄屏设为最大；未获授权返回 false。 */
    fun applySystemTimeout(ctx: Context): Boolean {
        if (!canWriteSettings(ctx)) return false
        return Settings.System.putInt(ctx.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Int.MAX_VALUE)
    }

    /** 打开“修改系统设置”授权页。 */
    fun openWriteSettings(ctx: Context) {
        val i = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + ctx.packageName))
        if (ctx !is Activity) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(i)
    }
}
