/*
 * Runs a modal form that opens a new member card: phone and name are required, sex and birthday
 * are optional, and a first top-up amount is optional. show() inflates the layout, sizes the
 * window, binds views into the lateinit fields and wires listeners, so it must run before any
 * other method that reads those fields. save() checks the phone via checkPhone, then the name and
 * money rules, and passes the data to Api.saveMember. On success it dismisses the dialog and calls
 * onSaved. A shared busy flag stops a second save while a request is pending and stops closing
 * during one.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api

/** 新增会员开卡弹窗：仅手机号+姓名为必填，其它可选（性别/生日）。
 *  手机号离焦即校验格式；首充金额可选（>0 才开卡即充）。 */
class MemberEditDialog(
    private val act: BaseActivity,
    private val onSaved: () -> Unit
) {
    private val dialog = Dialog(act)
    private lateinit var etPhone: EditText
    private lateinit var etName: EditText
    private lateinit var etMoney: EditText
    private lateinit var tvPhoneErr: TextView
    private lateinit var tvBirthday: TextView
    private lateinit var btnFemale: TextView
    private lateinit var btnMale: TextView
    /**
     * True while saveMember is in flight and after close(); save() and close() return at once
     * while it is set, so after close() every later save or close call does nothing.
     */
    private var busy = false
    private var sex = "f"            // f/m，默认女
    private var birthday = ""        // yyyy-MM-dd，可选

    /**
     * Each amount becomes one chip in buildQuick; the 0.0 chip empties the money field, which
     * save() reads as no top-up.
     */
    private val quick = listOf(0.0, 100.0, 200.0, 500.0, 1000.0)   // 0 = 不开卡充值

    fun show() {
        dialog.setContentView(R.layout.dialog_member_edit)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // Width is the screen minus 44dp, e.g. 1080px at density 3 gives 1080 - 132 = 948px;
            // height is 86% of the screen.
            setLayout(
                (dm.widthPixels - 44 * dm.density).toInt(),
                (dm.heightPixels * 0.86f).toInt()   // 限高
            )
            setGravity(Gravity.CENTER)
            // 打开时不自动弹出软键盘
            setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }
        // Tapping outside does nothing, so dismissal only happens through close() or a successful
        // save.
        dialog.setCanceledOnTouchOutside(false)
        etPhone = dialog.findViewById(R.id.etPhone)
        etName = dialog.findViewById(R.id.etName)
        etMoney = dialog.findViewById(R.id.etMoney)
        tvPhoneErr = dialog.findViewById(R.id.tvPhoneErr)
        tvBirthday = dialog.findViewById(R.id.btnBirthday)
        btnFemale = dialog.findViewById(R.id.btnFemale)
        btnMale = dialog.findViewById(R.id.btnMale)

        btnFemale.setOnClickListener { sex = "f"; paintSex() }
        btnMale.setOnClickListener { sex = "m"; paintSex() }
        tvBirthday.setOnClickListener { pickBirthday() }

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { save() }
        // Back or another cancel goes through close so the busy flag is also honoured there.
        dialog.setOnCancelListener { close() }
        // 手机号失焦即校验
        etPhone.setOnFocusChangeListener { _, has ->
            if (!has) checkPhone(false)
        }
        buildQuick(); paintSex()
        dialog.show()
    }

    private fun buildQuick() {
        val wrap = dialog.findViewById<LinearLayout>(R.id.layQuick)
        // Empties the container first so the chips are never added twice to the same row.
        wrap.removeAllViews()
        quick.forEachIndexed { i, amt ->
            val tv = TextView(act).apply {
                text = if (amt == 0.0) "不开卡充值" else "¥" + trim(amt)
                textSize = 12f; gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_chip)
                setTextColor(ContextCompat.getColor(act, R.color.text_2))
                setPadding(0, 0, 0, 0)
                setOnClickListener {
                    // A 100.0 chip writes "100"; the cursor is then moved past the inserted text.
                    etMoney.setText(if (amt == 0.0) "" else trim(amt))
                    if (amt != 0.0) etMoney.setSelection(etMoney.text.length)
                }
            }
            // Zero width with weight 1 shares the row equally among the chips, each 34dp tall,
            // with a 6dp gap before every chip but the first.
            val lp = LinearLayout.LayoutParams(0, (34 * act.resources.displayMetrics.density).toInt(), 1f)
            if (i > 0) lp.marginStart = (6 * act.resources.displayMetrics.density).toInt()
            wrap.addView(tv, lp)
        }
    }

    private fun paintSex() {
        val on = ContextCompat.getColor(act, R.color.white)
        val off = ContextCompat.getColor(act, R.color.text_2)
        btnFemale.setBackgroundResource(if (sex == "f") R.drawable.bg_chip_on else R.drawable.bg_chip)
        btnFemale.setTextColor(if (sex == "f") on else off)
        btnMale.setBackgroundResource(if (sex == "m") R.drawable.bg_chip_on else R.drawable.bg_chip)
        btnMale.setTextColor(if (sex == "m") on else off)
    }

    /**
     * A stored "1992-07-15" opens the picker at 1992, month index 6, day 15, because the picker's
     * months start at 0. Without three parts it opens on January of the year thirty years back.
     */
    private fun pickBirthday() {
        val c = java.util.Calendar.getInstance()
        val parts = birthday.split("-")
        val y = parts.getOrNull(0)?.toIntOrNull() ?: 1990
        val m = (parts.getOrNull(1)?.toIntOrNull() ?: 1) - 1
        val d = parts.getOrNull(2)?.toIntOrNull() ?: 1
        android.app.DatePickerDialog(act, { _, yy, mm, dd ->
            birthday = String.format("%04d-%02d-%02d", yy, mm + 1, dd)
            tvBirthday.text = birthday
            tvBirthday.setTextColor(ContextCompat.getColor(act, R.color.text))
        }, if (parts.size == 3) y else c.get(java.util.Calendar.YEAR) - 30, if (parts.size == 3) m else 0, d).show()
    }

    /** 校验手机号：为空且非强制时只清错并返回 false；通过返回 true 并清错。 */
    private fun checkPhone(force: Boolean): Boolean {
        // With force false (the blur check), an empty field just hides the error. save() passes
        // true so an empty number still goes to Api.validatePhone and fails.
        val p = etPhone.text.toString().trim()
        if (p.isEmpty() && !force) { tvPhoneErr.visibility = View.GONE; return false }
        val err = Api.validatePhone(p)
        if (err != null) {
            tvPhoneErr.text = err; tvPhoneErr.visibility = View.VISIBLE; return false
        }
        tvPhoneErr.visibility = View.GONE
        return true
    }

    private fun save() {
        if (busy) return
        if (!checkPhone(true)) { toast("请先填写正确的手机号"); return }
        val name = etName.text.toString().trim()
        if (name.isEmpty()) { toast("请填写会员姓名"); etName.requestFocus(); return }
        // 首充可选：留空=不开卡充值；填了则开卡即充（>0）
        val mStr = etMoney.text.toString().trim()
        // Unparsable text becomes -1.0 so it fails the same check as negatives: "abc" and "-5" are
        // rejected, while "0" passes as no top-up.
        val money = if (mStr.isEmpty()) 0.0 else (mStr.toDoubleOrNull() ?: -1.0)
        if (money < 0) { toast("首充金额格式不正确"); return }
        if (money > 9999.99) { toast("首充金额不能超过 9999.99 元"); return }
        // Set before the request so repeated taps on OK send only one.
        busy = true
        Api.saveMember(etPhone.text.toString().trim(), name, sex, birthday, money) { m, err ->
            busy = false
            // busy is cleared on every reply. Success needs a null error and a non-null member;
            // otherwise the server's message or a generic one is shown.
            if (err == null && m != null) {
                dialog.dismiss()
                // For example, money 200.0 adds "，已充 ¥200" to the toast.
                val rch = if (money > 0) "，已充 ¥" + trim(money) else ""
                Toast.makeText(act, "已为「${m.name}」开卡$rch", Toast.LENGTH_SHORT).show()
                onSaved()
            } else Toast.makeText(act, err ?: "开卡失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun close() { if (busy) return; busy = true; dialog.dismiss() }
    private fun toast(m: String) = Toast.makeText(act, m, Toast.LENGTH_SHORT).show()
    /**
     * Whole values drop the decimals and others keep two: 100.0 gives "100", and 99.5 gives
     * "99.50".
     */
    private fun trim(v: Double): String = if (v == v.toLong().toDouble()) v.toLong().toString() else String.format("%.2f", v)
}
