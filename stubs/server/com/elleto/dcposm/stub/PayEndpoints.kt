// Stand-in POS server: pay endpoints — taking payment for an order (one or several legs), the store's
// own pay ways, marking member coupons used, and the list of unfinished fast orders.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject

/** Payment codes as the gateways issue them: WeChat 18 digits from 10-15, Alipay 16-24 digits from 25-30. */
private val wechatCode = Regex("^1[0-5]\\d{16}$")
private val alipayCode = Regex("^(2[5-9]|30)\\d{14,22}$")

internal fun PosServer.payEndpoints() {
    /**
     * pays = [{method, amount, member_phone (balance), auth_code (wechat/alipay), custom_name, note (custom)}];
     * discount = coupon discount taken off the total. Every leg is checked before any is applied.
     */
    on("payOrder") { c ->
        val o = c.order(c.int("orderid"))
        if (o.int("pay_status") == 1) fail("订单已结账，请勿重复收款")
        if (o.int("status") == 9) fail("订单已作废")
        c.checkVersion(o)
        val discount = money(c.dbl("discount"))
        val payable = money(orderTotal(o) - discount).coerceAtLeast(0.0)
        val legs = c.arr("pays").objs().filter { it.dbl("amount") > 0 }
        val members = LinkedHashMap<Int, Pair<JsonObject, Double>>()   // userid -> member, amount taken
        for (p in legs) {
            val amount = money(p.dbl("amount"))
            when (p.str("method")) {
                "balance" -> {
                    val m = c.memberByPhone(p.str("member_phone")) ?: fail("未找到该会员")
                    val used = money((members[m.int("userid")]?.second ?: 0.0) + amount)
                    if (used > m.dbl("balance") + 0.001) fail("会员余额不足，当前余额 ¥%.2f".format(m.dbl("balance")))
                    members[m.int("userid")] = m to used
                }
                "wechat" -> if (!wechatCode.matches(p.str("auth_code"))) fail("微信付款码无效，请让顾客刷新付款码后重扫")
                "alipay" -> if (!alipayCode.matches(p.str("auth_code"))) fail("支付宝付款码无效，请让顾客刷新付款码后重扫")
                "cash", "custom" -> {}
                else -> fail("不支持的支付方式：${p.str("method")}")
            }
        }
        val received = money(legs.sumOf { it.dbl("amount") })
        if (received < payable - 0.001) fail("收款金额不足，应收 ¥%.2f，还差 ¥%.2f".format(payable, payable - received))
        val now = PosServer.now()
        members.values.forEach { (m, used) ->
            m.addProperty("balance", money(m.dbl("balance") - used))
            m.addProperty("total", money(m.dbl("total") + used))
            c.add("member_logs", json("userid" to m.int("userid"), "exchange" to used, "remain" to m.dbl("balance"),
                "type" to "sub", "brief" to "消费抵扣 订单 ${o.str("code")}", "orderid" to o.int("orderid"),
                "create_time" to now))
        }
        val details = o.arr("pay_details")
        legs.forEach { p ->
            val method = p.str("method")
            val text = if (method == "custom") p.str("custom_name").ifEmpty { "自定义" } else payMethodTexts[method] ?: method
            details.add(json("method" to method, "method_text" to text, "amount" to money(p.dbl("amount")),
                "note" to p.str("note"), "create_time" to now))
        }
        o.addProperty("discount", money(o.dbl("discount") + discount))
        o.addProperty("pay_status", 1); o.addProperty("status", 4); o.addProperty("need_pay", 0)
        o.addProperty("pay_amount", payable); o.addProperty("pay_time", now)
        touch(o)
        // The table is freed with the order: a paid order no longer holds it (see tableOrder / tableStatus).
        json("orderid" to o.int("orderid"), "total" to payable, "pay_amount" to received,
            "change" to money(received - payable), "pay_method" to legs.map { it.str("method") }.distinct().joinToString(","),
            "pay_time" to now)
    }

    on("payWayList") { c ->
        json("list" to c.rows("pay_ways").sortedBy { it.int("sort") }.map { w ->
            json("id" to w.int("id"), "name" to w.str("name"), "enabled" to w.int("enabled"), "sort" to w.int("sort"))
        }, "is_owner" to (if (c.me.int("role") == 3) 1 else 0))
    }

    /** Marks the member coupons [coupon_ids] used by order [orderid]; coupons no longer usable are skipped. */
    on("useMemberCoupon") { c ->
        val o = c.order(c.int("orderid"))
        val ids = c.arr("coupon_ids").map { it.asInt }
        var used = 0
        c.rows("coupons").filter { it.int("id") in ids && couponUsable(it) }.forEach {
            it.addProperty("status", 1); it.addProperty("use_orderid", o.int("orderid"))
            it.addProperty("use_time", PosServer.now()); used++
        }
        json("used" to used)
    }

    /** Fast orders not yet paid or cancelled, newest first. */
    on("fastList") { c ->
        json("list" to c.rows("orders").filter { it.int("tableid") == 0 && it.isOpenOrder() }.reversed().map { o ->
            json("orderid" to o.int("orderid"), "code" to o.str("code"), "pick_no" to o.str("pick_no"),
                "total" to orderTotal(o), "food_total" to foodTotal(o),
                "item_count" to o.arr("items").objs().sumOf { it.int("quantity") }, "staff_name" to o.str("staff_name"),
                "submitted" to (if (o.str("notify_time").isNotEmpty()) 1 else 0), "create_time" to o.str("create_time"))
        })
    }
}
