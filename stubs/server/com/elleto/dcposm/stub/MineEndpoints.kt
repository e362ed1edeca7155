// Stand-in POS server: the Mine page's endpoints: the statistics report, shop info and logo, return
// audit, password change. Return requests are rows of "return_applies" (ReturnApply's JSON names plus
// companyid; status 0 pending, 1 approved, 2 rejected).
package com.elleto.dcposm.stub

import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO

private val applyStatusTexts = mapOf(0 to "待审批", 1 to "已通过", 2 to "已驳回")

private fun applyView(a: JsonObject): JsonObject = a.deepCopy().apply {
    remove("companyid"); addProperty("status_text", applyStatusTexts[a.int("status")] ?: "")
}

private fun pct(part: Double, whole: Double): Double = if (whole > 0) money(part * 100 / whole) else 0.0

/** The report over orders made from [start] to [end] (whole days), paid ones counting as takings. */
private fun Call.statReport(): JsonObject {
    val mine = rows("orders")
    val today = LocalDate.now()
    val all = int("all_time") == 1
    val start = when {
        all -> mine.minOfOrNull { it.str("create_time").take(10) }?.let { LocalDate.parse(it) } ?: today
        str("start").isEmpty() -> today
        else -> LocalDate.parse(str("start"))
    }
    val end = if (all || str("end").isEmpty()) today else LocalDate.parse(str("end"))
    val orders = mine.filter { it.str("create_time").take(10).let { d -> d >= start.toString() && d <= end.toString() } }
    val paid = orders.filter { it.int("pay_status") == 1 }
    val net = { o: JsonObject -> o.dbl("pay_amount") - o.dbl("refund_amount") }
    val amount = money(paid.sumOf(net))
    val pays = paid.flatMap { it.arr("pay_details").objs() }
    val payTotal = money(pays.sumOf { it.dbl("amount") })
    val lines = paid.flatMap { it.arr("items").objs() }
    val itemTotal = lines.sumOf { (it.dbl("price") + it.dbl("spec_price")) * it.int("quantity") }
    val sum = json("order_count" to orders.size, "paid_count" to paid.size,
        "canceled_count" to orders.count { it.int("status") == 9 },
        "unpaid_count" to orders.count { it.int("status") != 9 && it.int("pay_status") != 1 },
        "amount" to amount, "should" to money(paid.sumOf { foodTotal(it) + it.dbl("seat_fee") }),
        "discount" to money(paid.sumOf { it.dbl("discount") }), "item_count" to lines.sumOf { it.int("quantity") },
        "avg" to (if (paid.isEmpty()) 0.0 else money(amount / paid.size)), "pay_total" to payTotal)
    // One day is shown by hour, up to two months by day, anything longer by month.
    val days = ChronoUnit.DAYS.between(start, end) + 1
    val unit = if (days <= 1) "hour" else if (days <= 62) "day" else "month"
    val labels: List<String> = when (unit) {
        "hour" -> (0..23).map { "%02d".format(it) }
        "day" -> (0 until days).map { start.plusDays(it).toString().substring(5) }
        else -> generateSequence(start.withDayOfMonth(1)) { it.plusMonths(1) }.takeWhile { it <= end }.map { it.toString().take(7) }.toList()
    }
    val keyOf = { o: JsonObject -> o.str("create_time").let { t -> when (unit) { "hour" -> t.substring(11, 13); "day" -> t.substring(5, 10); else -> t.take(7) } } }
    val points = labels.map { l -> paid.filter { keyOf(it) == l }.let { json("label" to l, "amount" to money(it.sumOf(net)), "count" to it.size) } }
    val payRows = pays.groupBy { it.str("method_text").ifEmpty { payMethodTexts[it.str("method")] ?: it.str("method") } }.map { (name, ps) ->
        json("name" to name, "amount" to money(ps.sumOf { it.dbl("amount") }), "count" to ps.size, "percent" to pct(ps.sumOf { it.dbl("amount") }, payTotal))
    }.sortedByDescending { it.dbl("amount") }
    val items = lines.groupBy { it.str("name") }.map { (name, ls) ->
        val amt = ls.sumOf { (it.dbl("price") + it.dbl("spec_price")) * it.int("quantity") }
        json("name" to name, "quantity" to ls.sumOf { it.int("quantity") }, "amount" to money(amt), "percent" to pct(amt, itemTotal))
    }.sortedByDescending { it.dbl("amount") }
    val staff = paid.groupBy { it.str("staff_name") }.map { (name, os) ->
        json("name" to name, "count" to os.size, "amount" to money(os.sumOf(net)))
    }.sortedByDescending { it.dbl("amount") }
    return json("start" to start.toString(), "end" to end.toString(), "all" to (if (all) 1 else 0), "sum" to sum,
        "pays" to payRows, "trend" to json("unit" to unit, "points" to points), "items" to items, "staff" to staff)
}

