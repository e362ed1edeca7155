/*
 * Shows the shift schedule list and lets the user add, edit, enable or disable, and delete shifts.
 * load() fetches the list through Api.scheduleList and stores the rows, the current shift id and
 * the default shift id. bind() and hintText() both read those three fields, so they must be set
 * before the adapter is refreshed. On success, each change path clears the Session schedule cache
 * and then calls load() again, so the screen redraws from the server.
 */
package com.elleto.dcposm.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ScheduleRow
import com.elleto.dcposm.databinding.ActivityShiftBinding

/**
 * 班次管理页：列表 · 新增 · 编辑 · 启停 · 删除
 *
 * 限制：
 *   - 被订单引用过（order_num > 0）的班次删不掉；只能停用
 *   - 默认班次必须保持启用：兜底逻辑要靠它
 *
 * 编辑走弹窗 [ShiftEditDialog]。
 */
class ShiftActivity : BaseActivity() {

    private lateinit var binding: ActivityShiftBinding

    /**
     * Set only by load(); stays empty until the first successful fetch.
     */
    private var rows: List<ScheduleRow> = emptyList()
    /**
     * Ids start at 0 and are compared with row ids in bind(), so before loading no row shows as
     * current or default.
     */
    private var currentId = 0
    private var defaultId = 0

    private lateinit var adapter: SimpleAdapter<ScheduleRow>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShiftBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lightStatusBar()

        binding.btnBack.setOnClickListener { finish() }
        binding.btnAdd.setOnClickListener { edit(null) }

        adapter = SimpleAdapter(R.layout.item_shift) { v, r, _ -> bind(v, r) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        load()
    }

    fun load() {
        Api.scheduleList { data, msg ->
            if (data == null) {
                // On failure, rows and the adapter keep their previous contents; only the hint
                // line changes.
                toast(msg ?: "未知错误"); binding.tvHint.text = "班次加载失败：${msg ?: "未知错误"}"; return@scheduleList
            }
            rows = data.list
            // Both ids must be stored before submit(), because binding each item reads them.
            currentId = data.currentId
            defaultId = data.defaultId
            adapter.submit(rows)
            binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            binding.tvHint.text = hintText()
        }
    }

    /**
     * For three rows with two at status 1 and currentId matching one named 早班, this gives "当前命中：早班
     * <its text> ｜ 启用 2 / 共 3".
     */
    private fun hintText(): String {
        if (rows.isEmpty()) return "还没有配置班次，点右上角「+ 新增」添加"
        val enabled = rows.count { it.status == 1 }
        val cur = rows.firstOrNull { it.id == currentId }
        val now = cur?.let { "当前命中：${it.name} ${it.text}" }
            ?: "当前时间未命中任何班次，开台时使用默认班次"
        return "$now ｜ 启用 $enabled / 共 ${rows.size}"
    }

    // ── 列表项 ──

    private fun bind(v: View, r: ScheduleRow) {
        val name = v.findViewById<TextView>(R.id.tvName)
        val time = v.findViewById<TextView>(R.id.tvTime)
        val week = v.findViewById<TextView>(R.id.tvWeek)
        val tag = v.findViewById<TextView>(R.id.tvTag)
        val btnEdit = v.findViewById<TextView>(R.id.btnEdit)
        val btnToggle = v.findViewById<TextView>(R.id.btnToggle)
        val btnDel = v.findViewById<TextView>(R.id.btnDel)

        val on = r.status == 1
        name.text = r.name
        name.setTextColor(ContextCompat.getColor(this, if (on) R.color.text else R.color.text_3))
        time.text = r.text

        // With an empty weekText, the default shift and 5 orders, this line reads "每天 · 默认班次 · 5
        // 笔订单".
        val info = ArrayList<String>()
        info += r.weekText.ifEmpty { "每天" }
        if (r.id == defaultId) info += "默认班次"
        if (r.id == currentId) info += "当前命中"
        if (r.orderNum > 0) info += "${r.orderNum} 笔订单"
        week.text = info.joinToString(" · ")

        tag.text = if (on) "启用" else "停用"
        tag.setBackgroundResource(if (on) R.drawable.bg_tag_green else R.drawable.bg_tag_gray)
        tag.setTextColor(ContextCompat.getColor(this, if (on) R.color.green else R.color.text_3))
        btnToggle.text = if (on) "停用" else "启用"

        // The toggle button is greyed only when the row is both enabled and the default, so a
        // disabled default can still be enabled.
        btnEdit.setOnClickListener { edit(r) }
        btnToggle.setOnClickListener { toggle(r) }
        btnDel.setOnClickListener { del(r) }
        v.setOnClickListener { edit(r) }

        // 灰掉当前不能执行的按钮
        gray(btnToggle, usable = !on || r.id != defaultId)
        // Rows with orders keep their delete button but show it disabled, matching the check in
        // del().
        gray(btnDel, usable = r.orderNum <= 0)
    }

    /**
     * Views are recycled, so this sets every state for both outcomes; an enabled delete button
     * gets red text and other enabled buttons get text_2.
     */
    private fun gray(v: TextView, usable: Boolean) {
        v.isEnabled = usable
        v.isClickable = usable
        v.setBackgroundResource(if (usable) R.drawable.bg_chip else R.drawable.bg_btn_off)
        v.setTextColor(ContextCompat.getColor(this, when {
            !usable -> R.color.text_3
            v.id == R.id.btnDel -> R.color.red
            else -> R.color.text_2
        }))
    }

    // ── 新增 / 编辑 ──

    private fun edit(r: ScheduleRow?) {
        // The callback clears the cached schedule before reloading, so other screens don't keep
        // stale shifts.
        ShiftEditDialog(this, r) { Session.invalidateSchedule(); load() }.show()
    }

    // ── 启停 ──

    private fun toggle(r: ScheduleRow) {
        // Any status other than 1 counts as off, so the toggle turns it on.
        val toOn = r.status != 1
        if (!toOn && r.id == defaultId) {
            // 默认班次是「没有命中任何时段时」的兜底，不能停用
            alert("「${r.name}」是默认班次，不能停用：没有命中时段时要用它兜底。先把别的班次设为默认，再停用它。")
            return
        }
        // copy() keeps every other field, because save() sends the whole row back.
        save(r.copy(status = if (toOn) 1 else 0), if (toOn) "启用" else "停用")
    }

    // ── 删除 ──

    private fun del(r: ScheduleRow) {
        if (r.orderNum > 0) {
            alert("「${r.name}」已有 ${r.orderNum} 笔订单，不能删除；暂不使用请改为「停用」。")
            return
        }
        confirm("确定删除班次「${r.name}」吗？删除后不可恢复。") {
            // A non-null msg is treated as failure and the list is not reloaded.
            Api.delSchedule(r.id) { _, msg ->
                if (msg != null) toast(msg) else {
                    toast("已删除「${r.name}」")
                    Session.invalidateSchedule(); load()
                }
            }
        }
    }

    /**
     * verb is used only in the success toast; a null msg means the save succeeded.
     */
    private fun save(r: ScheduleRow, verb: String) {
        Api.saveSchedule(
            id = r.id, name = r.name, start = r.startTime, end = r.endTime,
            crossDay = r.crossDay, weeks = r.weeks, status = r.status,
            isDefault = r.isDefault, sort = r.sort
        ) { _, msg ->
            if (msg != null) toast(msg) else {
                toast("已${verb}「${r.name}」")
                Session.invalidateSchedule(); load()
            }
        }
    }
}
