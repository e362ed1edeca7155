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

internal fun PosServer.memberEndpoints() {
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
