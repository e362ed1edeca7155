/*
 * Lets staff reprint kitchen tickets for an order that has already been sent to the kitchen.
 * openReprint() loads the order, refuses when no item has been ordered, and fills PrinterAuto's
 * menu cache if it is empty. showReprint() then checks which kitchen printer usages have an
 * available printer. ReprintDialog offers a toggle chip for each available usage and passes the
 * chosen pair to doReprint(), which calls PrinterAuto.reprint and turns its result into a toast.
 * The dialog's done flag makes printing and closing one-shot and mutually exclusive.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.print.PrinterAuto
import com.elleto.dcposm.print.PrinterConst
import com.elleto.dcposm.print.PrinterStore

/**
 * 已下单补打弹窗：选择补打后厨总单和/或按分类分单，确认后回调打印。
 */
class ReprintDialog(
    private val context: Context,
    private val order: OrderDetail,
    private val hasKitchen: Boolean,
    /** 是否可按菜品分类分单打印；为 false 时不显示该选项 */
    private val hasSplit: Boolean,
    private val onPrint: (withKitchen: Boolean, withSplit: Boolean) -> Unit
) {
    private val dialog = Dialog(context)
    private lateinit var hint: TextView
    private lateinit var pickHost: LinearLayout

    /**
     * Both options start on when their printer kind exists. An option whose flag starts false gets
     * no chip, so it can never be switched on.
     */
    private var withKitchen = hasKitchen
    private var withSplit = hasSplit
    /**
     * Set by whichever of doPrint() or close() runs first. After that both return at once, so
     * onPrint fires at most once.
     */
    private var done = false

    /** 已下单的菜品（ordered > 0）*/
    private val items get() = order.items.filter { it.ordered > 0 }

    fun show() {
        dialog.setContentView(R.layout.dialog_reprint)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // The dialog is the screen width minus 88dp in total. For example, 1080px at density
            // 2.75 gives 1080 - 242 = 838px wide.
            setLayout((dm.widthPixels - 88 * dm.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        pickHost = dialog.findViewById(R.id.layPick)
        hint = dialog.findViewById(R.id.tvHint)

        dialog.findViewById<TextView>(R.id.tvMeta).text = metaText()
        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { doPrint() }
        dialog.setOnCancelListener { close() }

        buildChips()
        dialog.show()
    }

    /** 「桌名 · 单号 xxx · 已下单 N 道 · M 份」 */
    private fun metaText(): String {
        val parts = mutableListOf<String>()
        // The table name falls back to the table code. If both are empty, the table part is left
        // out of the line.
        val table = order.tableName.ifEmpty { order.tableCode }
        if (table.isNotEmpty()) parts.add(table)
        if (order.code.isNotEmpty()) parts.add("单号 ${order.code}")
        // Portions the kitchen already has, as the reprint prints them; e.g. ordered counts 2 and 3
        // give "2 道 · 5 份".
        val qty = items.sumOf { it.ordered }
        parts.add("已下单 ${items.size} 道 · $qty 份")
        return parts.joinToString(" · ")
    }

    private fun buildChips() {
        // Rebuilds both chips from scratch on every toggle, so each chip's colours and the hint
        // always match the current flags.
        pickHost.removeAllViews()
        if (hasKitchen) pickHost.addView(chip(PrinterConst.usageText(PrinterConst.USAGE_KITCHEN), withKitchen) {
            withKitchen = !withKitchen; buildChips()
        })
        if (hasSplit) pickHost.addView(chip(PrinterConst.usageText(PrinterConst.USAGE_KITCHEN_SPLIT), withSplit) {
            withSplit = !withSplit; buildChips()
        })
        // The hint describes the current selection. With neither option selected it warns instead,
        // and doPrint() will refuse.
        hint.text = when {
            withKitchen && withSplit -> "整单一张 + 按分类分到各厨房，与下单时打的一致"
            withKitchen -> "只在「后厨总单」那台机上出一张整单票"
            withSplit -> "只按菜品分类，分到对应的厨房打印机"
            else -> "两张都不选就没东西可打，至少留一张"
        }
    }

    /**
     * Builds one pill-shaped toggle whose on and off states differ only in background and text
     * colour.
     */
    private fun chip(label: String, on: Boolean, onClick: () -> Unit): TextView = TextView(context).apply {
        val dm = context.resources.displayMetrics
        // Chips are 36dp high with 8dp spacing after each one.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (36 * dm.density).toInt()).apply { marginEnd = (8 * dm.density).toInt() }
        text = label
        textSize = 13f
        gravity = Gravity.CENTER
        setPadding((14 * dm.density).toInt(), 0, (14 * dm.density).toInt(), 0)
        setBackgroundResource(if (on) R.drawable.bg_filter_pill_on else R.drawable.bg_filter_pill)
        setTextColor(ContextCompat.getColor(context, if (on) R.color.white else R.color.text_2))
        setTypeface(null, Typeface.NORMAL)
        setOnClickListener { onClick() }
    }

    private fun doPrint() {
        // This check comes before the done check, so a rejected tap leaves the dialog open and
        // usable.
        if (!withKitchen && !withSplit) {
            Toast.makeText(context, "至少选一张票", Toast.LENGTH_SHORT).show()
            return
        }
        if (done) return
        done = true
        dialog.dismiss()
        // The dialog is dismissed first, then the chosen options go to the caller.
        onPrint(withKitchen, withSplit)
    }

    private fun close() {
        if (done) return
        done = true
        dialog.dismiss()
    }
}

/**
 * An orderId of 0 or below means the table has no order yet, so no request is made.
 */
fun openReprint(frag: BaseFragment, orderId: Int, tableId: Int) {
    if (orderId <= 0) {
        frag.toast("该桌台还没有订单")
        return
    }
    Api.getOrder(orderId, tableId) { order, err ->
        if (order == null) {
            frag.toast(err ?: "读取订单失败")
            return@getOrder
        }
        // If no item has ordered > 0, the kitchen has nothing from this order and the reprint is
        // refused.
        if (order.items.none { it.ordered > 0 }) {
            frag.toast("这单还没点过「下单」，后厨手上没有这张单")
            return@getOrder
        }
        // When PrinterAuto has no cached menu, the menu for the current mode is loaded and its
        // products and classes are cached first. The dialog opens whether or not that load
        // succeeds, and its error is ignored.
        if (PrinterAuto.menuEmpty()) {
            Api.getMenu(Prefs.mode, 0, "") { m, _ ->
                if (m != null) PrinterAuto.cacheMenu(m.products, m.classes)
                frag.showReprint(order)
            }
        } else frag.showReprint(order)
    }
}

private fun BaseFragment.showReprint(order: OrderDetail) {
    // Printer availability decides both which chips appear and whether the dialog opens at all.
    val hasKitchen = PrinterStore.available(PrinterConst.USAGE_KITCHEN).isNotEmpty()
    val hasSplit = PrinterStore.available(PrinterConst.USAGE_KITCHEN_SPLIT).isNotEmpty()
    if (!hasKitchen && !hasSplit) {
        toast("没有可用的后厨打印机，请到「设置 → 打印机管理」检查")
        return
    }
    // A fragment that is no longer attached has no context, so nothing is shown.
    val ctx = context ?: return
    ReprintDialog(ctx, order, hasKitchen, hasSplit) { withKitchen, withSplit ->
        doReprint(order, withKitchen, withSplit)
    }.show()
}

private fun BaseFragment.doReprint(order: OrderDetail, withKitchen: Boolean, withSplit: Boolean) {
    // PrinterAuto.reprint returns -1, -2 or 0 for the cases named in the toasts below. Any other
    // value is reported as the number of tickets reprinted.
    when (val n = PrinterAuto.reprint(order, withKitchen, withSplit)) {
        -1 -> toast("这单还没下过单，后厨手上没有这张单")
        -2 -> toast("快餐是收款后才送后厨，收款时票已经自动出了")
        0 -> toast("没有可用的后厨打印机，请到「设置 → 打印机管理」检查")
        else -> toast("已补打 $n 张后厨票")
    }
}
