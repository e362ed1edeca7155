// Stand-in POS server: the order model every page shares (tables, ordering, checkout, sales, stats).
// Order status: 1 ordering, 2 sent to the kitchen, 3 held, 4 paid, 9 cancelled; pay_status 1 = paid;
// need_pay 1 = the bill was asked for. Table status: 1 idle, 2 dining, 3 waiting to pay, 5 locked.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val statusTexts = mapOf(1 to "点餐中", 2 to "已下单", 3 to "已挂单", 4 to "已完成", 9 to "已作废")
val payMethodTexts = mapOf("cash" to "现金", "wechat" to "微信", "alipay" to "支付宝", "balance" to "会员余额",
    "card" to "刷卡", "coupon" to "优惠券")

/** Orders that still hold their table: not paid, not cancelled. */
fun JsonObject.isOpenOrder(): Boolean = int("pay_status") == 0 && int("status") != 9

internal fun Call.order(id: Int): JsonObject = row("orders", id, "orderid") ?: fail("订单不存在")

/** The open order on table [tableId], if any (released = 1: still open, but a reopen took the table). */
internal fun Call.tableOrder(tableId: Int): JsonObject? =
    rows("orders").firstOrNull { it.int("tableid") == tableId && it.isOpenOrder() && it.int("released") == 0 }

/** Refuses a stale version (an app sends -1 when it has none). */
internal fun Call.checkVersion(o: JsonObject) {
    val v = int("version", -1)
    if (v >= 0 && v != o.int("version")) fail("订单已被修改，请刷新后重试", 409)
}

/** Records a change: bumps the version. */
internal fun touch(o: JsonObject) = o.addProperty("version", o.int("version") + 1)

internal fun Call.newOrder(table: JsonObject?, seat: Int, mode: Int, scheduleId: Int = 0): JsonObject {
    val seq = rows("orders").size + 1
    val o = json("version" to 1, "code" to "DC" + java.time.LocalDate.now().toString().replace("-", "") + "%04d".format(seq),
        "tableid" to (table?.int("id") ?: 0), "seat_num" to seat, "status" to 1, "pay_status" to 0, "need_pay" to 0,
        "mode" to mode, "pick_no" to (if (table == null) "%03d".format(seq) else ""), "staff_name" to me.str("name"),
        "schedule_id" to scheduleId, "discount" to 0.0, "seat_fee" to 0.0, "remark" to "", "create_time" to PosServer.now(),
        "pay_time" to null, "pay_amount" to 0.0, "refund_amount" to 0.0, "refund_time" to "",
        "pay_details" to emptyList<Any>(), "items" to emptyList<Any>(), "added_items" to emptyList<Any>())
    return add("orders", o, "orderid")
}

/** A new order line id, unique across all orders. */
internal fun PosServer.nextItemId(): Int =
    (rows("orders").flatMap { it.arr("items").objs() }.maxOfOrNull { it.int("id") } ?: 0) + 1

/** A new line of [qty] × [dish]; [ordered] of them already sent to the kitchen. */
internal fun PosServer.newItem(dish: JsonObject, qty: Int, ordered: Int = 0, options: String = "", specPrice: Double = 0.0): JsonObject =
    json("id" to nextItemId(), "productid" to dish.int("id"), "name" to dish.str("name"), "picture" to dish.str("picture"),
        "img_url" to imgUrl(dish.str("picture")), "price" to dish.dbl("price"), "spec_price" to specPrice, "quantity" to qty,
        "ordered" to ordered, "options" to options, "note" to "")

internal fun foodTotal(o: JsonObject): Double =
    money(o.arr("items").objs().sumOf { (it.dbl("price") + it.dbl("spec_price")) * it.int("quantity") })

/** What the customer owes: food and seat fee less the discount. */
internal fun orderTotal(o: JsonObject): Double = money(foodTotal(o) + o.dbl("seat_fee") - o.dbl("discount"))

private val timeFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

internal fun minutesSince(time: String): Int =
    if (time.isEmpty()) 0 else Duration.between(LocalDateTime.parse(time, timeFmt), LocalDateTime.now()).toMinutes().toInt()

internal fun durationText(min: Int): String = if (min >= 60) "${min / 60}小时${min % 60}分" else "${min}分钟"

/** The order as the app's OrderDetail reads it. */
internal fun Call.orderView(o: JsonObject): JsonObject {
    val v = o.deepCopy(); v.remove("companyid")
    val t = row("tables", o.int("tableid"))
    v.addProperty("table_name", t?.str("name") ?: ""); v.addProperty("table_code", t?.str("code") ?: "")
    v.addProperty("area", t?.str("area") ?: "")
    v.arr("items").objs().forEach {
        it.addProperty("subtotal", money((it.dbl("price") + it.dbl("spec_price")) * it.int("quantity")))
    }
    v.addProperty("food_total", foodTotal(o)); v.addProperty("total", orderTotal(o))
    v.addProperty("item_count", o.arr("items").objs().sumOf { it.int("quantity") })
    v.addProperty("status_text", statusTexts[o.int("status")] ?: "")
    val pays = o.arr("pay_details").objs()
    v.addProperty("pay_method", pays.map { it.str("method") }.distinct().joinToString(","))
    v.addProperty("pay_method_text", pays.map { it.str("method_text") }.distinct().joinToString("+"))
    v.addProperty("refund_remain", money(o.dbl("pay_amount") - o.dbl("refund_amount")))
    v.addProperty("refund_status", when { o.dbl("refund_amount") <= 0 -> 0; o.dbl("refund_amount") < o.dbl("pay_amount") -> 1; else -> 2 })
    val min = if (o.isOpenOrder()) minutesSince(o.str("create_time")) else 0
    v.addProperty("open_minutes", min); v.addProperty("duration_text", durationText(min))
    return v
}

/** Table status from its lock and its open order. */
internal fun Call.tableStatus(t: JsonObject): Int {
    if (t.int("locked") == 1) return 5
    val o = tableOrder(t.int("id")) ?: return 1
    return if (o.int("need_pay") == 1) 3 else 2
}

internal fun PosServer.orderCoreEndpoints() {
    /** An order by id, else the open order of a table. */
    on("getOrder") { c ->
        val id = c.int("orderid")
        val o = if (id > 0) c.order(id) else c.tableOrder(c.int("tableid")) ?: fail("该桌暂无订单")
        c.orderView(o)
    }
}
