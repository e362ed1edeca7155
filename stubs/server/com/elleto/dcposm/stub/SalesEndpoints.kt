// Stand-in POS server: sales endpoints (the orders page: order list, refunds, cancelling).
// Refunds are kept in the "refunds" table, one row per refund; each pay leg records what has gone
// back through it in its "refunded" field.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject
import java.time.LocalDate

/** Whether order [o] is in list filter [status] (all, unpaid, paid, refund, canceled). */
private fun inStatus(o: JsonObject, status: String): Boolean = when (status) {
    "unpaid" -> o.isOpenOrder()
    "paid" -> o.int("pay_status") == 1
    "refund" -> o.dbl("refund_amount") > 0
    "canceled" -> o.int("status") == 9
    else -> true
}

/** The member a "balance" pay leg was taken from: by the phone the app sent, else by userid. */
private fun Call.legMember(leg: JsonObject): JsonObject? = rows("members").firstOrNull {
    (leg.str("member_phone").isNotEmpty() && it.str("phone") == leg.str("member_phone")) ||
        (leg.int("userid") > 0 && it.int("userid") == leg.int("userid"))
}

internal fun PosServer.salesEndpoints() {
    on("getOrderList") { c ->
        val all = c.int("all_time") == 1
        val start = if (all) "" else c.str("start").ifEmpty { LocalDate.now().toString() }
        val end = if (all) "" else c.str("end").ifEmpty { start }
        val kw = c.str("keyword").trim()
        val list = c.rows("orders").filter { o ->
            val day = o.str("create_time").take(10)
            val t = c.row("tables", o.int("tableid"))
            (all || (day >= start && day <= end)) && inStatus(o, c.str("status")) &&
                (kw.isEmpty() || listOf(o.str("code"), o.str("pick_no"), t?.str("name") ?: "", t?.str("code") ?: "")
                    .any { it.contains(kw, ignoreCase = true) })
        }.sortedWith(compareByDescending<JsonObject> { it.str("create_time") }.thenByDescending { it.int("orderid") })
        val size = c.int("size", 20).coerceAtLeast(1)
        val pages = ((list.size + size - 1) / size).coerceAtLeast(1)
        val page = c.int("page", 1).coerceIn(1, pages)
        val rows = list.drop((page - 1) * size).take(size).map { o ->
            c.orderView(o).apply { remove("items"); remove("pay_details"); remove("added_items") }
        }
        // 汇总：条数与实收（已付减已退）
        val amount = money(list.filter { it.int("pay_status") == 1 }.sumOf { it.dbl("pay_amount") - it.dbl("refund_amount") })
        json("list" to rows, "total" to list.size, "page" to page, "size" to size, "pages" to pages,
            "start" to start, "end" to end, "stat" to json("count" to list.size, "amount" to amount))
    }

    on("getRefundList") { c ->
        c.order(c.int("orderid"))
        json("list" to c.rows("refunds").filter { it.int("orderid") == c.int("orderid") }
            .sortedByDescending { it.int("id") }.map { it.deepCopy().apply { remove("companyid") } })
    }

    on("refundOrder") { c ->
        val o = c.order(c.int("orderid"))
        if (o.int("pay_status") != 1) fail("订单未支付，不能退款")
        val amount = money(c.dbl("amount"))
        if (amount <= 0) fail("退款金额不正确")
        val remain = money(o.dbl("pay_amount") - o.dbl("refund_amount"))
        if (remain <= 0) fail("该订单已全额退款")
        if (amount > remain) fail("退款金额超过可退金额 ¥%.2f".format(remain))
        // 按支付明细顺序原路退回，每笔最多退到其未退部分
        var left = amount
        val legs = ArrayList<JsonObject>()
        for (leg in o.arr("pay_details").objs()) {
            if (left <= 0) break
            val part = money(minOf(left, leg.dbl("amount") - leg.dbl("refunded")))
            if (part <= 0) continue
            leg.addProperty("refunded", money(leg.dbl("refunded") + part)); left = money(left - part); legs += leg
            if (leg.str("method") == "balance") c.legMember(leg)?.let { m ->
                m.addProperty("balance", money(m.dbl("balance") + part))
                c.add("member_logs", json("userid" to m.int("userid"), "exchange" to part, "remain" to m.dbl("balance"),
                    "type" to "add", "brief" to "订单退款 " + o.str("code"), "create_time" to PosServer.now()))
            }
        }
        val channel = legs.map { it.str("method") }.distinct().joinToString(",")
        val channelText = legs.map { it.str("method_text").ifEmpty { payMethodTexts[it.str("method")] ?: "" } }.distinct().joinToString("+")
        o.addProperty("refund_amount", money(o.dbl("refund_amount") + amount))
        o.addProperty("refund_time", PosServer.now()); touch(o)
        val r = c.add("refunds", json("orderid" to o.int("orderid"),
            "refund_no" to "RF" + PosServer.now().filter { it.isDigit() } + "%03d".format(c.rows("refunds").size + 1),
            "amount" to amount, "channel" to channel, "channel_text" to channelText, "status" to 1,
            "reason" to c.str("reason"), "staff_name" to c.me.str("name"), "create_time" to PosServer.now()))
        val v = c.orderView(o)
        json("refund_no" to r.str("refund_no"), "amount" to amount, "channel" to channel, "channel_text" to channelText,
            "refund_amount" to o.dbl("refund_amount"), "refund_status" to v.int("refund_status"), "remain" to v.dbl("refund_remain"))
    }

    on("cancelOrder") { c ->
        val o = c.order(c.int("orderid"))
        c.checkVersion(o)
        if (o.int("pay_status") == 1) fail("订单已支付，不能作废，请走退款")
        if (o.int("status") == 9) fail("订单已作废")
        if (c.str("reason").isBlank()) fail("请填写作废原因")
        // 作废后订单不再占用桌台（isOpenOrder 为 false）
        o.addProperty("status", 9); o.addProperty("cancel_reason", c.str("reason").trim())
        o.addProperty("cancel_time", PosServer.now()); o.addProperty("cancel_staff", c.me.str("name"))
        touch(o)
        c.orderView(o)
    }
}
