// Stand-in POS server: table endpoints (floor view, open / move / merge / lock / clear / edit a table),
// batch import of tables, and the text parser that importText / importAsr share for tables and dishes.
// importAsr is a plain stand-in: no speech recognition here, it parses the transcript set in asrTranscript.
package com.elleto.dcposm.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * importAsr is a plain stand-in: speech recognition can't be had here, so it recognises nothing
 * from the uploaded recording and takes this transcript instead (set it from a run or a test),
 * then parses it exactly as importText parses typed text.
 */
var asrTranscript: String = ""

private val tableStatusTexts = mapOf(1 to "空闲", 2 to "就餐中", 3 to "待结账", 5 to "已锁定")

private fun tn(t: JsonObject) = t.str("name").ifEmpty { t.str("code") }

private fun Call.table(id: Int): JsonObject =
    row("tables", id)?.takeIf { it.int("enable", 1) == 1 } ?: fail("桌台不存在")

/** The shift running now, else the default shift, else 0 (as the app's auto mode picks it). */
private fun Call.currentScheduleId(): Int {
    val list = rows("schedules").filter { it.int("status") == 1 }.sortedBy { it.int("sort") }
    return (list.firstOrNull { isNow(it) } ?: list.firstOrNull { it.int("is_default") == 1 })?.int("id") ?: 0
}

/** An open order of another shift than [sid] (过班未结): shown, but it no longer holds the table in [sid]. */
private fun legacyOf(o: JsonObject?, sid: Int) = o != null && sid > 0 && o.int("schedule_id").let { it > 0 && it != sid }

/** One table as the app's TableItem reads it, for shift [sid] (0 = all shifts). */
private fun Call.tableView(t: JsonObject, sid: Int): JsonObject {
    val v = t.deepCopy(); v.remove("companyid")
    val o = tableOrder(t.int("id"))
    val legacy = legacyOf(o, sid)
    val cur = if (legacy) null else o
    val status = if (legacy) 1 else tableStatus(t)
    v.addProperty("status", status)
    v.addProperty("status_text", if (legacy) "过班未结" else tableStatusTexts[status] ?: "")
    v.addProperty("orderid", cur?.int("orderid") ?: 0)
    v.addProperty("has_item", if (cur != null && cur.arr("items").size() > 0) 1 else 0)
    v.addProperty("seat_num_now", cur?.int("seat_num") ?: 0)
    v.addProperty("amount", if (cur == null) 0.0 else orderTotal(cur))
    v.addProperty("schedule_id", cur?.int("schedule_id") ?: 0)
    v.addProperty("schedule_name", cur?.let { row("schedules", it.int("schedule_id"))?.str("name") } ?: "")
    v.addProperty("legacy", if (legacy) 1 else 0)
    v.addProperty("legacy_code", if (legacy) o!!.str("code") else "")
    v.addProperty("legacy_amount", if (legacy) orderTotal(o!!) else 0.0)
    v.addProperty("open_time", cur?.str("create_time") ?: "")
    val min = if (cur == null) 0 else minutesSince(cur.str("create_time"))
    v.addProperty("open_minutes", min)
    v.addProperty("duration_text", if (cur == null) "" else durationText(min))
    v.addProperty("staff_name", cur?.str("staff_name") ?: "")
    return v
}