internal fun PosServer.mineEndpoints() {
    on("getStatReport") { c -> c.statReport() }

    on("shopInfo") { c ->
        val co = company(c.company)
        json("rest_id" to rest(c.me).int("id"), "name" to co.str("shop_name"), "mode" to co.int("pos_mode", 1),
            "logo" to co.str("logo"), "service_tel" to co.str("service_tel"))
    }
    on("saveShopInfo") { c ->
        if (c.me.int("role") != 3) fail("仅店长可修改店铺信息")
        val name = c.str("name").trim()
        if (name.isEmpty()) fail("请填写店铺名称")
        val mode = c.int("mode", 1)
        if (mode != 1 && mode != 2) fail("点餐模式不正确")
        val co = company(c.company)
        co.addProperty("shop_name", name); co.addProperty("pos_mode", mode)
        co.addProperty("service_tel", c.str("service_tel").trim())
        if (c.has("logo")) co.addProperty("logo", c.str("logo"))
        co.arr("rests").objs().firstOrNull { it.int("id") == c.int("restid") }?.addProperty("mode", mode)
        null
    }
    on("uploadShopLogo") { c ->
        val f = c.files["file"] ?: fail("请选择图片")
        val img = ImageIO.read(ByteArrayInputStream(f.bytes)) ?: fail("图片格式不支持")
        val row = c.add("uploads", json("kind" to "logo", "name" to f.name, "size" to f.bytes.size))
        val picture = "upload/logo/${c.company}_${row.int("id")}.jpg"
        row.addProperty("picture", picture)
        json("url" to "/$picture", "picture" to picture, "width" to img.width, "height" to img.height,
            "size" to f.bytes.size, "src_width" to img.width, "src_height" to img.height, "src_size" to f.bytes.size)
    }

    on("returnApplyList") { c ->
        val status = c.str("status")
        json("list" to c.rows("return_applies").filter { status.isEmpty() || it.int("status") == status.toInt() }
            .sortedByDescending { it.int("id") }.map { applyView(it) })
    }
    /** Approves (the quantity comes off the order's line) or rejects a request, with the approver's own password. */
    on("auditReturn") { c ->
        if (c.str("pwd") != c.me.str("password")) fail("密码错误，请输入本人登录密码")
        val a = c.row("return_applies", c.int("applyid")) ?: fail("退菜申请不存在")
        if (a.int("status") != 0) fail("该申请已处理")
        val o = c.order(a.int("orderid"))
        val pass = c.int("pass") == 1
        if (pass) {
            val line = o.arr("items").objs().firstOrNull { it.int("id") == a.int("itemid") } ?: fail("该菜品已不在订单中")
            val left = line.int("quantity") - a.int("quantity")
            if (left < 0) fail("退菜数量超过已点数量")
            if (left == 0) o.arr("items").remove(line)
            else { line.addProperty("quantity", left); line.addProperty("ordered", minOf(line.int("ordered"), left)) }
            touch(o)
        }
        a.addProperty("status", if (pass) 1 else 2); a.addProperty("audit_staff_name", c.me.str("name"))
        a.addProperty("audit_note", c.str("note")); a.addProperty("audit_time", PosServer.now())
        json("apply" to applyView(a), "order" to c.orderView(o))
    }

    on("changePassword") { c ->
        if (c.str("old_password") != c.me.str("password")) fail("原密码错误")
        val pwd = c.str("new_password")
        if (pwd.length < 6) fail("新密码至少 6 位")
        if (pwd != c.str("confirm_password")) fail("两次输入的新密码不一致")
        c.me.addProperty("password", pwd)
        json("relogin" to 1)
    }
}
