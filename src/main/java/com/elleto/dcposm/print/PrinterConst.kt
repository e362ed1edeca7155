/*
 * Defines the string codes stored for a printer's usage and connection type, the allowed paper
 * widths, and the Chinese labels and hints shown for each code. USAGES and CONNS list the valid
 * codes, and the text functions map each code to its display string.
 */
package com.elleto.dcposm.print

/** 打印机配置常量：用途 / 接入方式 / 合法纸宽。 */
object PrinterConst {
    const val USAGE_RECEIPT = "receipt"
    const val USAGE_KITCHEN = "kitchen"
    const val USAGE_KITCHEN_SPLIT = "kitchen_split"
    const val USAGE_LABEL = "label"

    /**
     * These arrays list the valid usage codes, presumably for selection, so a new usage also needs
     * branches in usageText and usageHint.
     */
    val USAGES = arrayOf(USAGE_RECEIPT, USAGE_KITCHEN, USAGE_KITCHEN_SPLIT, USAGE_LABEL)

    const val CONN_NET = "net"
    const val CONN_BT = "bt"
    const val CONN_CLOUD = "cloud"
    const val CONN_USB = "usb"

    val CONNS = arrayOf(CONN_NET, CONN_BT, CONN_CLOUD, CONN_USB)

    /** 合法纸宽（mm）。 */
    val PAPERS = intArrayOf(58, 80)

    /**
     * Any unrecognised code is shown as "未指定" instead of throwing.
     */
    fun usageText(u: String) = when (u) {
        USAGE_RECEIPT -> "前台小票"
        USAGE_KITCHEN -> "后厨总单"
        USAGE_KITCHEN_SPLIT -> "后厨分单"
        USAGE_LABEL -> "标签打印"
        else -> "未指定"
    }

    /** 用途选中后的说明：让用户知道每档何时出单。 */
    fun usageHint(u: String) = when (u) {
        USAGE_RECEIPT -> "顾客结账后的消费小票"
        USAGE_KITCHEN -> "下单后整单送厨房"
        USAGE_KITCHEN_SPLIT -> "只出绑定的分类 / 菜品"
        USAGE_LABEL -> "快餐取餐号 / 外卖标签"
        else -> ""
    }

    /**
     * As with usages, an unknown connection code falls through to "未指定".
     */
    fun connText(c: String) = when (c) {
        CONN_NET -> "网口"
        CONN_BT -> "蓝牙"
        CONN_CLOUD -> "云（MQTT）"
        CONN_USB -> "USB"
        else -> "未指定"
    }

    /** 接入方式选中后的说明：告诉用户这台机子该怎么找、能不能自动打。 */
    fun connHint(c: String) = when (c) {
        CONN_NET -> "打印机接在店内网线上，填它的局域网 IP"
        CONN_BT -> "打印机与这台收银机蓝牙配对过，填它的 MAC 地址"
        CONN_USB -> "只登记配置，Android 上不自动打印（需手动授权 USB）"
        CONN_CLOUD -> "填云设备号；票经服务端 MQTT 下发，不要求与打印机同网段"
        else -> ""
    }
}