internal fun PosServer.tableEndpoints() {
    on("getTables") { c ->
        val sid = c.int("schedule_id")
        val all = c.rows("tables").filter { it.int("enable", 1) == 1 }
        val area = c.str("area")
        val list = all.filter { area.isEmpty() || it.str("area") == area }.map { c.tableView(it, sid) }
        fun count(s: Int) = list.count { it.int("status") == s }
        json("list" to list,
            "stat" to json("total" to list.size, "idle" to count(1), "dining" to count(2), "waitpay" to count(3), "locked" to count(5)),
            "areas" to all.map { it.str("area") }.filter { it.isNotEmpty() }.distinct(),
            "schedule_id" to sid, "legacy_count" to list.count { it.int("legacy") == 1 },
            "lock_notes" to c.rows("tables").map { it.str("lock_note") }.filter { it.isNotEmpty() }.distinct())
    }
    /** Code 5: the table already holds an open order of this shift; force = 1 opens a new one anyway. */
    on("openTable") { c ->
        val t = c.table(c.int("tableid"))
        if (t.int("locked") == 1) fail("「${tn(t)}」已锁定，请先解锁")
        val seat = c.int("seat_num")
        if (seat !in 1..99) fail("请输入就餐人数")
        val sid = c.int("schedule_id").takeIf { it > 0 } ?: c.currentScheduleId()
        val old = c.tableOrder(t.int("id"))
        if (old != null) {
            if (!legacyOf(old, sid) && c.int("force") != 1)
                fail("「${tn(t)}」已有一张进行中的订单（${old.str("code")}），可能是别的设备刚开的台", 5)
            // The old order stays open in the order centre but no longer holds the table.
            old.addProperty("released", 1); touch(old)
        }
        c.orderView(c.newOrder(t, seat, c.int("mode", 1), sid))
    }
    on("changeTable") { c ->
        val o = c.order(c.int("orderid"))
        if (!o.isOpenOrder()) fail("订单已结束，不能转台")
        val t = c.table(c.int("tableid"))
        if (t.int("id") == o.int("tableid")) fail("已经在「${tn(t)}」了")
        if (t.int("locked") == 1) fail("「${tn(t)}」已锁定，不能转入")
        if (c.tableOrder(t.int("id")) != null) fail("「${tn(t)}」正在就餐，请选空闲桌台")
        o.addProperty("tableid", t.int("id")); touch(o)
        c.orderView(o)
    }
    on("mergeTable") { c ->
        val from = c.table(c.int("from_tableid")); val to = c.table(c.int("to_tableid"))
        if (from.int("id") == to.int("id")) fail("不能并到同一张桌台")
        val src = c.tableOrder(from.int("id")) ?: fail("「${tn(from)}」没有进行中的订单")
        val dst = c.tableOrder(to.int("id")) ?: fail("「${tn(to)}」是空闲桌台，不能并台，请改用转台")
        src.arr("items").forEach { dst.arr("items").add(it.deepCopy()) }
        dst.addProperty("seat_num", dst.int("seat_num") + src.int("seat_num")); touch(dst)
        src.add("items", JsonArray()); src.addProperty("status", 9)
        src.addProperty("remark", "已并入 ${dst.str("code")}"); touch(src)
        c.orderView(dst)
    }
    on("lockTable") { c ->
        val t = c.table(c.int("tableid"))
        if (c.tableOrder(t.int("id")) != null) fail("就餐中的桌台不能锁定")
        if (t.int("locked") == 1) fail("「${tn(t)}」已经锁定了")
        t.addProperty("locked", 1); t.addProperty("lock_note", c.str("note").trim())
        t.addProperty("lock_time", PosServer.now()); t.addProperty("lock_staff", c.me.str("name"))
        null
    }
    on("unlockTable") { c ->
        val t = c.table(c.int("tableid"))
        if (t.int("locked") != 1) fail("「${tn(t)}」没有锁定")
        t.addProperty("locked", 0); t.addProperty("lock_note", "")
        t.addProperty("lock_time", ""); t.addProperty("lock_staff", "")
        null
    }
    on("clearTable") { c ->
        val t = c.table(c.int("tableid"))
        val o = c.tableOrder(t.int("id")) ?: fail("「${tn(t)}」没有进行中的订单")
        if (o.arr("items").size() > 0) fail("该桌已点菜，清台前需先结账")
        o.addProperty("status", 9); o.addProperty("remark", "清台撤销"); touch(o)
        null
    }
    on("saveTable") { c ->
        val t = c.row("tables", c.int("id")) ?: fail("桌台不存在")
        val name = c.str("name").trim(); val area = c.str("area").trim(); val seat = c.int("seat_num")
        if (name.isEmpty()) fail("请输入桌台名称")
        if (seat !in 1..99) fail("标准人数请填 1-99")
        if (area.isEmpty()) fail("请选择位置")
        if (c.rows("tables").any { it.int("id") != t.int("id") && it.str("name") == name }) fail("桌台名称「$name」已存在")
        t.addProperty("name", name); t.addProperty("seat_num", seat); t.addProperty("area", area)
        json("id" to t.int("id"), "enable" to t.int("enable", 1))
    }
    on("importText") { c -> c.importRows(c.str("type"), c.str("text").trim()) }
    on("importAsr") { c ->
        val f = c.files["file"] ?: fail("没有收到录音")
        if (f.bytes.size <= 44) fail("录音是空的，请再说一遍")
        c.importRows(c.str("type"), asrTranscript.trim(), allowEmpty = true)
    }
    on("saveTableBatch") { c ->
        val failed = ArrayList<JsonObject>(); val areas = LinkedHashSet<String>()
        var created = 0; var skipped = 0
        for (r in c.arr("tables").objs()) {
            val name = r.str("name").trim(); val area = r.str("area").trim()
            when {
                name.isEmpty() -> skipped++
                area.isEmpty() -> failed += json("name" to name, "msg" to "没填区域")
                c.rows("tables").any { it.str("name") == name } -> failed += json("name" to name, "msg" to "桌台名称已存在")
                else -> {
                    val seat = r.int("seat_num").takeIf { it in 1..99 } ?: 4
                    c.add("tables", json("code" to name, "name" to name, "area" to area, "seat_num" to seat, "enable" to 1,
                        "locked" to 0, "lock_note" to "", "lock_time" to "", "lock_staff" to ""))
                    created++; areas += area
                }
            }
        }
        json("created" to created, "failed" to failed.size, "skipped" to skipped, "areas" to areas.toList(), "failed_list" to failed)
    }
}

