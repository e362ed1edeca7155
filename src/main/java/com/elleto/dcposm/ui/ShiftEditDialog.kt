/*
 * Shows a modal dialog that creates a schedule shift when `row` is null, or edits `row` otherwise.
 * `show()` must run first: it binds the lateinit views, copies the row into the local state
 * fields, wires the click handlers and paints the chips. The state fields (`start`, `end`,
 * `cross`, `status`, `isDefault`, `weekOn`) are what the paint methods render and what `save()`
 * sends to `Api.saveSchedule`. The `done` flag is shared by `save()` and `close()`, so only one
 * request or dismissal can go through, and `onSaved` runs only after a save succeeds.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ScheduleRow

class ShiftEditDialog(
    private val act: BaseActivity,
    private val row: ScheduleRow?,
    private val onSaved: () -> Unit,
) {
    private val dialog = Dialog(act)
    private lateinit var etName: EditText
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var btnNoCross: TextView
    private lateinit var btnCross: TextView
    private lateinit var btnOn: TextView
    private lateinit var btnOff: TextView
    private lateinit var btnDefault: TextView
    /**
     * Index 0..6 maps to day numbers 1..7 in the weeks string; it shares indices with `weekNames`
     * and `weekViews`.
     */
    private val weekOn = BooleanArray(7) { false }
    private val weekViews = ArrayList<TextView>()
    private val weekNames = arrayOf("一", "二", "三", "四", "五", "六", "日")

    /**
     * These defaults stay in place for a new shift, or when the row's time strings are empty.
     */
    private var start = "10:00"; private var end = "14:30"
    /**
     * `cross` and `status` take 0 or 1, set by their paired buttons; `isDefault` toggles between 0
     * and 1.
     */
    private var cross = 0; private var status = 1; private var isDefault = 0
    /**
     * Set while a save request is pending, and when the dialog is closed, so repeated taps do
     * nothing.
     */
    private var done = false

    fun show() {
        dialog.setContentView(R.layout.dialog_shift_edit)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // The width is the screen width minus 44 density-scaled units: at 1080px and density 3
            // that gives 1080 - 132 = 948px.
            setLayout(
                ((dm.widthPixels - 44 * dm.density).toInt()),
                android.view.WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Taps outside the dialog are ignored, but a back press still cancels it, which routes to
        // `close()` through the cancel listener.
        dialog.setCanceledOnTouchOutside(false)

        etName = dialog.findViewById(R.id.etName)
        tvStart = dialog.findViewById(R.id.btnStart)
        tvEnd = dialog.findViewById(R.id.btnEnd)
        btnNoCross = dialog.findViewById(R.id.btnNoCross)
        btnCross = dialog.findViewById(R.id.btnCross)
        btnOn = dialog.findViewById(R.id.btnOn)
        btnOff = dialog.findViewById(R.id.btnOff)
        btnDefault = dialog.findViewById(R.id.btnDefault)
        dialog.findViewById<TextView>(R.id.tvTitle).text =
            if (row == null) "新增班次" else "编辑班次"

        row?.let {
            etName.setText(it.name)
            // Puts the cursor after the prefilled name.
            etName.setSelection(etName.text.length)
            start = it.startTime.ifEmpty { "10:00" }
            end = it.endTime.ifEmpty { "14:30" }
            cross = it.crossDay; status = it.status; isDefault = it.isDefault
            applyWeeks(it.weeks)
        }
        paintTime()

        tvStart.setOnClickListener { pick(true) }
        tvEnd.setOnClickListener { pick(false) }
        btnNoCross.setOnClickListener { cross = 0; paintFlags() }
        btnCross.setOnClickListener { cross = 1; paintFlags() }
        btnOn.setOnClickListener { status = 1; paintFlags() }
        btnOff.setOnClickListener { status = 0; paintFlags() }
        btnDefault.setOnClickListener { isDefault = if (isDefault == 1) 0 else 1; paintFlags() }

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { save() }
        dialog.setOnCancelListener { close() }

        // Runs after `applyWeeks`, so the day chips paint the loaded days.
        buildWeeks(); paintFlags()
        dialog.show()
    }

    private fun paintTime() {
        tvStart.text = start
        tvEnd.text = end
    }

    private fun pick(isStart: Boolean) {
        // Reads "HH:mm" text; a malformed part falls back to 10 for the hour and 0 for the minute.
        val parts = (if (isStart) start else end).split(":")
        val h = parts.getOrNull(0)?.toIntOrNull() ?: 10
        val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
        TimePickerDialog(act, { _, hh, mm ->
            val v = String.format("%02d:%02d", hh, mm)
            if (isStart) start = v else end = v
            paintTime()
        }, h, m, true).show()
    }

    private fun applyWeeks(weeks: String) {
        val w = weeks.trim()
        // An empty string or "0" leaves no day selected.
        if (w.isEmpty() || w == "0") { for (i in 0..6) weekOn[i] = false; return }
        val list = w.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // "1, 3,7" turns on indices 0, 2 and 6; tokens outside 1..7 match nothing.
        for (i in 0..6) weekOn[i] = list.contains((i + 1).toString())
    }

    private fun buildWeeks() {
        val lay = dialog.findViewById<LinearLayout>(R.id.layWeeks)
        // Clearing first keeps a rebuild from adding a second set of chips.
        lay.removeAllViews(); weekViews.clear()
        val dm = act.resources.displayMetrics
        for (i in 0..6) {
            val tv = TextView(act).apply {
                text = weekNames[i]; textSize = 13f; gravity = Gravity.CENTER
                setOnClickListener { weekOn[i] = !weekOn[i]; paintWeeks() }
            }
            // Every chip gets equal weight and a height of 34 scaled units, with a 4-unit gap
            // after each chip except the last.
            val lp = LinearLayout.LayoutParams(0, (34 * dm.density).toInt(), 1f).apply {
                if (i < 6) marginEnd = (4 * dm.density).toInt()
            }
            lay.addView(tv, lp); weekViews.add(tv)
        }
        paintWeeks()
    }

    private fun paintWeeks() {
        val onCol = ContextCompat.getColor(act, R.color.white)
        val offCol = ContextCompat.getColor(act, R.color.text_2)
        weekViews.forEachIndexed { i, tv ->
            val on = weekOn[i]
            tv.setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_chip)
            tv.setTextColor(if (on) onCol else offCol)
        }
    }

    private fun paintFlags() {
        fun togg(v: TextView, on: Boolean) {
            v.setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_chip)
            v.setTextColor(ContextCompat.getColor(act, if (on) R.color.white else R.color.text_2))
        }
        togg(btnNoCross, cross == 0); togg(btnCross, cross == 1)
        togg(btnOn, status == 1); togg(btnOff, status == 0)
        val on = isDefault == 1
        btnDefault.setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_chip)
        btnDefault.setTextColor(ContextCompat.getColor(act, if (on) R.color.white else R.color.text_2))
        btnDefault.text = if (on) "默认班次 ✓" else "设为默认班次"
    }

    private fun weeksText(): String {
        // Seven selected days and zero selected days both encode as ""; otherwise selecting Monday
        // and Wednesday gives "1,3".
        if (weekOn.all { it } || weekOn.none { it }) return ""
        return (0..6).filter { weekOn[it] }.joinToString(",") { (it + 1).toString() }
    }

    private fun save() {
        val name = etName.text.toString().trim()
        // The name is checked before `done` is set, so an empty name shows a message without
        // locking the dialog.
        if (name.isEmpty()) { Toast.makeText(act, "请填写班次名称", Toast.LENGTH_SHORT).show(); return }
        if (done) return
        done = true
        // A new shift is sent with id 0 and sort 0.
        Api.saveSchedule(
            row?.id ?: 0, name, start, end, cross, weeksText(), status, isDefault, row?.sort ?: 0
        ) { _, msg ->
            done = false
            if (msg != null) Toast.makeText(act, msg, Toast.LENGTH_SHORT).show()
            else {
                dialog.dismiss()
                Toast.makeText(act, (if (row == null) "已新增「$name」" else "已保存「$name」"), Toast.LENGTH_SHORT).show()
                onSaved()
            }
        }
    }

    /**
     * Dismisses only once; after it runs, `save()` returns early because `done` is set.
     */
    private fun close() { if (!done) { done = true; dialog.dismiss() } }
}
