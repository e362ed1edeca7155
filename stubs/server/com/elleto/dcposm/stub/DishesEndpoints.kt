// Stand-in POS server: dish endpoints (dishes page and dish classes).
// Dish status "on" (在售) / "off" (停售), sold_out 1 = 售罄 while on sale; class status 2 = on, 3 = off.
// Uploaded images stay in memory in the "images" table (base64); their URLs point at this server.
package com.elleto.dcposm.stub

import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.util.Base64
import javax.imageio.ImageIO

private fun Call.classes(): List<JsonObject> =
    rows("classes").sortedWith(compareBy({ it.int("sort") }, { it.int("class_id") }))

private fun Call.dishCount(classId: Int) = rows("dishes").count { it.int("class_id") == classId }

private fun dishStatusText(d: JsonObject) = when {
    d.str("status") != "on" -> "停售"
    d.int("sold_out") == 1 -> "售罄"
    else -> "在售"
}

/** A dish as the app's DishRow reads it. */
private fun Call.dishView(d: JsonObject, soldToday: Map<Int, Int>): JsonObject {
    val v = d.deepCopy(); v.remove("companyid")
    v.addProperty("class_name", row("classes", d.int("class_id"), "class_id")?.str("class_name") ?: "")
    v.addProperty("img_url", server.imgUrl(d.str("picture")))
    v.addProperty("status_text", dishStatusText(d))
    v.addProperty("sold_today", soldToday[d.int("id")] ?: 0)
    return v
}

/** Quantities sold today per dish id, from today's orders that were not cancelled. */
private fun Call.soldToday(): Map<Int, Int> {
    val today = LocalDate.now().toString()
    val out = HashMap<Int, Int>()
    rows("orders").filter { it.str("create_time").startsWith(today) && it.int("status") != 9 }
        .flatMap { it.arr("items").objs() }
        .forEach { out.merge(it.int("productid"), it.int("quantity"), Int::plus) }
    return out
}

private fun Call.sameName(name: String, exceptId: Int = 0) =
    rows("dishes").any { it.str("name") == name && it.int("id") != exceptId }

