/*
 * Shows the summary after a settlement: amount, method, paid and change, each formatted to two
 * decimals after ¥, plus a line that joins the table and the order code. show() fills the views
 * from result and wires the buttons. The close button and a back-key cancel only dismiss, while
 * the two navigation buttons dismiss and then run onGoOrder or onGoTables. The done flag makes
 * sure the dialog acts only once.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R

/**
 * 结算成功弹窗
 */
class PaySuccessDialog(
    private val ctx: Context,
    private val result: PayResult,
    private val onGoOrder: () -> Unit,
    private val onGoTables: () -> Unit,
) {
    private val dialog = Dialog(ctx)
    /**
     * Set by the first finish or close, so later taps do nothing.
     */
    private var done = false

    /**
     * Values shown in the dialog. An empty table or code is left out of the bottom line.
     */
    data class PayResult(
        val amount: Double,
        val paid: Double,
        val change: Double,
        val method: String,
        val table: String,
        val code: String,
    )

    fun show() {
        dialog.setContentView(R.layout.dialog_pay_success)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = ctx.resources.displayMetrics
            setLayout((dm.widthPixels - 88 * dm.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.tvAmount).text = "¥${money(result.amount)}"
        dialog.findViewById<TextView>(R.id.tvMethod).text = result.method
        dialog.findViewById<TextView>(R.id.tvPaid).text = "¥${money(result.paid)}"
        val change = dialog.findViewById<TextView>(R.id.tvChange)
        /**
         * Zero or negative change is shown as ¥0.00 in the muted colour, for example -0.5 shows
         * ¥0.00.
         */
        change.text = "¥${money(if (result.change > 0) result.change else 0.0)}"
        change.setTextColor(ContextCompat.getColor(ctx,
            if (result.change > 0) R.color.green else R.color.text_2))

        /**
         * For example, table "A3" and code "123" give "A3 · 单号 123", and if both are empty the
         * line is blank.
         */
        val tail = mutableListOf<String>()
        if (result.table.isNotEmpty()) tail.add(result.table)
        if (result.code.isNotEmpty()) tail.add("单号 ${result.code}")
        dialog.findViewById<TextView>(R.id.tvTable).text = tail.joinToString(" · ")

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOrder).setOnClickListener { finish(onGoOrder) }
        dialog.findViewById<TextView>(R.id.btnTables).setOnClickListener { finish(onGoTables) }
        dialog.setOnCancelListener { close() }
        dialog.show()
    }

    /**
     * Rounds to two decimals, so 12.5 becomes "12.50".
     */
    private fun money(v: Double) = "%.2f".format(v)

    /**
     * Dismisses before running the chosen navigation callback.
     */
    private fun finish(next: () -> Unit) {
        if (done) return
        done = true
        dialog.dismiss()
        next()
    }

    /**
     * Dismisses without calling either callback.
     */
    private fun close() {
        if (done) return
        done = true
        dialog.dismiss()
    }
}