private fun Call.importRows(type: String, text: String, allowEmpty: Boolean = false): JsonObject {
    if (text.isEmpty() && !allowEmpty) fail("请先输入内容")
    val items = when (type) {
        "table" -> parseTables(text, rows("tables").map { it.str("area") })
        "dish" -> parseDishes(text)
        else -> fail("不支持的导入类型")
    }
    return json("items" to items, "text" to text, "type" to type, "count" to items.size)
}

// ---- 文字整理：把一段手写或口述的话拆成桌台行 / 菜品行 ----

private const val SEPS = " \t\r\n，,、。；;！!？?（）()"
private val cnDigits = mapOf('零' to 0, '一' to 1, '二' to 2, '两' to 2, '三' to 3, '四' to 4, '五' to 5,
    '六' to 6, '七' to 7, '八' to 8, '九' to 9)
private val cnNum = Regex("[零一二两三四五六七八九十百]+(?=\\s*(?:人|位|座|号|元|块))")
private val cnJiao = Regex("(\\d+)\\s*块([一二两三四五六七八九])毛?")
private val commonAreas = listOf("大厅", "大堂", "包间", "包厢", "雅间", "露台", "户外", "外摆", "卡座", "吧台", "一楼", "二楼", "三楼")
private val fillers = setOf("有", "和", "还有", "以及", "另外", "再", "是", "共", "各", "每桌", "每张", "都是", "桌", "张", "台", "的", "到", "至")
private val leadFillers = listOf("还有", "以及", "另外")
private val range = Regex("([A-Za-z]*)(\\d+)(号桌|号|桌)?\\s*(?:-|~|～|—|到|至)\\s*([A-Za-z]*)(\\d+)(号桌|号|桌)?")
private val seatRe = Regex("(\\d+)\\s*(?:人|位|座)(?:桌|台|位)?")
private val areaColon = Regex("([^\\s\\d，,、。；;:：]+)\\s*[:：]")
private val areaWord = Regex("[A-Za-z]?[\\u4e00-\\u9fff]{0,3}区")
private val nameRe = Regex("[A-Za-z]*\\d+(?:号桌|号)?|[A-Za-z]+\\d*")
private val wordRe = Regex("[^\\s\\dA-Za-z，,、。；;！!？?（）():：]+")
private val dishRe = Regex("([^\\d\\s¥￥:：]+?)\\s*[:：]?\\s*[¥￥]?\\s*(\\d+(?:\\.\\d+)?)\\s*(?:元|块钱|块)?")
private val dishTails = listOf("售价", "价格", "每份", "一份", "卖")

/** A Chinese number below a thousand: 十二 → 12, 三十八 → 38, 一百零五 → 105. */
private fun cnNumber(s: String): Int {
    var total = 0; var cur = 0
    for (ch in s) when (ch) {
        '十' -> { total += (if (cur == 0) 1 else cur) * 10; cur = 0 }
        '百' -> { total += (if (cur == 0) 1 else cur) * 100; cur = 0 }
        else -> cur = cnDigits[ch] ?: 0
    }
    return total + cur
}

