// Stand-in POS server: order endpoints of the ordering page (menu, fast orders, order lines, return
// requests, send to the kitchen, hold, ask for the bill).
// An order line holds quantity (all of it) and ordered (how many were sent to the kitchen); the rest
// is new. Cutting into the sent part needs part "ordered" with the password of a manager or owner
// (role 2/3) of the store; without them the refusal carries CODE_AUTH, on which the app asks for it.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject
import java.time.LocalDate

/** Refusal code: reducing a line already sent to the kitchen needs an authorising password. */
const val CODE_AUTH = 403

/** The open order holding line [itemId], with the line. */
private fun Call.itemOrder(itemId: Int): Pair<JsonObject, JsonObject> {
    for (o in rows("orders")) {
        val line = o.arr("items").objs().firstOrNull { it.int("id") == itemId } ?: continue
        return openOrder(o) to line
    }
    fail("菜品不存在")
}

/** [o] if it can still be changed, at the version the app last read. */
private fun Call.openOrder(o: JsonObject): JsonObject {
    if (!o.isOpenOrder()) fail("订单已结束，不能再修改")
    checkVersion(o)
    return o
}

/** Sets [line] of [o] to [qty] (0 removes it); cutting into the sent part needs authorisation. */
private fun Call.setQty(o: JsonObject, line: JsonObject, qty: Int) {
    if (qty < 0) fail("数量不正确")
    val ordered = line.int("ordered")
    if (qty < ordered) {
        if (str("part") != "ordered" || str("pwd").isEmpty())
            fail("「${line.str("name")}」已下单 $ordered 份，退已下单的菜需要店长或主管授权", CODE_AUTH)
        if (rows("staff").none { it.int("role") >= 2 && it.int("status") == 1 && it.str("password") == str("pwd") })
            fail("授权密码不正确，或该账号没有退菜权限")
        line.addProperty("ordered", qty)
    }
    if (qty == 0) o.arr("items").remove(line) else line.addProperty("quantity", qty)
    touch(o)
}

/** A dish as the app's Product reads it. */
private fun Call.productView(d: JsonObject, today: List<JsonObject>): JsonObject {
    val p = d.deepCopy(); p.remove("companyid")
    p.addProperty("img_url", server.imgUrl(d.str("picture")))
    p.addProperty("sold_today", today.flatMap { it.arr("items").objs() }.filter { it.int("productid") == d.int("id") }.sumOf { it.int("ordered") })
    return p
}

