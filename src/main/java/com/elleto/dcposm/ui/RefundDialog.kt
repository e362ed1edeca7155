/*
 * Shows a modal refund form for one order, works out the remaining refundable amount as paid minus
 * already refunded, checks the typed amount against it, and sends the refund through
 * Api.refundOrder. show() must run first: it inflates the layout and binds the lateinit views that
 * submit(), tip() and setBusy() use. The busy flag is the shared state. It is set while a request
 * is in flight and stays set after success or close(), which blocks both resubmitting and closing.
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
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.RefundResult
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * 订单退款弹窗：填写退款金额与原因后提交退款。可退余额 = 已实收 - 已退；提交中禁关、禁重复提交。
 */
class RefundDialog(
    private val act: BaseActivity,
    private val orderId: Int,
    /** 弹窗上展示的订单文字 */
    private val orderLabel: String,
    /** 该单实收 */
    private val paid: Double,
    /** 该单已退合计 */
    private val refunded: Double,
    private val onDone: (RefundResult) -> Unit
) {
    private val dialog = Dialog(act)
    /**
     * These are bound in show(), so touching them from any method before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var etAmount: EditText
    private lateinit var etReason: EditText
    private lateinit var btnOk: TextView
    private lateinit var tvTip: TextView
    /**
     * True while a request is in flight, and left true after success or close() so neither path
     * can run a second time.
     */
    private var busy = false

    /** 这单最多还能退的金额 = 已实收 - 已退，两位小数四舍五入（元） */
    private val refundable = round2(paid - refunded)

    fun show() {
        // 已全额退完，不必再开弹窗
        if (refundable <= 0) {
            Toast.makeText(act, "该订单已全额退款", Toast.LENGTH_SHORT).show()
            return
        }
        dialog.setContentView(R.layout.dialog_refund)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // The dialog is the screen width minus 44dp in total. For example, 1080px at density
            // 2.75 gives 1080 - 121 = 959px wide.
            setLayout((dm.widthPixels - 44 * dm.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // Keeps the keyboard hidden when the dialog first opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        dialog.setCanceledOnTouchOutside(false)

        etAmount = dialog.findViewById(R.id.etAmount)
        etReason = dialog.findViewById(R.id.etReason)
        btnOk = dialog.findViewById(R.id.btnOk)
        tvTip = dialog.findViewById(R.id.tvTip)

        dialog.findViewById<TextView>(R.id.tvOrder).text = orderLabel
        // money() always prints two decimals, so 69.5 shows as ¥69.50.
        dialog.findViewById<TextView>(R.id.tvRefundable).text = "¥${money(refundable)}"
        dialog.findViewById<TextView>(R.id.tvPaid).text = "实收 ¥${money(paid)}"
        dialog.findViewById<TextView>(R.id.tvRefunded).text = "已退 ¥${money(refunded)}"

        // 「全额」：把可退余额直接填进金额框
        dialog.findViewById<TextView>(R.id.btnAll).setOnClickListener {
            etAmount.setText(money(refundable))
            // Puts the cursor after the filled-in text.
            etAmount.setSelection(etAmount.text.length)
            tip("已填入可退金额 ¥${money(refundable)}", false)
        }

        // 关闭：非退款中即可关
        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        btnOk.setOnClickListener { submit() }
        // 取消时走与关闭相同的收尾
        dialog.setOnCancelListener { close() }

        dialog.show()
    }

    private fun submit() {
        // Ignores taps while a request is running or after the dialog has finished.
        if (busy) return
        val raw = etAmount.text.toString().trim()
        if (raw.isEmpty()) { tip("请输入退款金额", true); etAmount.requestFocus(); return }
        // Text that does not parse, such as "1.2.3", gives null and gets the same message as a
        // zero or negative amount.
        val amount = raw.toDoubleOrNull()
        if (amount == null || amount <= 0) { tip("退款金额不正确", true); etAmount.requestFocus(); return }
        // The 0.001 margin absorbs floating-point noise. For example, with 69.50 refundable, 69.5
        // passes and 69.6 is rejected.
        if (amount - refundable > 0.001) { tip("退款金额不能超过可退金额 ¥${money(refundable)}", true); etAmount.requestFocus(); return }

        // Runs before the request so that back, outside taps and the OK button are all disabled
        // while it is pending.
        setBusy(true)
        tip("正在提交退款…", false)
        // The amount is rounded to two decimals before sending. The callback gets either a result
        // or an error.
        Api.refundOrder(orderId, round2(amount), etReason.text.toString().trim()) { res, err ->
            if (err == null && res != null) {
                // Stays busy after success so later submit() or close() calls do nothing.
                busy = true
                // Falls back to a generic payment-method label when the server gives no channel
                // text.
                val ch = res.channelText.ifEmpty { "原支付方式" }
                Toast.makeText(act, "已退款 ¥${money(res.amount)}（$ch）", Toast.LENGTH_LONG).show()
                dialog.dismiss()
                // onDone runs only after the dialog is dismissed, and receives the server's
                // result.
                onDone(res)
            } else {
                // Re-enables the form so the user can correct the input or retry.
                setBusy(false)
                tip(err ?: "退款失败，请重试", true)
            }
        }
    }

    /**
     * Red text marks errors; other messages use the secondary text colour.
     */
    private fun tip(msg: String, isError: Boolean) {
        tvTip.text = msg
        tvTip.setTextColor(ContextCompat.getColor(act, if (isError) R.color.red else R.color.text_2))
    }

    /**
     * Switches the OK button between its idle and in-progress looks, and toggles whether the
     * dialog can be cancelled.
     */
    private fun setBusy(on: Boolean) {
        busy = on
        dialog.setCancelable(!on)   // 返回键在取消回调之前就关了弹窗，提交中须不可取消
        btnOk.isEnabled = !on
        btnOk.text = if (on) "正在退款…" else "确认退款"
        btnOk.setBackgroundResource(if (on) R.drawable.bg_btn_off else R.drawable.bg_btn_primary)
        btnOk.setTextColor(ContextCompat.getColor(act, if (on) R.color.text_3 else R.color.white))
    }

    /** 提交中不可关闭；否则关闭弹窗 */
    private fun close() { if (!busy) { busy = true; dialog.setCanceledOnTouchOutside(false); dialog.setOnCancelListener(null); dialog.dismiss() } }

    private fun money(v: Double): String = String.format(Locale.CHINA, "%.2f", v)
    /**
     * BigDecimal(v) rounds the exact binary value of the double half up to two places. For
     * example, 69.499 becomes 69.5.
     */
    private fun round2(v: Double): Double = BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toDouble()
}
