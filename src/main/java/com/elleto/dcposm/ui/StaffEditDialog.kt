/*
 * Shows one form for adding a staff member (row is null) or editing one. show() inflates and sizes
 * the window, binds the views, pre-fills them from row and wires the chip buttons, which only
 * change role or status and repaint through paintFlags(). save() checks the input on the client,
 * then calls Api.saveStaff; on success it dismisses the dialog and calls onSaved, and on error it
 * leaves the dialog open. close() is the single exit path for ×, Cancel and the back key.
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
import com.elleto.dcposm.api.StaffRoleOption
import com.elleto.dcposm.api.StaffRow

/**
 * 员工编辑弹窗（新增/编辑合一），使用 dialog_staff_edit 布局。
 * 角色名从 roles 动态回填。
 */
class StaffEditDialog(
    private val act: BaseActivity,
    private val row: StaffRow?,            // null=新增
    private val roles: List<StaffRoleOption>,
    private val onSaved: () -> Unit
) {
    private val dialog = Dialog(act)
    private lateinit var etName: EditText
    private lateinit var etAccount: EditText
    private lateinit var etPhone: EditText
    private lateinit var etPwd: EditText
    private lateinit var btnRole1: TextView
    private lateinit var btnRole2: TextView
    private lateinit var btnRole3: TextView
    private lateinit var btnOn: TextView
    private lateinit var btnOff: TextView
    /**
     * Role 1..3 matches btnRole1..btnRole3, and status 1 is on and 0 is off; both are sent to
     * saveStaff as they are.
     */
    private var role = 1
    private var status = 1
    private var done = false

    fun show() {
        dialog.setContentView(R.layout.dialog_staff_edit)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val m = dialog.context.resources.displayMetrics
            // The dialog is the screen width minus 44dp; for example 1080px at density 3 gives
            // 1080 - 132 = 948px.
            val w = (m.widthPixels - 44 * m.density).toInt()
            setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // 显式 UI 关闭：关 × 或「取消」；外部触摸不关闭，返回键仍可取消
        dialog.setCanceledOnTouchOutside(false)

        // These lateinit views exist only after setContentView, so paintFlags() and save() must
        // not run before show().
        etName   = dialog.findViewById(R.id.etName)
        etAccount = dialog.findViewById(R.id.etAccount)
        etPhone  = dialog.findViewById(R.id.etPhone)
        etPwd    = dialog.findViewById(R.id.etPwd)
        btnRole1 = dialog.findViewById(R.id.btnRole1)
        btnRole2 = dialog.findViewById(R.id.btnRole2)
        btnRole3 = dialog.findViewById(R.id.btnRole3)
        btnOn    = dialog.findViewById(R.id.btnOn)
        btnOff   = dialog.findViewById(R.id.btnOff)

        // The title and the password hint below are chosen by whether row is null.
        dialog.findViewById<TextView>(R.id.tvTitle).text = if (row == null) "新增员工" else "编辑员工"
        roleName(1)?.let { btnRole1.text = it }
        roleName(2)?.let { btnRole2.text = it }
        roleName(3)?.let { btnRole3.text = it }

        if (row != null) {
            etName.setText(row.name); etName.setSelection(etName.text.length)
            etAccount.setText(row.username)
            etPhone.setText(row.phone)
            role = row.role
            status = row.status
            dialog.findViewById<TextView>(R.id.tvPwdHint).text = "留空表示不改动密码；填写则重置该员工的密码并让其重新登录"
        } else {
            // A new staff member starts as role 1, and status keeps its field default of 1.
            role = 1
            dialog.findViewById<TextView>(R.id.tvPwdHint).text = "新增时必填，至少 6 位，不能与登录账号相同"
        }

        btnRole1.setOnClickListener { role = 1; paintFlags() }
        btnRole2.setOnClickListener { role = 2; paintFlags() }
        btnRole3.setOnClickListener { role = 3; paintFlags() }
        btnOn.setOnClickListener { status = 1; paintFlags() }
        btnOff.setOnClickListener {
            // Turning off your own account is refused and status is left unchanged; btnOn stays
            // usable.
            if (row?.isSelf == 1) { Toast.makeText(act, "不能停用自己的账号", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
            status = 0; paintFlags()
        }

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { save() }
        // 返回键取消 → 走 close()
        dialog.setOnCancelListener { close() }

        // Painting before show() makes the chips match the pre-filled role and status; if row.role
        // is not 1..3, no role chip is lit.
        paintFlags()
        dialog.show()
    }

    /** 角色名；角色列表没有该角色或 name 为空则 null（保留 XML 默认文案） */
    private fun roleName(value: Int): String? =
        roles.firstOrNull { it.id == value }?.name?.takeIf { it.isNotEmpty() }

    private fun paintFlags() {
        // Each chip is repainted on every call, so the one lit chip in each group follows the
        // current value.
        togg(btnRole1, role == 1); togg(btnRole2, role == 2); togg(btnRole3, role == 3)
        togg(btnOn, status == 1); togg(btnOff, status == 0)
    }
    private fun togg(v: TextView, on: Boolean) {
        v.setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_chip)
        v.setTextColor(ContextCompat.getColor(act, if (on) R.color.white else R.color.text_2))
    }

    private fun save() {
        val name = etName.text.toString().trim()
        val username = etAccount.text.toString().trim()
        val phone = etPhone.text.toString().trim()
        val password = etPwd.text.toString().trim()
        when {
            // The when stops at the first empty required field, so only one message is shown at a
            // time.
            name.isEmpty() -> { Toast.makeText(act, "请填写员工姓名", Toast.LENGTH_SHORT).show(); return }
            username.isEmpty() -> { Toast.makeText(act, "请填写登录账号", Toast.LENGTH_SHORT).show(); return }
        }
        // 客户端先校验，失败则提示
        if (phone.isNotEmpty()) Api.validatePhone(phone)?.let { Toast.makeText(act, it, Toast.LENGTH_SHORT).show(); return }
        // A new staff member always needs a valid password, even an empty one. When editing, a
        // blank password skips the check and is sent as an empty string, which the hint describes
        // as leaving the password unchanged.
        if (row == null || password.isNotEmpty()) Api.validatePassword(password, username)?.let { Toast.makeText(act, it, Toast.LENGTH_SHORT).show(); return }
        // The done flag is shared with close(): while a save is in flight, close and cancel return
        // early, the dialog is not cancelable so back does nothing, and a second OK tap is
        // ignored. It is cleared only when the save callback runs.
        if (done) return; done = true; dialog.setCancelable(false)   // 防重复提交，api 返回后解锁
        // A new staff member is sent with id 0.
        Api.saveStaff(row?.id ?: 0, name, username, phone, role, status, password) { _, err ->
            done = false; dialog.setCancelable(true)
            // On error the dialog stays open with the input kept, so the user can retry.
            if (err != null) Toast.makeText(act, err, Toast.LENGTH_SHORT).show()
            else {
                dialog.dismiss()
                Toast.makeText(act, (if (row == null) "已添加「" else "已保存「") + name + "」", Toast.LENGTH_SHORT).show()
                onSaved()
            }
        }
    }

    private fun close() {
        // Once done is set here it is never cleared, so a second close(), such as the cancel
        // listener firing after a dismiss, does nothing.
        if (done) return                   // 保存请求中不可关闭
        done = true
        dialog.dismiss()
    }
}
