/*
 * Holds one printer's settings as an immutable data class and turns them into the display text for
 * a printer list. The category and dish scopes are stored as comma-separated text and parsed again
 * on every call. The extension at the end maps an API row field by field, and normalises the
 * encoding so that only "gbk", in any case and with surrounding spaces, stays "gbk" and every
 * other value becomes "utf8".
 */
@file:JvmName("PrinterKt")

package com.elleto.dcposm.print

import com.elleto.dcposm.api.PrinterRow

/**
 * 助手侧「打印机」配置。
 *
 * conn：
 *  - net = 网络口（IP:Port）
 *  - bt  = 蓝牙
 *  - usb = USB 直连
 *  - cloud = 云打印
 *
 * classes / dishes：打印作用域，逗号分隔的分类 / 菜品 id。
 */
data class Printer(
    val id: String = "",
    val name: String = "",
    val usage: String = PrinterConst.USAGE_RECEIPT,
    val conn: String = PrinterConst.CONN_NET,
    val address: String = "",
    val port: Int = LanPrinterScanner.RAW_PORT,
    val paper: Int = 58,
    val copies: Int = 1,
    val encoding: String = "",
    val autoPrint: Boolean = true,
    val classes: String = "",   // comma-separated category ids, never null
    val dishes: String = "",    // comma-separated dish ids, never null
    val enabled: Boolean = true,
    val isDefault: Boolean = false
) {
    /**
     * Entries that are blank, non-numeric or not positive are dropped, so "3, x,0,7" gives [3, 7]
     * and an empty string gives an empty list.
     */
    fun classIds(): List<Int> = classes.split(",").mapNotNull { it.trim().toIntOrNull() }.filter { it > 0 }
    fun dishIds(): List<Int> = dishes.split(",").mapNotNull { it.trim().toIntOrNull() }.filter { it > 0 }

    /** 是否配了至少一项范围（分类 or 菜品）。 */
    fun hasScope(): Boolean = classIds().isNotEmpty() || dishIds().isNotEmpty()

    /** 范围文本。空态返回固定 hint。 */
    fun scopeText(classNames: List<String>, dishNames: List<String>, max: Int = 3): String {
        // The choice rests on the parsed ids, not on the name lists. If ids exist but both name
        // lists are empty, the result is an empty string.
        if (!hasScope()) return "其他分单打印机没接的菜（兜底）"
        val parts = mutableListOf<String>()
        if (classNames.isNotEmpty()) {
            // With five names and max 3, this gives the first three names followed by " 等 5 类".
            parts += "分类：" + classNames.take(max).joinToString("、") +
                if (classNames.size > max) " 等 ${classNames.size} 类" else ""
        }
        if (dishNames.isNotEmpty()) {
            parts += "菜品：" + dishNames.take(max).joinToString("、") +
                if (dishNames.size > max) " 等 ${dishNames.size} 道" else ""
        }
        return parts.joinToString(" · ")
    }

    /**
     * Any conn value not matched here, including unknown ones, falls through to the network form
     * address:port.
     */
    fun connText(): String = when (conn) {
        PrinterConst.CONN_BT -> "蓝牙 " + address.ifEmpty { "未配对" }
        PrinterConst.CONN_USB -> "USB " + address.ifEmpty { "本机直连" }
        PrinterConst.CONN_CLOUD -> "云 " + address.ifEmpty { "未绑设备" }
        else -> "网口 $address:$port"
    }

    fun usageText(): String = PrinterConst.usageText(usage)
}

/** API 行 → 打印配置项（编码只认 gbk，其余按 utf8）。 */
fun PrinterRow.toPrinter(): Printer = Printer(
    id = id.toString(),
    name = name,
    usage = usage,
    conn = conn,
    address = address,
    port = port,
    paper = paper,
    copies = copies,
    encoding = if (encoding.trim().equals("gbk", ignoreCase = true)) "gbk" else "utf8",
    autoPrint = autoPrint,
    classes = classes,
    dishes = dishes,
    enabled = enabled,
    isDefault = isDefault,
)
