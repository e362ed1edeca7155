/*
 * Shows a centered dialog that lists the pay ways from Api.payWayList, keeps only entries whose
 * enabled field is 1, and passes the tapped name to onPicked. show() must run first: it inflates
 * the layout, attaches the one shared adapter to the list, opens the dialog and then calls load().
 * The load callback fills that adapter and shows either the list or the empty label. bind() runs
 * for each row through SimpleAdapter, and a tap dismisses the dialog before reporting the choice.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.PayWayItem

/**
 * 更多支付方式弹窗
 */
class MorePayDialog(
    private val ctx: Context,
    private val currentName: String,
    private val onPicked: (String) -> Unit,
) {
    private val dialog = Dialog(ctx)

    /**
     * Badge colours cycle by row position, so the ninth row (pos 8) uses 8 % 8 = 0, the first
     * colour again.
     */
    private val palette = arrayOf(
        "#16A34A", "#2563EB", "#F97316", "#7C3AED",
        "#0EA5E9", "#DB2777", "#CA8A04", "#DC2626",
    )

    private val adapter = SimpleAdapter<PayWayItem>(R.layout.item_more_pay) { v, w, i -> bind(v, w, i) }

    fun show() {
        dialog.setContentView(R.layout.dialog_more_pay)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = ctx.resources.displayMetrics
            // Width is the screen width less 32dp, so 1080px at density 3 gives 1080 - 96 = 984px.
            setLayout((dm.widthPixels - 32 * dm.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }

        val rv = dialog.findViewById<RecyclerView>(R.id.rvList)
        rv.layoutManager = LinearLayoutManager(ctx)
        rv.adapter = adapter

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }

        dialog.show()
        // load() runs after show() so that the isShowing check in the callback passes until the
        // user closes the dialog.
        load()
    }

    private fun load() {
        // A late response is ignored if the dialog was already closed, so nothing is toasted and
        // no views are touched.
        Api.payWayList { data, err ->
            if (!dialog.isShowing) return@payWayList
            // Null data means the request failed: the error text or a fallback message is toasted,
            // and the dialog closes because there is nothing to pick.
            if (data == null) {
                Toast.makeText(ctx, err ?: "读取支付方式失败", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
                return@payWayList
            }
            val enabled = data.list.filter { it.enabled == 1 }
            // Exactly one of the empty label and the list is visible.
            dialog.findViewById<TextView>(R.id.tvEmpty).visibility =
                if (enabled.isEmpty()) View.VISIBLE else View.GONE
            dialog.findViewById<RecyclerView>(R.id.rvList).visibility =
                if (enabled.isEmpty()) View.GONE else View.VISIBLE
            adapter.submit(enabled)
        }
    }

    private fun bind(v: View, w: PayWayItem, pos: Int) {
        val dot = v.findViewById<TextView>(R.id.tvDot)
        // The badge shows the first character, or nothing for an empty name.
        dot.text = w.name.take(1)
        dot.setBackgroundColor(Color.parseColor(palette[pos % palette.size]))
        v.findViewById<TextView>(R.id.tvName).text = w.name
        // Selection is matched by name, so two entries with the current name would both be
        // highlighted.
        val selected = w.name == currentName
        v.findViewById<TextView>(R.id.tvOn).visibility = if (selected) View.VISIBLE else View.GONE
        // Both branches set the marker and the background, so a reused row view never keeps an
        // earlier highlight.
        v.findViewById<View>(R.id.rowMore).setBackgroundResource(
            if (selected) R.drawable.bg_card_sel else R.drawable.bg_card_flat)
        v.setOnClickListener {
            dialog.dismiss()
            onPicked(w.name)
        }
    }
}
