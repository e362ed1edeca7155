/*
 * Shows recognized dish or table rows for review before import. show() rebuilds one editable row
 * per item, all checked at first, and fills the category spinner in dish mode. Each check change
 * goes through setChecked, which updates the rows list and then refreshCount, so the counter, the
 * select-all label and the import button stay in step. submit() reads the edited text of the
 * checked rows and hands them to onImport. Closing is left to the onClose callback, which the
 * caller sets.
 */
package com.elleto.dcposm.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.ImportRow

/**
 * 识别结果导入面板。
 * 同时服务【菜品导入】(mode=dish) 与【区域导入】(mode=table)。
 * 默认全选；可逐条取消勾选要丢弃的行；可编辑名称/价格或名称/区域。
 * 点【导入】→ onImport(已勾选、名称非空的行, 菜品分类或0)。
 */
class ImportSheet(
    private val ctx: Context,
    private val mode: String, // DISH | TABLE
    private val onImport: (rows: List<ImportRow>, classId: Int) -> Unit
) {
    var onClose: () -> Unit = {}

    /**
     * Inflated with no parent, so the caller must attach root to a container.
     */
    val root: View = LayoutInflater.from(ctx).inflate(R.layout.sheet_import, null)

    private val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    private val tvText: TextView = root.findViewById(R.id.tvText)
    private val rowCat: LinearLayout = root.findViewById(R.id.rowCat)
    private val spCat: Spinner = root.findViewById(R.id.spCat)
    private val tvAreaTip: TextView = root.findViewById(R.id.tvAreaTip)
    private val btnAll: TextView = root.findViewById(R.id.btnAll)
    private val tvCount: TextView = root.findViewById(R.id.tvCount)
    private val btnImport: TextView = root.findViewById(R.id.btnImport)

    /**
     * Any mode other than DISH is handled as table import.
     */
    private val isDish = mode == DISH
    private val unit = if (isDish) "道菜" else "张台"
    private val rows = mutableListOf<Row>()
    /**
     * Holds the spinner entries in the same order, so the spinner position indexes the class id.
     */
    private var classIds = listOf<Int>()

    /**
     * seatNum has no field on screen; it is kept here only to be passed back unchanged in table
     * mode.
     */
    private class Row(
        val view: View, val cb: TextView, val nameEt: EditText,
        val extraEt: EditText?, var checked: Boolean, val seatNum: Int = 0
    )

    init {
        root.findViewById<TextView>(R.id.btnClose).setOnClickListener { onClose() }
        root.findViewById<TextView>(R.id.btnCancel).setOnClickListener { onClose() }
        btnAll.setOnClickListener { toggleAll() }
        btnImport.setOnClickListener { submit() }
        // 分类：仅菜品导入显示，区域说明：仅区域导入显示
        rowCat.visibility = if (isDish) View.VISIBLE else View.GONE
        tvAreaTip.visibility = if (isDish) View.GONE else View.VISIBLE
    }

    /**
     * Calling this again discards the previous rows. If classes is empty, the spinner and classIds
     * keep whatever the last call set.
     */
    fun show(items: List<ImportRow>, text: String, classes: List<ClassItem>, defClass: Int,
             source: String = "语音识别") {
        rows.clear()
        val box = root.findViewById<LinearLayout>(R.id.boxList)
        box.removeAllViews()
        // An empty source with 3 items in dish mode gives "语音识别出 3 道菜".
        tvTitle.text = "${source.ifEmpty { "语音识别" }}出 ${items.size} $unit"
        tvText.text = if (text.isEmpty()) "（没有识别原文）" else "原文：$text"

        if (isDish && classes.isNotEmpty()) {
            classIds = classes.map { it.classId }
            spCat.adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item,
                classes.map { it.className })
            // If defClass is not in the list, the spinner keeps its current selection.
            val i = classIds.indexOf(defClass)
            if (i >= 0) spCat.setSelection(i)
        }

        for (item in items) {
            val v = LayoutInflater.from(ctx)
                .inflate(if (isDish) R.layout.item_import_dish else R.layout.item_import_table, null)
            val cb: TextView = v.findViewById(R.id.cbCheck)
            val nameEt: EditText = v.findViewById(R.id.etName)
            val extraEt: EditText? = if (isDish) v.findViewById(R.id.etPrice) else v.findViewById(R.id.etArea)
            val r = Row(v, cb, nameEt, extraEt, true, item.seatNum)
            if (isDish) {
                r.nameEt.setText(item.name)
                // A price of 12.5 shows as "12.50". A price of zero or less leaves the field
                // empty, which submit turns back into 0.0.
                r.extraEt?.setText(if (item.price > 0) String.format("%.2f", item.price) else "")
            } else {
                r.nameEt.setText(item.name)
                r.extraEt?.setText(item.area)
            }
            cb.setOnClickListener { setChecked(r, !r.checked) }
            // Paints the initial checked state. Each call also refreshes the counter, so the count
            // rises while rows are added.
            setChecked(r, true)
            rows.add(r)
            // 行间距 6dp
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The first row gets no top margin. At a density of 3.0, 6dp becomes 18px.
            if (rows.size > 1) lp.topMargin = (6 * ctx.resources.displayMetrics.density).toInt()
            box.addView(v, lp)
        }
        refreshCount()
    }

    /**
     * Only refreshes the counter and button state.
     */
    fun finish() {
        refreshCount()
    }

    /**
     * Falls back to 0 when the spinner position has no matching class, for example when no adapter
     * was set.
     */
    private fun classId(): Int = if (isDish) classIds.getOrElse(spCat.selectedItemPosition) { 0 } else 0

    private fun setChecked(r: Row, on: Boolean) {
        r.checked = on
        r.cb.setBackgroundResource(if (on) R.drawable.bg_check_on else R.drawable.bg_check_off)
        r.cb.text = if (on) "✓" else ""
        r.cb.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
        refreshCount()
    }

    private fun toggleAll() {
        // Unchecks every row only when all rows are checked; otherwise it checks every row. An
        // empty list does nothing.
        val all = rows.isNotEmpty() && rows.all { it.checked }
        rows.forEach { setChecked(it, !all) }
    }

    private fun refreshCount() {
        val n = rows.count { it.checked }
        tvCount.text = "已选 $n / ${rows.size}"
        // Matches toggleAll, which unchecks only when every row is checked.
        btnAll.text = if (n == rows.size && rows.isNotEmpty()) "全不选" else "全选"
        btnImport.text = if (n > 0) "导入 $n $unit" else "导入"
        btnImport.isEnabled = n > 0
        btnImport.setBackgroundResource(if (n > 0) R.drawable.bg_btn_primary else R.drawable.bg_btn_gray)
    }

    private fun submit() {
        // In dish mode, a price that cannot be parsed becomes 0.0.
        val out = rows.filter { it.checked }.map { r ->
            if (isDish) ImportRow(
                name = r.nameEt.text.toString().trim(),
                price = r.extraEt?.text.toString().trim().toDoubleOrNull() ?: 0.0
            ) else ImportRow(
                name = r.nameEt.text.toString().trim(),
                area = r.extraEt?.text.toString().trim(), seatNum = r.seatNum
            )
        }.filter { it.name.isNotEmpty() }
        // If every checked row has a blank name, nothing is sent and the sheet stays open.
        if (out.isEmpty()) return
        // The sheet does not close itself here; the caller decides whether to call onClose.
        onImport(out, classId())
    }

    companion object {
        const val DISH = "dish"
        const val TABLE = "table"
    }
}
