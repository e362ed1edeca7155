/*
 * Routes order, reprint and refund tickets to the printers configured for each usage, using an
 * in-memory product-to-class map filled by cacheMenu to choose split-kitchen printers. Each public
 * hook builds a Batch, adds one job per chosen printer with bytes from PrinterEngine, then runs
 * it. Jobs are sent in the order they were added, and failures are gathered into a single notice.
 * Class routing and class names depend on cacheMenu having run first; with an empty cache every
 * item falls to the unbound fallback printer and is labelled unclassified.
 */
package com.elleto.dcposm.print

import android.util.Log
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.api.ReturnApply
import com.elleto.dcposm.ui.BaseActivity

/**
 * 自动出单：结账 / 补印 / 退菜时把单据分发到各用途打印机；
 * 收银模式（mode == 2）结账后集中出后厨总单、分单、小票和标签。
 */
object PrinterAuto {

    private const val TAG = "PrinterAuto"

    /**
     * Product id to class id; it is cleared and rebuilt on every cacheMenu call.
     */
    private val productClass = HashMap<Int, Int>()
    /**
     * Class id to display name; it is replaced only when a non-empty class list is passed, so a
     * products-only refresh keeps the previous names.
     */
    private val className = HashMap<Int, String>()

    fun cacheMenu(products: List<Product>, classes: List<ClassItem> = emptyList()) {
        productClass.clear()
        // Products with an id of 0 or less are never cached, so their lines resolve to class -1.
        for (p in products) if (p.id > 0) productClass[p.id] = p.classId
        if (classes.isNotEmpty()) {
            className.clear()
            for (c in classes) className[c.classId] = c.className
        }
    }

    /** 菜单缓存是否缺失（缺失时分类判定全退回兜底）。 */
    fun menuEmpty(): Boolean = productClass.isEmpty()

    // ── 对外钩子 ──────────────────────────────────────────────
    /** 提交成功后调用：桌台模式按本次新下单的菜出后厨总单与分单；收银模式下单时本机不出单（付款后出）。 */
    fun afterSubmit(order: OrderDetail) {
        if (order.items.isEmpty()) return
        if (Prefs.mode == BaseActivity.MODE_FAST) return
        val items = order.addedItems.map { it.toItem() }
        if (items.isEmpty()) return
        val batch = Batch()
        // Only the first available kitchen printer gets the full ticket, even when several are
        // configured.
        val kitchen = PrinterStore.available(PrinterConst.USAGE_KITCHEN).firstOrNull()
        if (kitchen != null) batch.add(kitchen, PrinterConst.usageText(kitchen.usage), PrinterEngine.kitchen(kitchen, order, items))
        dispatchSplit(order, batch, items)
        batch.run()
    }

    /** 补印（整单→总单打印机；分拆单→按各分拆单实际包含的菜品）；返回下发任务数，-2 为收银模式，-1 为无可补印菜品。 */
    fun reprint(order: OrderDetail, withKitchen: Boolean, withSplit: Boolean): Int {
        // 收银模式不在本机补打后厨总单/分单
        if (Prefs.mode == BaseActivity.MODE_FAST) return -2
        // Only lines with ordered > 0 are reprinted, and quantity is reset to the ordered count so the
        // ticket shows what was actually ordered.
        val items = order.items.filter { it.ordered > 0 }.map { it.copy(quantity = it.ordered) }
        if (items.isEmpty()) return -1
        val batch = Batch()
        if (withKitchen) {
            val target = PrinterStore.available(PrinterConst.USAGE_KITCHEN).firstOrNull()
            if (target != null) batch.add(target, PrinterConst.usageText(target.usage),
                    PrinterEngine.kitchen(target, order, items, reprint = true))
        }
        if (withSplit) dispatchSplit(order, batch, items, reprint = true)
        // The count is taken before run, so the result counts queued jobs, not successful prints;
        // it is 0 when no matching printer is available.
        val queued = batch.count()
        batch.run()
        return queued
    }

    /** 结账后调用：出小票；收银模式下同时出后厨总单、分单和标签。 */
    fun afterPay(order: OrderDetail) {
        val batch = Batch()
        // In fast mode, kitchen and split tickets are printed only here, since afterSubmit
        // returned early without printing.
        if (Prefs.mode == BaseActivity.MODE_FAST) {
            val kitchen = PrinterStore.available(PrinterConst.USAGE_KITCHEN).firstOrNull()
            if (kitchen != null) batch.add(kitchen, PrinterConst.usageText(kitchen.usage), PrinterEngine.kitchen(kitchen, order, order.items))
            dispatchSplit(order, batch, order.items)
        }
        val receipt = PrinterStore.available(PrinterConst.USAGE_RECEIPT).firstOrNull()
        if (receipt != null) batch.add(receipt, PrinterConst.usageText(receipt.usage), PrinterEngine.receipt(receipt, order))
        if (Prefs.mode == BaseActivity.MODE_FAST) label(order, batch)
        batch.run()
    }

