/*
 * Shows a modal change-password form, checks its three fields locally, then sends the change
 * through Api.changePassword and waits for its callback. show() builds the window, binds the views
 * and routes every exit to close() and the confirm button to submit(). The views are lateinit and
 * bound only in show(), so tip, setBusy and submit must not run before it. The busy flag is shared
 * by submit, setBusy and close. While a request is in flight it blocks a second submit and every
 * way of closing, and it stays true after success or close.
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
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api

/**
 * 修改密码弹窗
 *
 * 校验：
 *   - 原密码必填；新密码按 Api.validatePassword 校验（传入上次登录账号）；
 *     新密码不能与原密码相同；两次输入一致。
 *
 * 成功 ⇒ Toast 提示用新密码重新登录，关闭弹窗并回调 onDone。
 * 取消：
 *   - 点×/「取消」/ 返回键 → 关闭
 *   - 提交中（busy）→ 任何出口都不可关。
 *
 * @param onDone 修改成功后通知外部。
 */
class ChangePwdDialog(
    private val act: BaseActivity,
    private val onDone: () -> Unit,
) {

    private lateinit var etOld: EditText
    private lateinit var etNew: EditText
    private lateinit var etNew2: EditText
    private lateinit var tvTip: TextView
    private lateinit var btnOk: TextView
    /**
     * Nothing sets this back to false after close() or success, so calling show() again on the
     * same instance leaves submit and close doing nothing.
     */
    private var busy = false

    private val dlg = Dialog(act)

    fun show() {
        dlg.setContentView(R.layout.dialog_change_pwd)
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dlg.context.resources.displayMetrics
            // Width is screen width minus 44dp, because 88 * density is halved before subtracting;
            // for example 1080px at density 3 gives 1080 - 132 = 948px.
            setLayout(
                (dm.widthPixels - 88 * dm.density / 2).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
            // 打开弹窗时不自动弹出软键盘
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // 点弹窗外不关
        dlg.setCanceledOnTouchOutside(false)

        etOld = dlg.findViewById(R.id.etOld)
        etNew = dlg.findViewById(R.id.etNew)
        etNew2 = dlg.findViewById(R.id.etNew2)
        btnOk = dlg.findViewById(R.id.btnOk)
        tvTip = dlg.findViewById(R.id.tvTip)
        val tvWho: TextView = dlg.findViewById(R.id.tvWho)

        // With staffName A and roleName B this shows "当前账号 A · B"; blank parts are dropped, and if
        // both are blank it shows "—".
        val who = listOf(
            if (Prefs.staffName.isNotEmpty()) "当前账号 ${Prefs.staffName}" else "",
            Prefs.roleName,
        ).filter { it.isNotEmpty() }.joinToString(" · ")
        tvWho.text = who.ifEmpty { "—" }

        dlg.findViewById<TextView>(R.id.btnClose).setOnClickListener {
            close()
        }
        dlg.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            close()
        }
        btnOk.setOnClickListener { submit() }
        // 物理返回键：与取消按钮同规则
        dlg.setOnCancelListener { close() }

        dlg.show()

    }

    private fun submit() {
        if (busy) return
        val oldPwd = etOld.text.toString()
        val newPwd = etNew.text.toString()
        val again = etNew2.text.toString()

        // The checks run in this order and stop at the first failure, showing the message in red
        // and focusing the field to fix.
        if (oldPwd.isEmpty()) { tip("请输入原密码", true); etOld.requestFocus(); return }
        // A null result means the new password passes; any other value is the message to show.
        val pwdErr = Api.validatePassword(newPwd, Prefs.lastUsername)
        if (pwdErr != null) { tip(pwdErr, true); etNew.requestFocus(); return }
        if (newPwd == oldPwd) { tip("新密码不能与原密码相同", true); etNew.requestFocus(); return }
        if (again.isEmpty()) { tip("请再次输入新密码", true); etNew2.requestFocus(); return }
        if (again != newPwd) { tip("两次输入的新密码不一致", true); etNew2.requestFocus(); return }

        setBusy(true)
        tip("正在提交…", false)
        // Success needs both a null err and a non-null res; anything else counts as failure.
        Api.changePassword(oldPwd, newPwd, again) { res, err ->
            if (err == null && res != null) {
                // 成功：保持 busy 以拦住后续关闭，提示后关闭弹窗并通知外部
                busy = true
                // The Toast is shown on the activity, so it stays visible after the dialog is
                // dismissed on the next line.
                Toast.makeText(act, "密码已修改，请用新密码重新登录", Toast.LENGTH_LONG).show()
                dlg.dismiss()
                onDone()
            } else {
                // Clearing busy makes the dialog cancelable and the button active again, so the
                // user can retry or leave.
                setBusy(false)
                tip(err ?: "修改失败，请重试", true)
            }
        }
    }

    /**
     * Errors are shown in red and progress text in the secondary colour.
     */
    private fun tip(msg: String, isErr: Boolean) {
        tvTip.text = msg
        tvTip.setTextColor(
            androidx.core.content.ContextCompat.getColor(
                act, if (isErr) R.color.red else R.color.text_2
            )
        )
    }

    private fun setBusy(b: Boolean) {
        busy = b
        // The back key dismisses before any cancel listener runs, so only a non-cancelable dialog
        // stays open mid-request.
        dlg.setCancelable(!b)
        btnOk.isEnabled = !b
        btnOk.text = if (b) "正在提交…" else "确认修改"
        btnOk.setBackgroundResource(if (b) R.drawable.bg_btn_off else R.drawable.bg_btn_primary)
        btnOk.setTextColor(
            androidx.core.content.ContextCompat.getColor(
                act, if (b) R.color.text_3 else R.color.white
            )
        )
    }

    private fun close() {
        if (busy) return   // 提交中不允许任何方式关
        busy = true        // 拦住同一弹窗上随后发生的 cancel
        dlg.setCanceledOnTouchOutside(false)
        dlg.setOnCancelListener(null)
        dlg.dismiss()
    }
}
