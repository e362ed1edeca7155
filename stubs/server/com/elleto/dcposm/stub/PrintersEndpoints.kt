// Stand-in POS server: printer endpoints. The shop's printers live in the "printers" table, one row
// per printer with the fields api/PrinterRow reads; cloud print jobs are kept in "cloud_jobs" per
// device id, the way the back end queues them for the cloud printer to fetch.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject

private val usages = setOf("receipt", "kitchen", "kitchen_split", "label")

private fun JsonObject.bool(k: String, def: Boolean): Boolean =
    if (has(k) && !get(k).isJsonNull) get(k).asJsonPrimitive.let { if (it.isBoolean) it.asBoolean else it.asDouble != 0.0 } else def

/** Copies the fields the app sends (printerSave / printerSync) onto [row]. */
private fun fill(row: JsonObject, p: JsonObject) {
    val name = p.str("name").trim()
    if (name.isEmpty()) fail("请填写打印机名称")
    val usage = p.str("usage")
    if (usage !in usages) fail("打印机用途不正确")
    row.addProperty("name", name); row.addProperty("usage", usage)
    row.addProperty("conn", p.str("conn", "net")); row.addProperty("address", p.str("address").trim())
    row.addProperty("port", p.int("port", 9100)); row.addProperty("paper", p.int("paper", 58))
    row.addProperty("copies", p.int("copies", 1)); row.addProperty("autoPrint", p.bool("autoPrint", true))
    row.addProperty("classes", p.str("classes")); row.addProperty("dishes", p.str("dishes"))
    row.addProperty("enabled", p.bool("enabled", true)); row.addProperty("isDefault", p.bool("isDefault", false))
    // The app doesn't send an encoding: the back end keeps GBK, the character set of the shop's printers.
    if (!row.has("encoding")) row.addProperty("encoding", "gbk")
}

/** One default per usage: a new default clears the others of its usage. */
private fun Call.oneDefault(row: JsonObject) {
    if (row.bool("isDefault", false)) rows("printers")
        .filter { it !== row && it.str("usage") == row.str("usage") }.forEach { it.addProperty("isDefault", false) }
}

internal fun PosServer.printerEndpoints() {
    on("printerList") { c ->
        val list = c.rows("printers").sortedWith(compareBy({ it.int("sort") }, { it.int("id") }))
            .map { it.deepCopy().apply { remove("companyid") } }
        json("list" to list, "empty" to if (list.isEmpty()) 1 else 0)
    }

    /** id "" (or not a number) adds a printer, else edits that one. */
    on("printerSave") { c ->
        val p = c.body.getAsJsonObject("printer") ?: fail("参数不正确")
        val id = p.str("id").toIntOrNull() ?: 0
        val row = if (id > 0) c.row("printers", id) ?: fail("打印机不存在或已删除") else JsonObject()
        fill(row, p)
        if (id <= 0) { row.addProperty("sort", c.rows("printers").size + 1); c.add("printers", row) }
        c.oneDefault(row)
        json("id" to row.int("id"))
    }

    on("printerDelete") { c ->
        val row = c.row("printers", c.str("id").toIntOrNull() ?: 0) ?: fail("打印机不存在或已删除")
        table("printers").remove(row)
        null
    }

    /** The one-time upload of a device's local printers into an empty store. */
    on("printerSync") { c ->
        if (c.rows("printers").isNotEmpty()) fail("本店已有打印机配置，无需同步")
        val list = c.arr("list").objs()
        list.forEach { p ->
            val row = JsonObject(); fill(row, p)
            row.addProperty("sort", c.rows("printers").size + 1)
            c.oneDefault(c.add("printers", row))
        }
        json("n" to list.size)
    }

    /** Queues an ESC/POS job (Base64) for a cloud printer of the caller's store. */
    on("cloudPrint") { c ->
        val device = c.str("device").trim()
        if (c.rows("printers").none { it.str("conn") == "cloud" && it.str("address") == device })
            fail("云打印设备 $device 未绑定本店")
        if (c.str("data").isEmpty()) fail("云打印内容为空")
        val job = c.add("cloud_jobs", json("device" to device, "name" to c.str("name"), "paper" to c.int("paper", 58),
            "copies" to c.int("copies", 1), "data" to c.str("data"), "time" to PosServer.now()))
        json("jobid" to job.int("id"))
    }
}