    /**
     * 分类单分发：可打分类能力 = 绑定了分类 / 菜品、或完全没绑定的兜底机；菜品级绑定优先于分类级。
     * 同一台分单机只出一张（哪怕同时绑了此单两个分类）。
     */
    private fun dispatchSplit(order: OrderDetail, batch: Batch, items: List<OrderItem>, reprint: Boolean = false) {
        val all = PrinterStore.available(PrinterConst.USAGE_KITCHEN_SPLIT)
        if (all.isEmpty() || items.isEmpty()) return
        val byClass = HashMap<Int, Printer>()
        val byProduct = HashMap<Int, Printer>()
        for (p in all) {
            // putIfAbsent makes the earlier printer in the list win when two printers bind the
            // same dish or class.
            for (d in p.dishIds()) byProduct.putIfAbsent(d, p)
            for (c in p.classIds()) byClass.putIfAbsent(c, p)
        }
        // Only a printer with no dish or class bindings can act as the catch-all.
        val fallback = all.firstOrNull { !it.hasScope() }
        val batches = LinkedHashMap<Printer, MutableList<OrderItem>>()
        for (item in items) {
            // Dish binding beats class binding, which beats the fallback; a line matching none of
            // them is not printed anywhere. For example, dish 7 bound to P1 and class 3 bound to
            // P2 give items {7, class-3 A, class-3 B} → P1:[7], P2:[A, B].
            val p = byProduct[item.productid] ?: byClass[classOf(item)] ?: fallback ?: continue
            batches.getOrPut(p) { ArrayList() }.add(item)
        }
        // Each printer receives a single ticket holding all of its lines, in the order each
        // printer was first matched.
        for ((p, its) in batches)
            batch.add(p, classNamesOf(its), PrinterEngine.kitchen(p, order, its, reprint))
    }

    /**
     * 退菜凭单 → 后厨打印机。两路同补：
     * ① 整单出一份到 kitchen 总单机；
     * ② 按菜品/分类把该菜落到对的分单机，未绑定机兜底。
     */
    fun refundTicket(apply: ReturnApply) {
        val batch = Batch()
        val kitchen = PrinterStore.available(PrinterConst.USAGE_KITCHEN).firstOrNull()
        if (kitchen != null) {
            batch.add(kitchen, "退菜", PrinterEngine.refund(kitchen, apply.orderCode, apply.tableName,
                apply.productName, apply.options, apply.quantity, apply.reason,
                apply.applyStaffName, Prefs.staffName))
        }
        // ② 分单路由（与 dispatchSplit 同逻辑）
        val all = PrinterStore.available(PrinterConst.USAGE_KITCHEN_SPLIT)
        if (all.isNotEmpty()) {
            val byClass = HashMap<Int, Printer>()
            val byProduct = HashMap<Int, Printer>()
            for (p in all) {
                for (d in p.dishIds()) byProduct.putIfAbsent(d, p)
                for (c in p.classIds()) byClass.putIfAbsent(c, p)
            }
            val fallback = all.firstOrNull { !it.hasScope() }
            val target = byProduct[apply.productid]
                ?: byClass[productClass[apply.productid] ?: -1] ?: fallback
            if (target != null) {
                // The placeholder line exists only so classNamesOf can derive the ticket scope
                // label.
                batch.add(target, classNamesOf(listOf(fakeItem(apply))),
                    PrinterEngine.refund(target, apply.orderCode, apply.tableName,
                        apply.productName, apply.options, apply.quantity, apply.reason,
                        apply.applyStaffName, Prefs.staffName))
            }
        }
        batch.run()
    }

    /** 退菜申请伪行（仅用于生成分单的分类名）。 */
    private fun fakeItem(apply: ReturnApply) =
        OrderItem(id = apply.itemid, productid = apply.productid,
            name = apply.productName, quantity = apply.quantity, ordered = apply.quantity)

    private fun label(order: OrderDetail, batch: Batch) {
        val target = PrinterStore.available(PrinterConst.USAGE_LABEL).firstOrNull() ?: return
        batch.add(target, PrinterConst.usageText(target.usage), PrinterEngine.label(target, order))
    }

    private fun classOf(i: OrderItem): Int = productClass[i.productid] ?: -1

    private fun classNamesOf(items: List<OrderItem>): String {
        val names = LinkedHashSet<String>()
        for (i in items) {
            val c = classOf(i)
            // A class id of 0 or less becomes "未分类"; a class with no cached name becomes "分类#id".
            names += if (c > 0) (className[c] ?: "分类#$c") else "未分类"
        }
        return when {
            names.isEmpty() -> PrinterConst.usageText(PrinterConst.USAGE_KITCHEN_SPLIT)
            names.size == 1 -> names.first()
            names.size == 2 -> names.joinToString("、")
            else -> "${names.first()}、${names.elementAt(1)}" + if (names.size > 2) " 等 ${names.size} 类" else ""
        }
    }

    // ── 打印任务批次：全部回调完成后，有失败才统一提示 ──
    private class Batch {
        /**
         * scope is the label shown in logs and in the failure notice.
         */
        private class Job(val p: Printer, val scope: String, val data: ByteArray)
        private val jobs = ArrayList<Job>()
        fun add(p: Printer, scope: String, data: ByteArray) { jobs.add(Job(p, scope, data)) }
        fun count(): Int = jobs.size
        fun run() {
            if (jobs.isEmpty()) return
            // Every callback decrements this, so the failure notice comes from the last callback
            // to arrive; this relies on each send calling back exactly once.
            var remaining = jobs.size
            val fails = ArrayList<String>()
            for (j in jobs) {
                PrinterEngine.send(j.p, j.data) { err ->
                    if (err == null) Log.i(TAG, "[${j.scope} · ${j.p.name}] 打印完成")
                    else {
                        Log.w(TAG, "[${j.scope} · ${j.p.copies} 份 · ${j.p.name}] $err")
                        fails.add("${j.scope} · ${j.p.copies} 份 · ${j.p.name}：$err")
                    }
                    // When every job succeeds, nothing is shown to the user and only log lines
                    // remain.
                    if (--remaining == 0 && fails.isNotEmpty()) PrintNotice.fail(fails)
                }
            }
        }
    }
}