internal fun PosServer.dishEndpoints() {
    /** Dishes of a class / status / name, paged, with per-status counts of the class+name match. */
    on("getDishList") { c ->
        val classId = c.int("class_id"); val status = c.str("status"); val kw = c.str("keyword").trim()
        val size = c.int("size", 20).coerceAtLeast(1); val page = c.int("page", 1).coerceAtLeast(1)
        val sort = c.classes().map { it.int("class_id") }
        val scoped = c.rows("dishes")
            .filter { classId <= 0 || it.int("class_id") == classId }
            .filter { kw.isEmpty() || it.str("name").contains(kw) }
            .sortedWith(compareBy({ sort.indexOf(it.int("class_id")) }, { it.int("id") }))
        val onSale = scoped.filter { it.str("status") == "on" }
        val list = when (status) {
            "on" -> onSale
            "off" -> scoped.filter { it.str("status") != "on" }
            "soldout" -> onSale.filter { it.int("sold_out") == 1 }
            else -> scoped
        }
        val sold = c.soldToday()
        json("list" to list.drop((page - 1) * size).take(size).map { c.dishView(it, sold) },
            "classes" to c.classes().map { json("class_id" to it.int("class_id"), "class_name" to it.str("class_name"),
                "count" to c.dishCount(it.int("class_id"))) },
            "total" to list.size, "page" to page, "size" to size, "pages" to maxOf(1, (list.size + size - 1) / size),
            "stat" to json("all" to scoped.size, "on" to onSale.size, "off" to scoped.size - onSale.size,
                "soldout" to onSale.count { it.int("sold_out") == 1 }))
    }

    /** Adds (id 0) or edits a dish; a picture left out keeps the current one. */
    on("saveDish") { c ->
        val id = c.int("id"); val name = c.str("name").trim()
        if (name.isEmpty()) fail("请填写菜名")
        val price = c.dbl("price")
        if (price < 0) fail("价格不能为负")
        c.row("classes", c.int("class_id"), "class_id") ?: fail("请选择分类")
        val status = c.str("status", "on")
        if (status != "on" && status != "off") fail("菜品状态不正确")
        if (c.sameName(name, id)) fail("已有同名菜品「$name」")
        val d = if (id > 0) c.row("dishes", id) ?: fail("菜品不存在")
                else c.add("dishes", json("unit" to "份", "picture" to "", "sold_out" to 0, "is_hot" to 0))
        d.addProperty("class_id", c.int("class_id")); d.addProperty("name", name)
        d.addProperty("price", money(price)); d.addProperty("brief", c.str("brief").trim())
        d.addProperty("status", status)
        if (c.has("picture")) d.addProperty("picture", c.str("picture"))
        json("id" to d.int("id"))
    }

    on("setDishStatus") { c ->
        val status = c.str("status")
        if (status != "on" && status != "off") fail("菜品状态不正确")
        val d = c.row("dishes", c.int("id")) ?: fail("菜品不存在")
        d.addProperty("status", status)
        json("id" to d.int("id"), "status" to status, "status_text" to dishStatusText(d))
    }

    /** Keeps the uploaded image in memory and answers its picture path and URL. */
    on("uploadDishImage") { c ->
        val f = c.files["file"] ?: fail("请选择图片")
        val img = ImageIO.read(ByteArrayInputStream(f.bytes)) ?: fail("不是有效的图片")
        val row = c.add("images", json("name" to f.name, "data" to Base64.getEncoder().encodeToString(f.bytes)))
        val picture = "dish/${row.int("id")}.jpg"
        row.addProperty("picture", picture)
        json("url" to imgUrl(picture), "picture" to picture, "width" to img.width, "height" to img.height,
            "size" to f.bytes.size, "src_width" to img.width, "src_height" to img.height, "src_size" to f.bytes.size)
    }

    on("classList") { c ->
        json("list" to c.classes().map {
            json("class_id" to it.int("class_id"), "class_name" to it.str("class_name"), "brief" to it.str("brief"),
                "sort" to it.int("sort"), "status" to it.int("status"),
                "status_text" to if (it.int("status") == 2) "启用" else "已停用",
                "count" to c.dishCount(it.int("class_id")))
        })
    }

    /** Adds (id 0, at the end) or edits a class; status 2 = on, 3 = off. */
    on("saveClass") { c ->
        val id = c.int("id"); val name = c.str("name").trim()
        if (name.isEmpty()) fail("请填写分类名称")
        val status = c.int("status", 2)
        if (status != 2 && status != 3) fail("分类状态不正确")
        if (c.rows("classes").any { it.str("class_name") == name && it.int("class_id") != id }) fail("已有同名分类「$name」")
        val r = if (id > 0) c.row("classes", id, "class_id") ?: fail("分类不存在")
                else c.add("classes", json("sort" to (c.rows("classes").maxOfOrNull { it.int("sort") } ?: 0) + 1), "class_id")
        r.addProperty("class_name", name); r.addProperty("brief", c.str("brief").trim()); r.addProperty("status", status)
        json("id" to r.int("class_id"))
    }

    /** Deletes an empty class; one still holding dishes is refused. */
    on("delClass") { c ->
        val r = c.row("classes", c.int("id"), "class_id") ?: fail("分类不存在")
        val n = c.dishCount(r.int("class_id"))
        if (n > 0) fail("「${r.str("class_name")}」下还有 $n 道菜，不能删除")
        table("classes").remove(r)
        json("id" to r.int("class_id"))
    }

    /** Adds many dishes to one class with one status; a name already on the menu is skipped. */
    on("saveDishBatch") { c ->
        val cls = c.row("classes", c.int("class_id"), "class_id") ?: fail("请选择分类")
        val status = c.str("status", "on").takeIf { it == "on" || it == "off" } ?: "on"
        val dishes = c.arr("dishes").objs()
        if (dishes.isEmpty()) fail("没有要导入的菜品")
        var created = 0; var skipped = 0
        val failed = ArrayList<JsonObject>()
        for (d in dishes) {
            val name = d.str("name").trim(); val price = d.dbl("price")
            when {
                name.isEmpty() -> failed += json("name" to name, "msg" to "缺少菜名")
                price <= 0 -> failed += json("name" to name, "msg" to "缺少价格")
                c.sameName(name) -> skipped++
                else -> {
                    c.add("dishes", json("class_id" to cls.int("class_id"), "name" to name, "brief" to d.str("brief").trim(),
                        "price" to money(price), "unit" to "份", "picture" to "", "status" to status, "sold_out" to 0, "is_hot" to 0))
                    created++
                }
            }
        }
        json("created" to created, "failed" to failed.size, "skipped" to skipped, "areas" to emptyList<String>(),
            "failed_list" to failed)
    }
}