internal fun PosServer.orderEndpoints() {
    /** Classes (enabled, with their dish counts) and the on-sale dishes of a class (0 = all), keyword and mode. */
    on("getMenu") { c ->
        val mode = c.int("mode"); val classId = c.int("class_id"); val kw = c.str("keyword").trim()
        val dishes = c.rows("dishes").filter {
            it.str("status") == "on" && it.int("pos_mode").let { m -> m == 0 || m == mode } && (kw.isEmpty() || it.str("name").contains(kw))
        }
        val classes = c.rows("classes").filter { it.int("status") == 2 }.sortedBy { it.int("sort") }
        val today = c.rows("orders").filter { it.int("status") != 9 && it.str("create_time").startsWith(LocalDate.now().toString()) }
        json("classes" to classes.map { k ->
            json("class_id" to k.int("class_id"), "class_name" to k.str("class_name"), "count" to dishes.count { it.int("class_id") == k.int("class_id") })
        }, "products" to dishes.filter { classId == 0 || it.int("class_id") == classId }.map { c.productView(it, today) })
    }

    /** Starts a fast (no table) order. */
    on("fastOrder") { c -> c.orderView(c.newOrder(null, 0, 2)) }

    /** Adds dishes: joins a line of the same dish and options, else a new line. */
    on("addItem") { c ->
        val o = c.openOrder(c.order(c.int("orderid")))
        val d = c.row("dishes", c.int("productid")) ?: fail("菜品不存在")
        if (d.str("status") != "on") fail("「${d.str("name")}」已停售")
        if (d.int("sold_out") == 1) fail("「${d.str("name")}」已售罄")
        val qty = c.int("quantity"); if (qty <= 0) fail("数量不正确")
        val options = c.str("options"); val spec = c.dbl("spec_price")
        val line = o.arr("items").objs().firstOrNull {
            it.int("productid") == d.int("id") && it.str("options") == options && it.dbl("spec_price") == spec
        }
        if (line != null) line.addProperty("quantity", line.int("quantity") + qty)
        else o.arr("items").add(newItem(d, qty, 0, options, spec))
        touch(o)
        c.orderView(o)
    }

    on("setItemNum") { c ->
        val (o, line) = c.itemOrder(c.int("itemid"))
        c.setQty(o, line, c.int("quantity"))
        c.orderView(o)
    }

    on("delItem") { c ->
        val (o, line) = c.itemOrder(c.int("itemid"))
        c.setQty(o, line, 0)
        c.orderView(o)
    }

    on("setItemNote") { c ->
        val (o, line) = c.itemOrder(c.int("itemid"))
        line.addProperty("note", c.str("note").trim())
        touch(o)
        c.orderView(o)
    }

    /** A request to return sent dishes; a manager audits it later (returnApplyList / auditReturn). */
    on("applyReturn") { c ->
        val itemId = c.int("itemid")
        val o = c.rows("orders").firstOrNull { o -> o.arr("items").objs().any { it.int("id") == itemId } } ?: fail("菜品不存在")
        if (!o.isOpenOrder()) fail("订单已结束，不能再退菜")
        val line = o.arr("items").objs().first { it.int("id") == itemId }
        val qty = c.int("quantity")
        if (qty <= 0 || qty > line.int("ordered")) fail("退菜数量不能超过已下单的 ${line.int("ordered")} 份")
        val reason = c.str("reason").trim(); if (reason.isEmpty()) fail("请填写退菜原因")
        val price = line.dbl("price") + line.dbl("spec_price")
        val a = c.add("return_applies", json("orderid" to o.int("orderid"), "order_code" to o.str("code"),
            "table_name" to (c.row("tables", o.int("tableid"))?.str("name") ?: ""), "itemid" to itemId,
            "productid" to line.int("productid"), "product_name" to line.str("name"), "options" to line.str("options"),
            "price" to price, "quantity" to qty, "amount" to money(price * qty), "reason" to reason,
            "apply_staff_name" to c.me.str("name"), "status" to 0, "status_text" to "待审核",
            "audit_staff_name" to "", "audit_note" to "", "create_time" to PosServer.now()))
        json("apply_id" to a.int("id"))
    }

    /** Drops what was not sent to the kitchen yet; sent dishes stay. */
    on("clearOrder") { c ->
        val o = c.openOrder(c.order(c.int("orderid")))
        val items = o.arr("items")
        items.objs().forEach { if (it.int("ordered") == 0) items.remove(it) else it.addProperty("quantity", it.int("ordered")) }
        touch(o)
        c.orderView(o)
    }

    /** Sends the new quantities to the kitchen; added_items = what was just sent. */
    on("submitOrder") { c ->
        val o = c.openOrder(c.order(c.int("orderid")))
        val fresh = o.arr("items").objs().filter { it.int("quantity") > it.int("ordered") }
        if (fresh.isEmpty()) fail("没有需要下单的菜品")
        o.add("added_items", PosServer.gson.toJsonTree(fresh.map {
            json("id" to it.int("id"), "productid" to it.int("productid"), "name" to it.str("name"),
                "price" to it.dbl("price") + it.dbl("spec_price"), "quantity" to it.int("quantity") - it.int("ordered"),
                "options" to it.str("options"), "note" to it.str("note"))
        }))
        fresh.forEach { it.addProperty("ordered", it.int("quantity")) }
        o.addProperty("status", 2); o.addProperty("notify_time", PosServer.now())
        if (c.str("remark").isNotEmpty()) o.addProperty("remark", c.str("remark"))
        touch(o)
        c.orderView(o)
    }

    /** Puts the order aside (status 3) to be taken up again later. */
    on("holdOrder") { c ->
        val o = c.openOrder(c.order(c.int("orderid")))
        if (o.arr("items").size() == 0) fail("还没有点菜，不用挂单")
        o.addProperty("status", 3)
        if (c.str("remark").isNotEmpty()) o.addProperty("remark", c.str("remark"))
        touch(o)
        c.orderView(o)
    }

    /** Asks for the bill: every dish must have been sent to the kitchen. */
    on("needPay") { c ->
        val o = c.openOrder(c.order(c.int("orderid")))
        val items = o.arr("items").objs()
        if (items.isEmpty()) fail("还没有点菜")
        if (items.any { it.int("quantity") > it.int("ordered") }) fail("还有未下单的菜品，请先下单")
        o.addProperty("need_pay", 1)
        touch(o)
        c.orderView(o)
    }
}
