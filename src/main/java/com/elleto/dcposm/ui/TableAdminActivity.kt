/*
 * Manages the table list: loads tables, areas and the hasEnable flag from Api.tableAdmin, keeps
 * them in fields, and renders each row through SimpleAdapter with bind. Every change (create,
 * save, online/offline, delete) calls Api and, only on success, calls load() again, so the list
 * and hint line always show fresh server data rather than being patched locally. Taking a table
 * offline or deleting it is checked against hasOpenOrder first, and a dialog names the open order.
 * Deleting an enabled table offers taking it offline instead.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.TableAdminData
import com.elleto.dcposm.api.TableItem
import com.elleto.dcposm.api.TableRow
import com.elleto.dcposm.databinding.ActivityTableAdminBinding

/**
 * 桌台管理：列表、新增 / 编辑、上线 / 下线、删除。
 *
 * - 新增 / 编辑共用一个表单弹窗。
 * - 状态徽章双态：空闲/就餐中。
 * - 有未结账单的桌不能下线或删除，弹窗说明是哪张单。
 * - 确认弹窗把后果讲清楚，再让你确定。
 */
class TableAdminActivity : BaseActivity() {

    private lateinit var binding: ActivityTableAdminBinding
    /**
     * Replaced as a whole by apply on each successful load; hintText counts from it.
     */
    private var rows: List<TableRow> = emptyList()
    private lateinit var rowAdapter: SimpleAdapter<TableRow>

    /** 已有位置，供编辑表单选择 */
    private var areas: List<String> = emptyList()

    /** 1：显示上下线按钮；0：隐藏 */
    private var hasEnable: Int = 1

    /**
     * The adapter is set up before load() because apply calls rowAdapter.submit, and the lateinit
     * field would throw if it were not yet assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTableAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lightStatusBar()

        binding.btnBack.setOnClickListener { finish() }
        // 顶部「+ 新增桌台」
        binding.btnAdd.setOnClickListener { edit(null) }

        rowAdapter = SimpleAdapter<TableRow>(R.layout.item_table_admin) { v, row, _ -> bind(v, row) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = rowAdapter

        load()
    }

    private fun load() {
        // On failure the error is shown as a toast and in the hint line; rows, areas and the
        // adapter keep their previous contents.
        Api.tableAdmin { data, err ->
            if (data == null) {
                val msg = err ?: "未知错误"
                toast(msg)
                binding.tvHint.text = msg
            } else {
                apply(data)
            }
        }
    }

    /**
     * rows must be assigned before hintText() runs, since hintText reads the field rather than the
     * argument.
     */
    private fun apply(d: TableAdminData) {
        rows = d.list
        areas = d.areas
        hasEnable = d.hasEnable
        rowAdapter.submit(rows)
        binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        binding.tvHint.text = hintText()
    }

    /**
     * 顶部一行：在用 / 共计台数，以及分布在几个位置。
     */
    private fun hintText(): String {
        if (rows.isEmpty()) return "还没有桌台，点右上角「+ 新增桌台」添加"
        val enabled = rows.count { it.enable == 1 }
        // Areas are trimmed before counting, so " 大厅", "大厅 " and "" count as one position: trim
        // gives "大厅", "大厅", "", the blank is dropped, and distinct leaves 1.
        val groups = rows.map { it.area.trim() }.filter { it.isNotEmpty() }.distinct().size
        val g = if (groups > 0) " ｜ 分布 $groups 个位置" else ""
        // Example: 5 rows, 3 with enable == 1, 2 distinct areas gives "在用 3 / 共 5 张台 ｜ 分布 2 个位置";
        // with no areas the position part is omitted.
        return "在用 $enabled / 共 ${rows.size} 张台$g"
    }