/** Chinese numbers before a unit become digits (with a space, so 「A05四人」 stays apart); 两块五 → 2.5元. */
private fun digits(s: String): String =
    cnNum.replace(s) { " " + cnNumber(it.value) }.replace(cnJiao) { "${it.groupValues[1]}.${cnDigits[it.groupValues[2][0]]}元" }

private fun Regex.at(s: String, i: Int): MatchResult? = find(s, i)?.takeIf { it.range.first == i }

/**
 * Tables: 「大厅 A01-A05 4人，包间：牡丹厅 10人」. An area (a known one, 「xx：」 or 「x区」) holds for
 * the names after it; a seat count is given to the names since the previous count; a range like
 * A01-A05 or 1号桌到5号桌 expands.
 */
internal fun parseTables(raw: String, areas: List<String>): List<JsonObject> {
    val s = digits(raw)
    val known = (areas.filter { it.isNotEmpty() } + commonAreas).distinct().sortedByDescending { it.length }
    val out = ArrayList<JsonObject>()
    var area = ""; var from = 0; var i = 0
    fun add(name: String) { if (out.none { it.str("name") == name }) out += json("name" to name, "area" to area, "seat_num" to 0) }
    while (i < s.length) {
        if (s[i] in SEPS) { i++; continue }
        val k = known.firstOrNull { s.startsWith(it, i) }
        if (k != null) { area = k; from = out.size; i += k.length; if (i < s.length && s[i] in ":：") i++; continue }
        val ac = areaColon.at(s, i)
        if (ac != null) { area = ac.groupValues[1]; from = out.size; i += ac.value.length; continue }
        val r = range.at(s, i)?.takeIf { it.groupValues[4].isEmpty() || it.groupValues[4] == it.groupValues[1] }
        if (r != null) {
            val g = r.groupValues
            val a = g[2].toInt(); val b = g[5].toInt()
            val width = if (g[2].startsWith("0")) g[2].length else 0
            if (b >= a && b - a < 200) for (n in a..b) add(g[1] + n.toString().padStart(width, '0') + g[3].ifEmpty { g[6] })
            i += r.value.length; continue
        }
        val st = seatRe.at(s, i)
        if (st != null) {
            for (j in from until out.size) out[j].addProperty("seat_num", st.groupValues[1].toInt())
            from = out.size; i += st.value.length; continue
        }
        val aw = areaWord.at(s, i)
        if (aw != null) { area = aw.value; from = out.size; i += aw.value.length; continue }
        val nm = nameRe.at(s, i) ?: wordRe.at(s, i)
        if (nm == null) { i++; continue }
        // A word runs up to a known area inside it: 「有大厅」 → 「有」, then the area
        val cut = known.mapNotNull { a -> nm.value.indexOf(a).takeIf { it > 0 } }.minOrNull() ?: nm.value.length
        val w = nm.value.substring(0, cut)
        i += w.length
        val name = leadFillers.fold(w) { acc, f -> if (acc.length > f.length) acc.removePrefix(f) else acc }
        if (name !in fillers) add(name)
    }
    return out
}

/** Dishes: 「宫保鸡丁 38元，鱼香肉丝三十二块，米饭」: a name and the price after it; a name with no price gets 0. */
internal fun parseDishes(raw: String): List<JsonObject> {
    val out = ArrayList<JsonObject>()
    fun add(name0: String, price: Double) {
        var name = leadFillers.fold(name0.trim()) { acc, f -> acc.removePrefix(f) }
        dishTails.forEach { if (name.length > it.length) name = name.removeSuffix(it) }
        if (name.isNotEmpty() && name !in fillers) out += json("name" to name, "price" to price)
    }
    for (part in digits(raw).split(Regex("[\\n，,、。；;]+"))) {
        var last = 0
        for (m in dishRe.findAll(part)) {
            part.substring(last, m.range.first).split(Regex("\\s+")).forEach { add(it, 0.0) }
            add(m.groupValues[1], money(m.groupValues[2].toDouble()))
            last = m.range.last + 1
        }
        part.substring(last).split(Regex("\\s+")).forEach { add(it.trim(':', '：'), 0.0) }
    }
    return out
}
