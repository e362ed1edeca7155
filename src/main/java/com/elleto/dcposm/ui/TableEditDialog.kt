/*
 * Shows a floating dialog that edits a table's name, standard seat count and area, and passes the
 * checked values to onSave when the user confirms. show() must run first: it loads the layout,
 * sizes the window, fills the fields from the TableItem, builds the area Spinner and attaches
 * every listener, and the lateinit views are assigned there. The area Spinner always ends with a
 * sentinel entry. Picking it opens a second AlertDialog, which either adds a new area and rebinds
 * the Spinner, or puts the selection back at lastPos. The programmaticSelect flag marks selections
 * made by code, and the done flag lets onSave or onCancel run at most once.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.elleto.dcposm.R
import com.elleto.dcposm.api.TableItem

/**
 * 「编辑桌台」悬浮对话框：
 *
 *  • 标题 = titleText（null 时为「编辑桌台」），副标题 = subText（null 时兜底拼「编号 · 当前 N 人座 · 状态」）
 *  • 表单 = 桌台名称（名称为空时默认 code）+ 标准人数 [－][输入][＋] + 位置 Spinner（末项「新增位置…」进弹窗）
 *  • 底栏 = 取消 / 确定；右上角 × 关闭
 *
 * 点确定时校验表单，通过后关闭并把 (name, num, area) 交给 `onSave`，本 dialog 不改桌台状态。
 *
 *  - 标准人数必须大于 0，回调前钳到 1..99
 *  - 位置 Spinner 最后一项永远是「＋ 新增位置…」，选中即弹「新增位置」二级弹窗，
 *    OK 把新名字插回候选并直接选中；取消/留空时把 Spinner 回滚到上一个有效选中
 */
