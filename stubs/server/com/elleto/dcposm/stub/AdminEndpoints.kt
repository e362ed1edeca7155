// Stand-in POS server: staff, table and shift administration.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject

private fun Call.roleText(role: Int) = server.rows("roles")
    .firstOrNull { it.int("id") == role }?.str("name") ?: ""

/** Logs out every session of staff [id] (password reset, disabled, deleted). */
private fun PosServer.kick(id: Int) { sessions.values.removeIf { it.int("id") == id } }

private fun weekText(weeks: String): String {
    val days = weeks.split(",").mapNotNull { it.trim().toIntOrNull() }.sorted()
    if (days.isEmpty() || days.size == 7) return "每天"
    return days.joinToString(" ") { "一二三四五六日"[(it - 1).coerceIn(0, 6)].let { c -> "周$c" } }
}

internal fun PosServer.adminEndpoints() {
    // ---- staff ----
    on("staffList") { c ->
        json("list" to c.rows("staff").map { s ->
            json("id" to s.int("id"), "name" to s.str("name"), "username" to s.str("username"), "phone" to s.str("phone"),
                "role" to s.int("role"), "role_text" to c.roleText(s.int("role")), "can_refund" to s.int("can_refund"),
                "status" to s.int("status"), "status_text" to (if (s.int("status") == 1) "启用" else "停用"),
                "last_login_time" to s.str("last_login_time"), "is_self" to (if (s.int("id") == c.me.int("id")) 1 else 0))
        }, "self_id" to c.me.int("id"), "roles" to rows("roles"))
    }
    on("saveStaff") { c ->
        val id = c.int("id"); val username = c.str("username").trim(); val pwd = c.str("password")
        if (c.str("name").isBlank() || username.isEmpty()) fail("请填写姓名和登录账号")
        if (c.rows("staff").any { it.str("username") == username && it.int("id") != id }) fail("登录账号已存在")
        val s = if (id == 0) {
            if (pwd.length < 6) fail("请设置至少 6 位的登录密码")
            c.add("staff", json("last_login_time" to ""))
        } else c.row("staff", id) ?: fail("员工不存在")
        val role = c.int("role", 1)
        s.addProperty("name", c.str("name").trim()); s.addProperty("username", username)
        s.addProperty("phone", c.str("phone").trim()); s.addProperty("role", role)
        s.addProperty("can_refund", if (role >= 2) 1 else 0); s.addProperty("status", c.int("status", 1))
        if (pwd.isNotEmpty()) { s.addProperty("password", pwd); if (id != 0) kick(id) }
        if (s.int("status") != 1) kick(s.int("id"))
        json("id" to s.int("id"))
    }
    on("delStaff") { c ->
        val s = c.row("staff", c.int("id")) ?: fail("员工不存在")
        if (s.int("id") == c.me.int("id")) fail("不能删除自己的账号")
        if (s.int("status") == 1) fail("请先停用该员工再删除")
        table("staff").remove(s); kick(s.int("id")); null
    }
    on("resetStaffPwd") { c ->
        val s = c.row("staff", c.int("id")) ?: fail("员工不存在")
        val pwd = (100000 + java.util.Random().nextInt(900000)).toString()
        s.addProperty("password", pwd); kick(s.int("id"))
        json("password" to pwd)
    }

    // ---- tables (saveTable is with the tables page's endpoints) ----
    on("tableAdmin") { c ->
        val list = c.rows("tables").map { t ->
            val o = c.tableOrder(t.int("id"))
            json("id" to t.int("id"), "code" to t.str("code"), "name" to t.str("name"), "area" to t.str("area"),
                "seat_num" to t.int("seat_num"), "status" to c.tableStatus(t), "enable" to t.int("enable", 1),
                "has_open_order" to (if (o != null) 1 else 0), "open_orderid" to (o?.int("orderid") ?: 0),
                "open_code" to (o?.str("code") ?: ""), "open_amount" to (o?.let { orderTotal(it) } ?: 0.0))
        }
        json("list" to list, "areas" to c.rows("tables").map { it.str("area") }.filter { it.isNotBlank() }.distinct(),
            "has_enable" to 1)
    }
    on("createTable") { c ->
        val name = c.str("name").trim()
        if (name.isEmpty()) fail("请填写桌台名称")
        if (c.rows("tables").any { it.str("name") == name }) fail("桌台「$name」已存在")
        val t = c.add("tables", json("code" to name, "name" to name, "area" to c.str("area").trim(),
            "seat_num" to c.int("seat_num", 4), "enable" to 1, "locked" to 0, "lock_note" to "", "lock_time" to "", "lock_staff" to ""))
        json("id" to t.int("id"), "enable" to 1)
    }
    on("setTableEnable") { c ->
        val t = c.row("tables", c.int("id")) ?: fail("桌台不存在")
        val enable = if (c.int("enable") == 1) 1 else 0
        if (enable == 0 && c.tableOrder(t.int("id")) != null) fail("该桌还有单没结，不能下线")
        t.addProperty("enable", enable)
        json("id" to t.int("id"), "enable" to enable)
    }
    on("delTable") { c ->
        val t = c.row("tables", c.int("id")) ?: fail("桌台不存在")
        if (c.tableOrder(t.int("id")) != null) fail("该桌还有单没结，不能删除")
        table("tables").remove(t)
        json("id" to t.int("id"), "enable" to 0)
    }

    // ---- shifts ----
    on("scheduleList") { c ->
        val list = c.rows("schedules").sortedBy { it.int("sort") }
        json("list" to list.map { s ->
            scheduleView(s).apply {
                remove("companyid"); addProperty("week_text", weekText(s.str("weeks")))
                addProperty("order_num", c.rows("orders").count { it.int("schedule_id") == s.int("id") })
            }
        }, "current_id" to (list.firstOrNull { it.int("status") == 1 && isNow(it) }?.int("id") ?: 0),
            "default_id" to (list.firstOrNull { it.int("is_default") == 1 }?.int("id") ?: 0))
    }
    on("saveSchedule") { c ->
        val id = c.int("id"); val name = c.str("name").trim()
        if (name.isEmpty()) fail("请填写班次名称")
        val hhmm = Regex("^([01]\\d|2[0-3]):[0-5]\\d$")
        if (!hhmm.matches(c.str("start_time")) || !hhmm.matches(c.str("end_time"))) fail("时间格式应为 HH:mm")
        val s = if (id == 0) c.add("schedules", json("color" to "", "remark" to "")) else c.row("schedules", id) ?: fail("班次不存在")
        for (k in listOf("name", "start_time", "end_time", "weeks")) s.addProperty(k, c.str(k).trim())
        for (k in listOf("cross_day", "status", "is_default", "sort")) s.addProperty(k, c.int(k))
        if (s.int("is_default") == 1) c.rows("schedules").filter { it !== s }.forEach { it.addProperty("is_default", 0) }
        json("id" to s.int("id"))
    }
    on("delSchedule") { c ->
        val s = c.row("schedules", c.int("id")) ?: fail("班次不存在")
        if (c.rows("orders").any { it.int("schedule_id") == s.int("id") }) fail("该班次已有订单，不能删除")
        table("schedules").remove(s); null
    }
}
