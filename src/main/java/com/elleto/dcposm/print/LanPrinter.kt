package com.elleto.dcposm.print

/** 局域网扫描到的打印机：ip:port，model 为打印机回报的机型（可能为空）。 */
data class LanPrinter(val ip: String, val port: Int, val model: String = "") {
    /** 列表与新建打印机时用的名称：有机型用机型，否则“网络打印机”，后缀 IP 末段。 */
    fun title(): String = model.ifEmpty { "网络打印机" } + " (" + ip.substringAfterLast('.') + ")"
}
