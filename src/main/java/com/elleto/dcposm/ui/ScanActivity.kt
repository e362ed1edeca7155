/*
 * Collects a customer payment code and hands it back as this activity's result. newIntent packs
 * the label, amount, table and order code, and onCreate reads them back for display.
 * dispatchKeyEvent collects printable key-downs from a scanner into buf and submits the trimmed
 * buffer when Enter is released. The manual dialog is the second route to deliver. deliver sets
 * RESULT_OK with the code under EXTRA_RESULT and finishes, so the caller reads the code from that
 * extra.
 */
package com.elleto.dcposm.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.widget.EditText
import com.elleto.dcposm.databinding.ActivityScanBinding

/**
 * 收款扫码页：显示本次收款方式 / 金额 / 桌台单号，等待扫码枪读顾客付款码。
 * 扫码枪按键盘输入把码逐位打进来、以回车结束；也可以手动输入。
 * 读到码后以 RESULT_OK 返回，extra "scan_result" 为付款码。
 */
class ScanActivity : BaseActivity() {

    /**
     * Only EXTRA_RESULT is public, for callers reading the result. The other keys are private and
     * written only by newIntent.
     */
    companion object {
        const val EXTRA_RESULT = "scan_result"
        private const val EXTRA_LABEL = "label"
        private const val EXTRA_AMOUNT = "amount"
        private const val EXTRA_TABLE = "table"
        private const val EXTRA_CODE = "order_code"

        fun newIntent(ctx: Context, label: String, amount: Double, table: String, orderCode: String): Intent =
            Intent(ctx, ScanActivity::class.java)
                .putExtra(EXTRA_LABEL, label).putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_TABLE, table).putExtra(EXTRA_CODE, orderCode)
    }

    private lateinit var b: ActivityScanBinding
    /** 扫码枪已打入、还没回车的字符 */
    private val buf = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityScanBinding.inflate(layoutInflater)
        setContentView(b.root)
        val code = intent.getStringExtra(EXTRA_CODE) ?: ""
        b.tvBrand.text = intent.getStringExtra(EXTRA_LABEL) ?: ""
        // A missing amount extra displays as zero.
        b.tvAmount.text = "¥" + money(intent.getDoubleExtra(EXTRA_AMOUNT, 0.0))
        // Table "A01" with order code "123" shows "A01 · 单号 123". An empty code leaves just the
        // table text.
        b.tvTable.text = (intent.getStringExtra(EXTRA_TABLE) ?: "") + (if (code.isNotEmpty()) " · 单号 $code" else "")
        b.btnBack.setOnClickListener { finish() }
        // 没有摄像头：预览为空，补光灯无从打开
        b.btnTorch.setOnClickListener { b.tvStatus.text = "未检测到摄像头，补光灯不可用" }
        b.btnManual.setOnClickListener { manual() }
        // 遮罩按取景框位置挖空
        b.frameSlot.post {
            b.mask.setFrame(Rect(b.frameSlot.left, b.frameSlot.top, b.frameSlot.right, b.frameSlot.bottom))
        }
    }

    /** 扫码枪：逐键收字符，回车提交 */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both down and up events of Enter are consumed, but only the up event submits, so one
        // press delivers at most once.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.action == KeyEvent.ACTION_UP) {
                // The buffer is cleared before delivering, so the next scan starts empty even when
                // this one was blank.
                val code = buf.toString().trim(); buf.setLength(0)
                if (code.isNotEmpty()) deliver(code)
            }
            return true
        }
        // unicodeChar is 0 for keys that produce no character. Those keys, control characters and
        // all key-up events of character keys fall through to super.
        val ch = event.unicodeChar
        if (event.action == KeyEvent.ACTION_DOWN && ch > 0 && !Character.isISOControl(ch)) {
            buf.append(ch.toChar())
            b.tvStatus.text = "正在读取付款码…"
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun manual() {
        // The input type limits the keyboard to digits.
        val et = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER; hint = "输入顾客付款码" }
        android.app.AlertDialog.Builder(this).setTitle("手动输入付款码").setView(et)
            .setPositiveButton("确定") { _, _ ->
                val code = et.text.toString().trim()
                // Blank input only shows a toast; nothing is delivered.
                if (code.isEmpty()) toast("请输入付款码") else deliver(code)
            }
            .setNegativeButton("取消", null).show()
    }

    private fun deliver(code: String) {
        b.tvStatus.text = "已读取付款码"
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, code))
        finish()
    }
}
