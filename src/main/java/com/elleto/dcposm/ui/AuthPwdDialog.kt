/*
 * Shows a centered modal that asks the signed-in staff member to re-enter their own password, and
 * hands a non-empty value to onOk. show() inflates the layout, sizes the window, fills the labels
 * and wires the buttons. The OK tap puts the button into a busy state through setBusy and then
 * calls onOk; the caller then calls close() on success or fail(msg) on error. The sending flag
 * blocks repeat submits while busy, and the closed flag makes close() take effect only once.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R

/**
 * 本人密码二次确认弹层：输入当前登录员工的密码后交给 [onOk]。
 *
 * 提交中按钮文案 "正在提交…", 关闭按钮/取消/back 在提交中也可关闭; 调用方在 [onOk] 内拿到密码后
 * 异步请求完毕后调 [close].
 *
 * 失败提示: 调用方请求失败时调 [fail] 重置按钮 + 显示红字提示.
 */
class AuthPwdDialog(
    private val act: BaseActivity,
    /** 操作对象展示 */
    private val what: String,
    /** 顶部小标题, 默认「退菜授权」 */
    private val title: String = "退菜授权",
    /** 「当前账号 xxx」回显 — 不传则读 [Prefs.staffName] + [Prefs.roleName] */
    private val whoHint: String = "",
    /** 主按钮文案, 默认「确认退菜」 */
    private val okText: String = "确认退菜",
    /** 底部提示语, 为空则不覆盖 */
    private val footTip: String = "",
    private val onOk: (pwd: String) -> Unit,
) {
    private val dialog = Dialog(act)
    /**
     * Bound in show(), so calling fail() before show() hits an uninitialized lateinit property.
     */
    private lateinit var etPwd: EditText
    private lateinit var btnOk: TextView
    private lateinit var tvTip: TextView
    /**
     * True from a valid OK tap until fail() resets it, which blocks double submission.
     */
    private var sending = false
    /**
     * Set by close() and never reset, so later close calls on this instance do nothing.
     */
    private var closed = false

    fun show() {
        dialog.let {
            it.setContentView(R.layout.dialog_auth_pwd)
            it.window?.let { w ->
                w.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                val dm = it.context.resources.displayMetrics
                // Width is the screen width minus 44 dp of total margin; e.g. 1080 px at density 3
                // gives 1080 − 132 = 948 px.
                w.setLayout((dm.widthPixels - 44 * dm.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                w.setGravity(Gravity.CENTER)
                // Keeps the soft keyboard from opening automatically when the dialog appears.
                w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        etPwd = dialog.findViewById(R.id.etPwd)
        btnOk = dialog.findViewById(R.id.btnOk)
        btnOk.text = okText
        tvTip = dialog.findViewById(R.id.tvTip)

        dialog.findViewById<TextView>(R.id.tvWhat).text = what
        dialog.findViewById<TextView>(R.id.tvTitle).text = title
        // An explicit whoHint wins; otherwise the non-empty account label and role are joined with
        // " · ", and the text falls back to "—" when both are empty, so a role alone shows just
        // the role.
        dialog.findViewById<TextView>(R.id.tvWho).text = when {
            whoHint.isNotEmpty() -> whoHint
            else -> listOf(
                if (Prefs.staffName.isNotEmpty()) "当前账号 ${Prefs.staffName}" else "",
                Prefs.roleName,
            ).filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { "—" }
        }
        // Without footTip the layout's own tip text stays until tip() overwrites it.
        if (footTip.isNotEmpty()) tvTip.text = footTip

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        btnOk.setOnClickListener {
            // Taps while a submission is in flight are ignored.
            if (sending) return@setOnClickListener
            val pwd = etPwd.text.toString()
            if (pwd.isEmpty()) {
                tip("请输入本人登录密码", isError = true)
                etPwd.requestFocus()
                return@setOnClickListener
            }
            // Clears any earlier error before the button goes busy.
            tip("", isError = false)
            setBusy(true)
            // The button stays disabled after this until the caller calls fail() or closes the
            // dialog.
            onOk(pwd)
        }
        // A back press cancels the dialog, and that cancel goes through close() so the closed flag
        // gets set.
        dialog.setOnCancelListener { close() }
        dialog.show()
    }

    /** 调用方在 [onOk] 异步请求失败时调用, 重置按钮显示错误 */
    fun fail(msg: String) {
        setBusy(false)
        tip(msg, isError = true)
        etPwd.requestFocus()
    }

    /** 关闭弹层; 重复调用无效 */
    fun close() {
        if (closed) return
        closed = true
        // Removes the cancel listener before dismissing, so the dialog no longer calls back into
        // close().
        dialog.setOnCancelListener(null)
        dialog.dismiss()
    }

    private fun tip(msg: String, isError: Boolean) {
        tvTip.text = msg
        tvTip.setTextColor(androidx.core.content.ContextCompat.getColor(
            act, if (isError) R.color.red else R.color.text_2))
    }

    /**
     * Switches the OK button between a disabled busy look and its normal label; fail() is the only
     * caller that turns it back off.
     */
    private fun setBusy(on: Boolean) {
        sending = on
        btnOk.isEnabled = !on
        btnOk.text = if (on) "正在提交…" else okText
        btnOk.setBackgroundResource(if (on) R.drawable.bg_btn_off else R.drawable.bg_btn_primary)
        btnOk.setTextColor(androidx.core.content.ContextCompat.getColor(
            act, if (on) R.color.text_3 else R.color.white))
    }
}
