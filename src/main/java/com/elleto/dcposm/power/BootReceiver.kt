package com.elleto.dcposm.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elleto.dcposm.Prefs

/** 开机完成：开了“开机自动常亮”时打开屏幕常亮，收银页从开机起保持常亮。 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED && Prefs.bootKeepScreen) ScreenKeeper.setEnabled(context, true)
    }
}
