// Stand-in POS server: members, their coupons, balance and money log.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject

internal fun Call.memberByPhone(phone: String): JsonObject? = rows("members").firstOrNull { it.str("phone") == phone }

/** A member as MemberInfo reads it, with the count of coupons still usable. */
internal fun Call.memberView(m: JsonObject): JsonObject = m.deepCopy().apply {
    remove("companyid")
    addProperty("coupons", rows("coupons").count { it.int("userid") == m.int("userid") && couponUsable(it) })
}

internal fun couponUsable(c: JsonObject): Boolean =
    c.int("status") == 0 && (c.str("expire_time").isEmpty() || c.str("expire_time") >= PosServer.now())

/** A page of [all] as the app's *ListData reads it: list, total, page, size. */
private fun Call.page(all: List<JsonObject>, view: (JsonObject) -> JsonObject = { it }): JsonObject {
    val size = int("size", 20).coerceAtLeast(1); val page = int("page", 1).coerceAtLeast(1)
    return json("list" to all.drop((page - 1) * size).take(size).map(view), "total" to all.size, "page" to page, "size" to size)
}

/** Writes one money-log row of [m] (MemberLog's fields); [exchange] is the amount, [type] "add" or "minus". */
internal fun Call.memberLog(m: JsonObject, exchange: Double, type: String, brief: String): JsonObject =
    add("member_logs", json("userid" to m.int("userid"), "exchange" to money(exchange), "remain" to m.dbl("balance"),
        "type" to type, "brief" to brief, "create_time" to PosServer.now()))

/** Tops up [m] by [amount]: the last rule (by amount) it reaches adds its gift and issues its coupons; logged. */
private fun Call.recharge(m: JsonObject, amount: Double, channel: String): JsonObject {
    if (amount <= 0) fail("充值金额必须大于 0")
    val rule = rows("recharge_rules").sortedBy { it.dbl("amount") }.lastOrNull { amount + 0.001 >= it.dbl("amount") }
    val gift = rule?.dbl("gift_amount") ?: 0.0
    val before = m.dbl("balance")
    m.addProperty("balance", money(before + amount + gift))
    val n = if (rule != null && rule.str("coupon_name").isNotEmpty()) rule.int("coupon_num") else 0
    val coupons = List(n) {
        add("coupons", json("userid" to m.int("userid"), "coupon_id" to rule!!.int("coupon_id"), "name" to rule.str("coupon_name"),
            "type" to 1, "product_id" to 0, "product_name" to "", "free_num" to 1, "source" to "充值赠送", "status" to 0,
            "get_time" to PosServer.now(), "expire_time" to "", "use_orderid" to 0, "use_time" to ""))
    }
    val giftText = if (gift > 0) " ¥" + "%.2f".format(gift) else ""
    val ruleText = if (rule == null) "" else "充 ${rule.dbl("amount").toInt()} 送$giftText" +
        (if (n > 0) " ${rule.str("coupon_name")}×$n" else "")
    memberLog(m, amount + gift, "add", "充值（$channel）" + (if (gift > 0) "，含赠送$giftText" else ""))
    return json("userid" to m.int("userid"), "before" to before, "after" to m.dbl("balance"), "channel" to channel,
        "money" to money(amount), "gift_amount" to gift, "coupons" to coupons, "rule_text" to ruleText)
}

internal fun PosServer.memberEndpoints() {
    on("getMemberList") { c ->
        val kw = c.str("keyword").trim()
        c.page(c.rows("members").filter { kw.isEmpty() || it.str("phone").contains(kw) || it.str("name").contains(kw) }
            .sortedByDescending { it.str("create_time") }) { c.memberView(it) }
    }
    on("saveMember") { c ->
        val phone = c.str("phone").trim(); val name = c.str("name").trim()
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) fail("手机号格式不正确")
        if (name.isEmpty()) fail("请填写会员姓名")
        val m = c.memberByPhone(phone) ?: c.add("members", json("phone" to phone, "level" to "普通", "balance" to 0.0,
            "points" to 0, "total" to 0.0, "discount" to "无折扣", "create_time" to PosServer.now()), "userid")
        m.addProperty("name", name)
        m.addProperty("sex", if (c.str("sex") == "m") "男" else "女")
        m.addProperty("birthday", c.str("birthday"))
        if (c.dbl("money") > 0) c.recharge(m, c.dbl("money"), "开卡")
        json("member" to c.memberView(m))
    }
    on("getMemberDetail") { c ->
        val m = c.row("members", c.int("userid"), "userid") ?: fail("未找到该会员")
        c.page(c.rows("member_logs").filter { it.int("userid") == m.int("userid") }.sortedByDescending { it.int("id") })
            .apply { add("member", c.memberView(m)) }
    }
    on("getRechargeRules") { c -> json("list" to c.rows("recharge_rules").sortedBy { it.dbl("amount") }) }
    on("rechargeMember") { c ->
        val m = c.row("members", c.int("userid"), "userid") ?: fail("未找到该会员")
        c.recharge(m, c.dbl("money"), c.str("channel", "现金"))
    }
    on("getMember") { c ->
        val m = c.memberByPhone(c.str("phone").trim()) ?: fail("未找到该会员")
        json("member" to c.memberView(m))
    }
    on("getMemberCoupon") { c ->
        val all = c.rows("coupons").filter { it.int("userid") == c.int("userid") }.sortedByDescending { couponUsable(it) }
        val size = c.int("size", 20).coerceAtLeast(1); val page = c.int("page", 1).coerceAtLeast(1)
        json("list" to all.drop((page - 1) * size).take(size).map { cp ->
            cp.deepCopy().apply {
                val ok = couponUsable(cp)
                addProperty("usable", if (ok) 1 else 0)
                addProperty("type_text", "免单券")
                addProperty("status_text", if (ok) "可用" else if (cp.int("status") == 1) "已使用" else "已过期")
            }
        }, "total" to all.size, "page" to page, "size" to size, "valid" to all.count { couponUsable(it) })
    }
}
