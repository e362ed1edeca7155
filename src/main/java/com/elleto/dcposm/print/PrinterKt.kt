@file:JvmName("PrinterKt")

package com.elleto.dcposm.print

import com.elleto.dcposm.api.PrinterRow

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