class TableEditDialog(
    private val context: Context,
    private val table: TableItem,
    /** 候选区域名；去空白、去重后仍为空时填上「大堂/包间/露台」 */
    private val areaOptions: List<String>,
    /** OK：把 (name, num, area) 透出给调用方 */
    private val onSave: (name: String, num: Int, area: String) -> Unit,
    /** 取消 / × / 系统返回键 都走这里 */
    private val onCancel: () -> Unit = {},
    /** 主标题；null = "编辑桌台" */
    private val titleText: String? = null,
    /** 副标题覆盖；null = 用 dialog 兜底拼 */
    private val subText: String? = null,
) {

    // The Dialog is created with the object, but its content and listeners are attached only in
    // show().
    private val dialog = Dialog(context)
    private lateinit var etName: EditText
    private lateinit var etNum: EditText
    private lateinit var spArea: Spinner

    /** 位置候选（不含末项「新增位置…」哨兵） */
    private val areaList = ArrayList<String>()
    /** programmaticSelect=true 时 Spinner.onItemSelected 在「程序性 setSelection」阶段不弹「新增位置」 */
    private var programmaticSelect = false
    /** 上一个有效选中；新增弹窗取消/留空时 Spinner 回滚到这里 */
    private var lastPos = 0
    /** 已关闭标记（防重复回调） */
    private var done = false

    fun show() {
        dialog.setContentView(R.layout.dialog_table_edit)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // The width leaves an 88dp margin in total; for example, 1080px at density 3 gives
            // 1080 - 264 = 816px.
            val w = (dm.widthPixels - 88 * dm.density).toInt()
            setLayout(w, LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Tapping outside does not close the dialog, but the back key still reaches the cancel
        // listener set below.
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.tvTitle).text = titleText ?: "编辑桌台"
        dialog.findViewById<TextView>(R.id.tvSub).text = subText ?: subtitle()

        etName = dialog.findViewById(R.id.etName)
        // When the table name is empty, the field is filled with the table code instead.
        etName.setText(table.name.ifEmpty { table.code })
        etName.setSelection(etName.text.length)

        etNum = dialog.findViewById(R.id.etNum)
        etNum.setText(startSeat().toString())
        etNum.setSelection(etNum.text.length)

        spArea = dialog.findViewById(R.id.spArea)
        // This call must come after spArea is assigned, because it sets the Spinner's listener and
        // adapter.
        buildAreas()

        dialog.findViewById<TextView>(R.id.btnMinus).setOnClickListener { setNum(current() - 1) }
        dialog.findViewById<TextView>(R.id.btnPlus).setOnClickListener { setNum(current() + 1) }
        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close(cancel = true) }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close(cancel = true) }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { save() }
        // A system cancel goes through close, so the done guard keeps onCancel from firing twice.
        dialog.setOnCancelListener { close(cancel = true) }
        dialog.show()
    }

    private fun subtitle(): String {
        val status = if (table.orderid > 0) "就餐中" else "空闲"
        // Empty parts are dropped; for example, code "A1", seatNum 6 and orderid 0 give "A1 · 当前 6
        // 人座 · 空闲", and an empty code gives "当前 6 人座 · 空闲".
        return listOf(table.code, "当前 ${startSeat()} 人座", status).filter { it.isNotEmpty() }.joinToString(" · ")
    }

    /** 默认起始人数：table.seatNum 在 1..99 内则沿用，否则兜底 4 */
    private fun startSeat(): Int = if (table.seatNum in 1..99) table.seatNum else 4

    // Empty or non-numeric text reads as 0, so pressing minus on an empty field calls setNum(-1),
    // which clamps to 1.
    private fun current(): Int = etNum.text.toString().toIntOrNull() ?: 0

    private fun setNum(n: Int) {
        // The +/- buttons stay within range, so plus at 99 keeps 99; typed text is only checked in
        // save.
        val clamped = n.coerceIn(1, 99)
        etNum.setText(clamped.toString())
        etNum.setSelection(etNum.text.length)
    }

    private fun buildAreas() {
        for (a in areaOptions) {
            val t = a.trim()
            if (t.isNotEmpty() && t !in areaList) areaList.add(t)
        }
        // 当前台位置若不在候选里 → 顶端补一行
        val curArea = table.area.trim()
        // The current area goes to the front so that bindAreaAdapter(curArea) can select it; a
        // blank table area falls back to index 0.
        if (curArea.isNotEmpty() && curArea !in areaList) areaList.add(0, curArea)
        if (areaList.isEmpty()) {
            areaList.add("大堂")
            areaList.add("包间")
            areaList.add("露台")
        }
        spArea.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (programmaticSelect) return
                // newIdx is the sentinel's index; bindAreaAdapter sets it before any user
                // selection.
                if (position == newIdx) askNewArea()
                else lastPos = position
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        bindAreaAdapter(curArea)
    }

    // This stays -1 until the first bind, and after each bind it equals areaList.size.
    private var newIdx = -1

    private fun bindAreaAdapter(select: String) {
        // The copy keeps the sentinel out of areaList, so an index below newIdx points to the same
        // area in both lists.
        val items = ArrayList(areaList)
        items.add(NEW_AREA)
        newIdx = items.size - 1
        val adapter = ArrayAdapter(context, R.layout.item_spinner, items)
        adapter.setDropDownViewResource(R.layout.item_spinner_dd)
        spArea.adapter = adapter
        // An unknown or blank name selects the first candidate.
        val idx = areaList.indexOf(select).takeIf { it >= 0 } ?: 0
        // The flag is true only while setSelection runs, and the listener returns early while it
        // is set.
        programmaticSelect = true
        spArea.setSelection(idx)
        programmaticSelect = false
        // lastPos is set here directly, because the listener ignores selections made by code.
        lastPos = idx
    }

    // An out-of-range lastPos gives "", which save rejects.
    private fun currentArea(): String = if (lastPos in areaList.indices) areaList[lastPos] else ""

    /** 「新增位置」二级弹窗：输入 → 追加候选 → 重绑 Spinner + 选中；取消/留空 → 回滚到上一个有效选中 */
    private fun askNewArea() {
        val pad = (14 * context.resources.displayMetrics.density).toInt()
        val input = EditText(context).apply {
            hint = "如：二楼 / 吧台"
            inputType = InputType.TYPE_CLASS_TEXT
            // New area names are limited to 20 characters.
            filters = arrayOf(InputFilter.LengthFilter(20))
            isSingleLine = true
            textSize = 14.5f
            setTextColor(ContextCompat.getColor(context, R.color.text))
            setHintTextColor(ContextCompat.getColor(context, R.color.text_3))
            setPadding(pad, pad, pad, pad)
        }
        val wrap = FrameLayout(context).apply { addView(input) }
        val dlg = AlertDialog.Builder(context)
            .setTitle("新增位置")
            .setView(wrap)
            .setPositiveButton("确定") { _, _ ->
                val v = input.text.toString().trim()
                // Blank input restores the previous real selection instead of leaving the sentinel
                // selected.
                if (v.isEmpty()) { restoreArea(); return@setPositiveButton }
                // A name already in the list is not added again; rebinding simply selects the
                // existing entry.
                if (v !in areaList) areaList.add(v)
                bindAreaAdapter(v)
            }
            .setNegativeButton("取消") { _, _ -> restoreArea() }
            .setOnCancelListener { restoreArea() }
            .create()
        dlg.setCanceledOnTouchOutside(false)  // 与父 dialog 一致：点背景不关
        dlg.show()
        // The buttons are looked up only after show(), since the AlertDialog creates them then.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, R.color.primary_deep))
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, R.color.text_2))
    }

    private fun restoreArea() {
        programmaticSelect = true
        // This moves the Spinner off the sentinel and back to the last real choice, without
        // reopening the popup.
        spArea.setSelection(lastPos)
        programmaticSelect = false
    }

    private fun save() {
        val name = etName.text.toString().trim()
        val area = currentArea()
        val n = current()
        when {
            name.isEmpty() -> { Toast.makeText(context, "请输入桌台名称", Toast.LENGTH_SHORT).show(); return }
            // Empty, non-numeric, zero or negative input is rejected here; values above 99 pass
            // and are clamped below, so 150 becomes 99.
            n <= 0 -> { Toast.makeText(context, "标准人数请填 1-99", Toast.LENGTH_SHORT).show(); return }
            area.isEmpty() -> { Toast.makeText(context, "请选择位置（如：大堂 / 包间）", Toast.LENGTH_SHORT).show(); return }
        }
        // The done check comes after validation, so a rejected attempt leaves the dialog open for
        // a retry.
        if (done) return
        done = true
        dialog.dismiss()
        onSave(name, n.coerceIn(1, 99), area)
    }

    private fun close(cancel: Boolean) {
        if (done) return
        done = true
        dialog.dismiss()
        // Every caller in this class passes cancel = true.
        if (cancel) onCancel()
    }

    private companion object {
        // 位置 Spinner 末项哨兵文案
        private const val NEW_AREA = "＋ 新增位置…"
    }
}
