/*
 * Shows a dialog for free-text entry of tables or dishes, with tips and sample lines chosen by
 * type. The positive button's listener is replaced after show, so empty input keeps the dialog
 * open. finish is guarded by done, so onText runs at most once, with the text or with null.
 * Because the dismiss listener calls finish(null), a submit, cancel or outside dismissal all end
 * up in that single call.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.databinding.DialogTextImportBinding

/**
 * 文字录入弹窗：把桌台（type=table）或菜品（type=dish）随手写成一段话，交服务器整理成导入行。
 *
 * 点「整理」回调输入的文字；取消 / 关闭回调 null。点示例可直接填入输入框。
 */
class TextInputDialog(
    private val ctx: Context,
    private val type: String,
    private val onText: (String?) -> Unit,
) {
    private var done = false

    fun show() {
        val b = DialogTextImportBinding.inflate(LayoutInflater.from(ctx))
        // Any type other than ImportSheet.DISH gets the table wording.
        val isDish = type == ImportSheet.DISH
        b.tvTip.text = if (isDish) "一道菜写一个名字和价格，用逗号或换行隔开"
        else "先写区域，再写台号和人数；连号可以写成 A01-A05"
        val samples = if (isDish) listOf("宫保鸡丁 38元，鱼香肉丝 32元，米饭 2元")
        else listOf("大厅 A01-A05 4人", "包间：牡丹厅 10人，芙蓉厅 12人")
        // 6dp converted to pixels.
        val pad = (6 * ctx.resources.displayMetrics.density).toInt()
        samples.forEach { s ->
            b.sampleRow.addView(TextView(ctx).apply {
                text = s
                textSize = 13f
                setTextColor(ContextCompat.getColor(ctx, R.color.primary_deep))
                setPadding(0, pad, 0, pad)
                setOnClickListener { b.etText.setText(s); b.etText.setSelection(s.length) }
            })
        }
        val d = AlertDialog.Builder(ctx)
            .setTitle(if (isDish) "文字录入菜品" else "文字录入桌台")
            .setView(b.root)
            .setNegativeButton("取消", null)
            .setPositiveButton("整理", null)
            .setOnDismissListener { finish(null) }
            .create()
        d.show()
        // 自己接管「整理」：没写内容时提示并留在弹窗里
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val s = b.etText.text.toString().trim()
            if (s.isEmpty()) {
                Toast.makeText(ctx, "先写点内容再整理", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Runs before dismiss, so the text wins over the null sent by the dismiss listener.
            finish(s)
            d.dismiss()
        }
    }

    private fun finish(s: String?) {
        if (done) return
        done = true
        onText(s)
    }
}
