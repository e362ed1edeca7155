/*
 * Bottom sheet for picking the current table. open builds and attaches the views once, guarded by
 * added. On every open it fetches the tables for Session.scheduleId again, rebuilds the area chips
 * and shows the sheet only after data arrives. filter limits the adapter to the selected area.
 * Tapping a row writes that table into Prefs, clears Session.order, hides the sheet and calls
 * onPicked.
 */
package com.elleto.dcposm.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.TableItem
import com.elleto.dcposm.databinding.SheetSwapBinding

/**
 * 切换桌台浮层（点餐页、收银页共用）：按区域列出桌台，点选后设为当前桌并回调 onPicked 重新加载。
 */
class TableSwapSheet(
    private val frag: BaseFragment,
    private val root: ViewGroup,
    private val onPicked: () -> Unit
) {
    /**
     * Calls requireContext on each read, and the properties below use it during construction, so
     * the fragment must be attached when this sheet is created.
     */
    private val ctx get() = frag.requireContext()
    private val sheet = SheetSwapBinding.inflate(frag.layoutInflater, root, false)
    private val mask = View(ctx).apply {
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.mask)); alpha = 0f; visibility = View.GONE
    }
    private val chips = ChipsBar(ctx)
    /**
     * Uses the platform two-line item layout and its text1 and text2 views.
     */
    private val adapter = SimpleAdapter<TableItem>(android.R.layout.simple_list_item_2) { v, t, _ -> bind(v, t) }
    private var tables: List<TableItem> = emptyList()
    /**
     * An empty string means all areas.
     */
    private var area = ""
    private var added = false

    fun open() {
        if (!added) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The mask is added first so the sheet is
            // drawn above it.
            root.addView(mask, FrameLayout.LayoutParams(-1, -1))
            root.addView(sheet.root, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
            // Kept hidden until showSheet reveals it.
            sheet.root.visibility = View.GONE
            sheet.swapChipsHost.addView(chips)
            sheet.rvSwap.layoutManager = GridLayoutManager(ctx, 3)
            sheet.rvSwap.adapter = adapter
            sheet.btnSwapClose.setOnClickListener { frag.hideSheet() }
            added = true
        }
        Api.getTables("", Session.scheduleId) { data, err ->
            if (data == null) { frag.toast(err ?: "读取桌台失败，请重试"); return@getTables }
            tables = data.list
            val areas = listOf("" to "全部") + data.areas.map { it to it }
            // A previously chosen area that no longer exists falls back to all.
            if (areas.none { it.first == area }) area = ""
            chips.setChips(areas, area) { area = it; filter() }
            filter()
            // Runs only on success; a failed fetch toasts and leaves the sheet hidden.
            frag.showSheet(sheet.root, mask, 0.6f, root)
        }
    }

    private fun filter() = adapter.submit(tables.filter { area.isEmpty() || it.area == area })

    private fun bind(v: View, t: TableItem) {
        // A table counts as occupied when it carries an order id.
        val busy = t.orderid > 0
        v.findViewById<TextView>(android.R.id.text1).text = t.name.ifEmpty { t.code }
        v.findViewById<TextView>(android.R.id.text2).text =
            if (busy) "${t.statusText.ifEmpty { "就餐中" }} ¥${frag.money(t.amount)}" else "空闲"
        // Highlights whichever table Prefs currently holds.
        v.setBackgroundResource(if (t.id == Prefs.tableId) R.drawable.bg_card_sel else R.drawable.bg_card_flat)
        v.setOnClickListener {
            Prefs.tableId = t.id; Prefs.tableName = t.name.ifEmpty { t.code }; Prefs.tableArea = t.area
            // Uses the current seat count when positive, otherwise the table's configured seats.
            Prefs.tableSeat = t.seatNumNow.takeIf { it > 0 } ?: t.seatNum; Prefs.tableOrderId = t.orderid
            // 清掉旧单，onPicked 按新桌重新拉取
            Session.order = null
            frag.hideSheet()
            onPicked()
        }
    }
}
