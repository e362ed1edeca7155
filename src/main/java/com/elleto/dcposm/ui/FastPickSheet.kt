/*
 * Shows a bottom sheet listing pending fast orders from Api.fastList and lets the user take one
 * back. The sheet is added to root only on the first open, and so is a full-screen mask when none
 * is passed in. Each open fetches the list again and shows the sheet only once data arrives.
 * Picking a row stores its order id in Prefs, clears Session.order, hides the sheet and passes the
 * row to onPicked.
 */
package com.elleto.dcposm.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.FastOrderRow
import com.elleto.dcposm.databinding.SheetFastBinding

class FastPickSheet(
    private val frag: BaseFragment,
    private val root: ViewGroup,
    private val existMask: View? = null,
    private val onPicked: (FastOrderRow) -> Unit
) {
    /**
     * Read on every use, so the fragment must be attached whenever the sheet creates views or
     * binds rows.
     */
    private val ctx get() = frag.requireContext()
    private val sheet = SheetFastBinding.inflate(frag.layoutInflater, root, false)
    /**
     * A supplied mask is used as it is and never added to root here. A created one starts hidden
     * and fully transparent.
     */
    private val mask = existMask ?: View(ctx).apply {
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.mask)); alpha = 0f; visibility = View.GONE
    }
    private val adapter = SimpleAdapter<FastOrderRow>(R.layout.item_fast_order) { v, r, _ -> bind(v, r) }
    /**
     * Guards the one-time view setup so repeated opens do not add the sheet or the mask to root
     * again.
     */
    private var added = false

    fun open() {
        if (!added) {
            if (existMask == null) root.addView(mask, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            root.addView(sheet.root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            sheet.root.visibility = View.GONE
            sheet.rvFast.layoutManager = LinearLayoutManager(ctx)
            sheet.rvFast.adapter = adapter
            sheet.btnFastClose.setOnClickListener { frag.hideSheet() }
            added = true
        }
        Api.fastList { data, err ->
            if (data == null) { frag.toast(err ?: "读取待结单失败，请重试"); return@fastList }
            val rows = data.list
            sheet.tvFastEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            adapter.submit(rows)
            frag.showSheet(sheet.root, mask, 0.66f, root)
        }
    }

    private fun bind(v: View, r: FastOrderRow) {
        // Falls back to the order code when the pick number is empty.
        v.findViewById<TextView>(R.id.tvPick).text = r.pickNo.ifEmpty { r.code }
        v.findViewById<TextView>(R.id.tvCode).text = "单号 ${r.code} · ${r.itemCount} 份"
        // Takes characters 11 to 15, which is the HH:mm part of a "yyyy-MM-dd HH:mm:ss" string.
        // Shorter strings are shown whole.
        val time = if (r.createTime.length >= 16) r.createTime.substring(11, 16) else r.createTime
        v.findViewById<TextView>(R.id.tvTime).text =
            time + (if (r.submitted == 1) " · 已下单" else " · 还没下单")
        v.findViewById<TextView>(R.id.tvAmt).text = "¥" + frag.money(r.total)
        // The row whose id matches the stored fast order id is marked as the current one.
        v.findViewById<View>(R.id.rowFast).setBackgroundResource(
            if (r.orderid == Prefs.fastOrderId) R.drawable.bg_card_sel else R.drawable.bg_card_flat
        )
        v.setOnClickListener {
            Prefs.fastOrderId = r.orderid
            // Session.order is cleared before the sheet closes and before onPicked runs, so the
            // callback sees no current order.
            Session.order = null
            frag.hideSheet()
            frag.toast("已取回 ${r.pickNo.ifEmpty { r.code }}")
            onPicked(r)
        }
    }
}
