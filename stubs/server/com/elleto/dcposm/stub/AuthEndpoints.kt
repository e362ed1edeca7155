// Stand-in POS server: login (password or SMS code), store picker, store switch, logout, shifts.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime

/** SMS stand-in: the last code sent to each mobile. */
private val smsCodes = HashMap<String, String>()

internal fun PosServer.company(id: Int): JsonObject =
    rows("companies").first { it.int("companyid") == id }

/** The store (rest) a session works in: the one it switched to, else the company's first. */
internal fun PosServer.rest(staff: JsonObject): JsonObject {
    val rests = company(staff.int("companyid")).arr("rests").objs()
    return rests.firstOrNull { it.int("id") == staff.int("rest_id") } ?: rests.first()
}

/** Today's orders and takings of the staff's store. */
internal fun PosServer.todayStat(companyId: Int): JsonObject {
    val today = LocalDate.now().toString()
    val orders = rows("orders").filter { it.int("companyid", 1) == companyId && it.str("create_time").startsWith(today) }
    val paid = orders.filter { it.int("pay_status") == 1 }
    return json("order_count" to orders.size, "paid_count" to paid.size,
        "amount" to money(paid.sumOf { it.dbl("pay_amount") - it.dbl("refund_amount") }))
}

private fun PosServer.shopView(s: JsonObject): JsonObject {
    val c = company(s.int("companyid")); val r = rest(s)
    return json("staff_id" to s.int("id"), "staff_name" to s.str("name"), "role" to s.int("role"),
        "role_name" to (rows("roles").firstOrNull { it.int("id") == s.int("role") }?.str("name") ?: ""), "can_refund" to s.int("can_refund"),
        "companyid" to c.int("companyid"), "shop_name" to c.str("shop_name"),
        "rest_id" to r.int("id"), "rest_name" to r.str("name"), "pos_mode" to c.int("pos_mode", 1),
        "rests" to c.arr("rests"), "today" to todayStat(c.int("companyid")))
}

/** Logs in one of [accounts] (all of one mobile): asks for a store while several match and none is picked. */
private fun PosServer.loginOne(accounts: List<JsonObject>, staffId: Int): JsonObject {
    if (accounts.isEmpty()) fail("账号或密码错误")
    if (staffId == 0 && accounts.size > 1) {
        return json("token" to "", "multi_shop" to 1, "shops" to accounts.map {
            val c = company(it.int("companyid"))
            json("staff_id" to it.int("id"), "companyid" to c.int("companyid"), "shop_name" to c.str("shop_name"),
                "pos_mode" to c.int("pos_mode", 1))
        })
    }
    val s = if (staffId == 0) accounts[0] else accounts.firstOrNull { it.int("id") == staffId } ?: fail("门店不存在")
    s.addProperty("last_login_time", PosServer.now())
    return shopView(s).apply { addProperty("token", newToken(s)); addProperty("multi_shop", 0) }
}

private fun PosServer.accountsOf(mobile: String): List<JsonObject> {
    val all = rows("staff").filter { it.str("username") == mobile }
    if (all.isNotEmpty() && all.none { it.int("status") == 1 }) fail("账号已停用，请联系店长")
    return all.filter { it.int("status") == 1 }
}

internal fun PosServer.authEndpoints() {
    on("login", login = false) { c ->
        val accounts = accountsOf(c.str("username"))
        if (accounts.isEmpty() || accounts.none { it.str("password") == c.str("password") }) fail("账号或密码错误")
        loginOne(accounts.filter { it.str("password") == c.str("password") }, c.int("staff_id"))
    }
    on("sendLoginCode", login = false) { c ->
        val mobile = c.str("mobile")
        if (accountsOf(mobile).isEmpty()) fail("该手机号未注册")
        val code = (100000 + java.util.Random().nextInt(900000)).toString()
        smsCodes[mobile] = code
        // demo = 1: the app's trial mode fills the code in, since no SMS is sent here
        json("demo" to 1, "code" to code)
    }
    on("loginByCode", login = false) { c ->
        val mobile = c.str("mobile")
        if (smsCodes[mobile] == null || smsCodes[mobile] != c.str("code")) fail("验证码错误或已过期")
        val res = loginOne(accountsOf(mobile), c.int("staff_id"))
        if (res.str("token").isNotEmpty()) smsCodes.remove(mobile)
        res
    }
    on("getShop") { c -> shopView(c.me) }
    on("switchShop") { c ->
        val r = company(c.company).arr("rests").objs().firstOrNull { it.int("id") == c.int("restid") } ?: fail("门店不存在")
        c.me.addProperty("rest_id", r.int("id"))
        json("rest_id" to r.int("id"), "rest_name" to r.str("name"), "pos_mode" to r.int("mode", 1))
    }
    on("logout") { c -> sessions.remove(c.token); null }
    on("getSchedule") { c ->
        val list = c.rows("schedules").filter { it.int("status") == 1 }.sortedBy { it.int("sort") }
        json("list" to list.map { scheduleView(it) }, "current_id" to (list.firstOrNull { isNow(it) }?.int("id") ?: 0),
            "default_id" to (list.firstOrNull { it.int("is_default") == 1 }?.int("id") ?: 0),
            "day" to LocalDate.now().dayOfWeek.value)
    }
}

internal fun scheduleView(s: JsonObject): JsonObject = s.deepCopy().apply {
    addProperty("text", s.str("start_time") + "-" + (if (s.int("cross_day") == 1) "次日" else "") + s.str("end_time"))
}

/** Whether shift [s] runs now: today's weekday is one of its days and the time is inside its hours. */
internal fun isNow(s: JsonObject, at: java.time.LocalDateTime = java.time.LocalDateTime.now()): Boolean {
    val start = LocalTime.parse(s.str("start_time")); val end = LocalTime.parse(s.str("end_time"))
    val t = at.toLocalTime()
    // no days = every day
    val days = s.str("weeks").split(",").mapNotNull { it.trim().toIntOrNull() }.ifEmpty { (1..7).toList() }
    return if (s.int("cross_day") == 1) {
        (t >= start && at.dayOfWeek.value in days) || (t < end && at.minusDays(1).dayOfWeek.value in days)
    } else t >= start && t < end && at.dayOfWeek.value in days
}