    private fun bind(v: View, r: TableRow) {
        // The code stands in for an empty name here and in every dialog title.
        val name = r.name.ifEmpty { r.code }
        // 「busy」= status 为 2/3，或手上有未结账的单
        val busy = r.status == 2 || r.status == 3 || r.hasOpenOrder == 1
        val disabled = r.enable == 0

        val tvDot = v.findViewById<TextView>(R.id.tvDot)
        val tvName = v.findViewById<TextView>(R.id.tvName)
        val tvStatus = v.findViewById<TextView>(R.id.tvStatus)
        val tvEnable = v.findViewById<TextView>(R.id.tvEnable)
        val tvBrief = v.findViewById<TextView>(R.id.tvBrief)
        val tvOpen = v.findViewById<TextView>(R.id.tvOpen)
        val btnEdit = v.findViewById<TextView>(R.id.btnEdit)
        val btnToggle = v.findViewById<TextView>(R.id.btnToggle)
        val btnDel = v.findViewById<TextView>(R.id.btnDel)

        // The avatar shows the first character; it is blank if both name and code are empty.
        tvDot.text = name.take(1)
        tvDot.setBackgroundResource(if (disabled) R.drawable.bg_circle_gray else R.drawable.bg_circle_pri)

        tvName.text = name
        tvName.setTextColor(ContextCompat.getColor(this, if (disabled) R.color.text_3 else R.color.text))

        // A server statusText is shown as is; only when it is empty does the label follow busy.
        // The badge colour always follows busy.
        tvStatus.text = r.statusText.ifEmpty { if (busy) "就餐中" else "空闲" }
        if (busy) {
            tvStatus.setBackgroundResource(R.drawable.bg_tag_red)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            tvStatus.setBackgroundResource(R.drawable.bg_tag_green)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green))
        }

        tvEnable.visibility = if (disabled) View.VISIBLE else View.GONE

        // 位置 · 人数：位置留空或人数为 0 时不显示该项
        val brief = listOf(r.area.trim(), "${r.seatNum} 人座")
            .filter { it.isNotBlank() && it != "0 人座" }
            .joinToString(" · ")
        // Example: area "大厅", seatNum 4 gives "大厅 · 4 人座"; area "", seatNum 0 filters both parts
        // out and shows "未填位置".
        tvBrief.text = if (brief.isEmpty()) "未填位置" else brief

        tvOpen.visibility = if (r.hasOpenOrder == 1) View.VISIBLE else View.GONE
        // The text is set even when the view is hidden, so a recycled view never keeps another
        // row's order text.
        tvOpen.text = openLine(r)

        // hasEnable 为 0 时不显示上下线按钮
        btnToggle.visibility = if (hasEnable == 1) View.VISIBLE else View.GONE
        // The label names the action it will perform, not the current state.
        btnToggle.text = if (disabled) "上线" else "下线"

        btnEdit.setOnClickListener { edit(r) }
        btnToggle.setOnClickListener { askToggle(r) }
        btnDel.setOnClickListener { askDel(r) }
    }

    /** 拼这张桌的未结摘要，用于提醒徽章和弹窗复用。 */
    private fun openLine(r: TableRow): String {
        val code = r.openCode
        return if (code.isNotEmpty())
            "单号 $code 还没结账（¥${money(r.openAmount)}），先去结账"
        else
            "这张台上还有单没结账，先去结账"
    }

    /**
     * 新增 (r==null) / 编辑 (r!=null) 共用同一个表单弹窗。
     */
    private fun edit(r: TableRow?) {
        // editId 0 sends the form result to doCreate; any other id goes to doSave.
        val editId = r?.id ?: 0
        // A new table starts at 4 seats; the open order id is passed only when hasOpenOrder is 1,
        // otherwise 0.
        val existing = TableItem(
            id = r?.id ?: 0, code = r?.code ?: "", name = r?.name ?: "", area = r?.area ?: "",
            seatNum = r?.seatNum ?: 4, orderid = if (r != null && r.hasOpenOrder == 1) r.openOrderId else 0,
        )
        TableEditDialog(
            context = this,
            table = existing,
            areaOptions = areas,
            onSave = { name, seatNum, area ->
                if (editId == 0) doCreate(name, seatNum, area) else doSave(editId, name, seatNum, area)
            },
            titleText = if (editId == 0) "新增桌台" else null,
            subText = if (editId == 0) "给它取个名、定个标准人数，选或新增一个位置。" else null,
        ).show()
    }

    private fun doCreate(name: String, seatNum: Int, area: String) {
        // The first callback value is ignored; success is judged only by err being null.
        Api.createTable(name, seatNum, area) { _, err ->
            if (err != null) toast(err)
            else { toast("已新增"); load() }
        }
    }

    private fun doSave(id: Int, name: String, seatNum: Int, area: String) {
        Api.saveTable(id, name, seatNum, area) { _, err ->
            if (err != null) toast(err)
            else { toast("已保存"); load() }
        }
    }

    /**
     * 上线 / 下线。
     * 下线前先看这张桌手上有没有没结账的单——有就拦住，说清楚是哪张单。
     */
    private fun askToggle(r: TableRow) {
        // Only taking a table offline is guarded and confirmed; an offline table is brought online
        // at once with no dialog.
        if (r.enable == 1) {
            if (r.hasOpenOrder == 1) {
                val name = r.name.ifEmpty { r.code }
                AlertDialog.Builder(this)
                    .setTitle("「$name」还有单没结，不能下线")
                    .setMessage("${openLine(r)}" + "，或者干脆不动它。")
                    .setPositiveButton("知道了", null)
                    .show()
                return
            }
            val name = r.name.ifEmpty { r.code }
            AlertDialog.Builder(this)
                .setTitle("下线「$name」？")
                .setMessage("下线只是不在点单台出现，档案还在，随时能上线。")
                .setNegativeButton("再想想", null)
                .setPositiveButton("下线") { _, _ -> doToggle(r, 0) }
                .show()
        } else {
            doToggle(r, 1)
        }
    }

    private fun doToggle(r: TableRow, target: Int) {
        // target 1 brings the table online, 0 takes it offline; the toast and reload happen only
        // without an error.
        Api.setTableEnable(r.id, target) { _, err ->
            if (err != null) { toast(err); return@setTableEnable }
            toast(if (target == 1) "已上线，点单台能看见它了" else "已下线，点单台不再出现")
            load()
        }
    }

    /**
     * Three outcomes: blocked when an order is open, otherwise a confirmation whose wording
     * depends on whether the table is still enabled.
     */
    private fun askDel(r: TableRow) {
        val name = r.name.ifEmpty { r.code }
        // 有未结账单的桌不能删
        if (r.hasOpenOrder == 1) {
            AlertDialog.Builder(this)
                .setTitle("「$name」还有单没结，不能删")
                .setMessage("${openLine(r)}" + "。也可以点「下线」先把它收起来，档案还在。")
                .setPositiveButton("知道了", null)
                .show()
            return
        }
        // 还在用的台，先建议下线，再让你决定是否删除
        if (r.enable == 1) {
            AlertDialog.Builder(this)
                .setTitle("删除桌台「$name」？")
                .setMessage("这张台还在用。不想让它出现在点单台，点「下线」就行 —— 删除是把档案抹掉，历史订单里这张台会变成无归属。")
                .setNegativeButton("改点下线") { _, _ -> doToggle(r, 0) }
                .setPositiveButton("还是删除") { _, _ -> doDel(r) }
                .show()
        } else {
            AlertDialog.Builder(this)
                .setTitle("删除桌台「$name」？")
                .setMessage("已经下线，删掉不影响当前营业，删了不能恢复。")
                .setNegativeButton("再想想", null)
                .setPositiveButton("删除") { _, _ -> doDel(r) }
                .show()
        }
    }

    private fun doDel(r: TableRow) {
        // On success the list is reloaded; on error the rows are left as they were.
        Api.deleteTable(r.id) { _, err ->
            if (err != null) toast(err)
            else { toast("已删除"); load() }
        }
    }
}
