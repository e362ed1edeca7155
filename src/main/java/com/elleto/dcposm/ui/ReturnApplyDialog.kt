/*
 * Shows a modal form where the user picks a return quantity and a reason for one ordered item,
 * then passes both to onOk. show() must run first: it builds the window, binds the views, wires
 * the buttons and resets the quantity to 1. On submit the reason is checked, the button is locked
 * through setBusy and onOk is called. The caller then either calls fail to unlock the form with a
 * message, or close to dismiss it.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.OrderItem

class ReturnApplyDialog(
    private val act: BaseActivity,
    private val item: OrderItem,
    private val onOk: (qty: Int, reason: String) -> Unit
) {
    private val dialog = Dialog(act)
    /**
     * Clamped to at least 1 so setQty's coerceIn(1, max) always gets a valid range; ordered 0
     * gives max 1.
     */
    private val max = item.ordered.coerceAtLeast(1)
    private var qty = 1
    private var sending = false
    private var closed = false

    /**
     * These are bound in show(), so calling fail or setQty before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etReason: EditText
    private lateinit var btnOk: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvQty: TextView
    private lateinit var tvAmount: TextView

    fun show() {
        dialog.setContentView(R.layout.dialog_return_apply)
        dialog.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            w.setLayout(
                (dm.widthPixels - 44 * dm.density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            w.setGravity(Gravity.CENTER)
            w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }
        // Outside taps are ignored, but the back key still cancels, and the listener set below
        // routes that to close().
        dialog.setCanceledOnTouchOutside(false)

        etReason = dialog.findViewById(R.id.etReason)
        btnOk = dialog.findViewById(R.id.btnOk)
        tvTip = dialog.findViewById(R.id.tvTip)
        tvQty = dialog.findViewById(R.id.tvQty)
        tvAmount = dialog.findViewById(R.id.tvAmount)

        dialog.findViewById<TextView>(R.id.tvWhat).text =
            "${item.name} · 已下单 ${item.ordered} 份 · 单价 ¥${money(item.price)}"
        dialog.findViewById<TextView>(R.id.tvWho).text = listOf(
            if (Prefs.staffName.isNotEmpty()) "申请人 ${Prefs.staffName}" else "",
            Prefs.roleName
        ).filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { "—" }

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnMinus).setOnClickListener { setQty(qty - 1) }
        dialog.findViewById<TextView>(R.id.btnPlus).setOnClickListener { setQty(qty + 1) }

        btnOk.setOnClickListener {
            // Blocks repeat taps after a submit until fail() clears the busy state.
            if (sending) return@setOnClickListener
            val reason = etReason.text.toString().trim()
            if (reason.isEmpty()) {
                tip("请填一下退菜原因，店长要靠它判断该不该批", true)
                etReason.requestFocus()
                return@setOnClickListener
            }
            // Clears any earlier error before the button is locked.
            tip("", false)
            setBusy(true)
            onOk(qty, reason)
        }

        dialog.setOnCancelListener { close() }
        setQty(1)
        dialog.show()
    }

    private fun setQty(q: Int) {
        // Plus at max or minus at 1 leaves the value unchanged; with price 12.5 and qty 2 the
        // amount reads 退 ¥25.00.
        qty = q.coerceIn(1, max)
        tvQty.text = qty.toString()
        tvAmount.text = "退 ¥${money(item.price * qty)}"
    }

    /**
     * Unlocks the submit button and shows the message in red, keeping the dialog open so the user
     * can retry.
     */
    fun fail(msg: String) { setBusy(false); tip(msg, true) }

    fun close() {
        // This flag makes repeated close calls, from the buttons, the cancel listener or the
        // caller, dismiss only once.
        if (closed) return
        closed = true
        dialog.setOnCancelListener(null)
        dialog.dismiss()
    }

    private fun tip(msg: String, isErr: Boolean) {
        tvTip.text = msg
        tvTip.setTextColor(ContextCompat.getColor(act, if (isErr) R.color.red else R.color.text_2))
    }

    private fun setBusy(busy: Boolean) {
        sending = busy
        btnOk.isEnabled = !busy
        btnOk.text = if (busy) "正在提交…" else "提交申请"
        btnOk.setBackgroundResource(if (busy) R.drawable.bg_btn_off else R.drawable.bg_btn_primary)
        btnOk.setTextColor(ContextCompat.getColor(act, if (busy) R.color.text_3 else R.color.white))
    }

    /**
     * Always two decimals, formatted with the default locale.
     */
    private fun money(v: Double) = "%.2f".format(v)
}
