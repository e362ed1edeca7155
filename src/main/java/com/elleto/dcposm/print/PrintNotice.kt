/*
 * Reports failed print jobs: an empty list is ignored, one failure gives a single-line toast,
 * several give a counted multi-line toast, and logcat is used when App.get() returns null.
 */
package com.elleto.dcposm.print

import android.util.Log
import android.widget.Toast
import com.elleto.dcposm.App

/** 打印失败提示：拿得到 App 就弹 Toast，否则落回 logcat。 */
object PrintNotice {
    fun fail(lines: List<String>) {
        if (lines.isEmpty()) return
        val ctx = App.get()
        if (ctx == null) {
            Log.w("PrintNotice", lines.joinToString(" | ")); return
        }
        val text = if (lines.size == 1) "出单失败｜${lines[0]}"
        else "出单失败（${lines.size} 张单）\n" + lines.joinToString("\n")
        Toast.makeText(ctx, text, Toast.LENGTH_LONG).show()
    }
}
