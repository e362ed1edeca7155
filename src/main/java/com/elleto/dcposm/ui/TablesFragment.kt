/*
 * Shows the tables of the current shift as a two-column grid, narrowed by area chips and a status
 * toggle, and opens an operations sheet for the tapped table whose actions call the server and
 * then reload. Data flows from load through Session.resolveSchedule to Api.getTables, which fills
 * areas, tables and legacyCount and then renders the shift label, area chips and grid in that
 * order. Session.selectedTableId is the shared selection: bindTable highlights it, renderOps
 * reopens the sheet for it, and most successful actions reset it before reloading. Voice and text
 * input both feed ImportSheet, whose confirmed rows go to one batch save.
 */
package com.elleto.dcposm.ui

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ImportData
import com.elleto.dcposm.api.ImportRow
import com.elleto.dcposm.api.TableItem
import com.elleto.dcposm.databinding.FragmentTablesBinding

/**
 * 桌台页：班次切换 → 状态筛选（全部/空闲/就餐）→ 区域 chips → 桌台网格；
 *  选中桌台后弹出操作面板（加菜/开台/转台/并台/清台/锁台/...）。
 */
class TablesFragment : BaseFragment() {

    private var _b: FragmentTablesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why the load and import
     * callbacks check _b first.
     */
    private val b get() = _b!!

    private lateinit var adapter: SimpleAdapter<TableItem>
    private lateinit var areaBar: ChipsBar
    private lateinit var importSheet: ImportSheet
    private var importing = false                // 批量创建中防重复点
    /**
     * Count from the server of tables still holding an unsettled bill from a past shift;
     * renderShift shows it and hides the line when it is zero.
     */
    private var legacyCount = 0
    private var opsSheet: TableOpsSheet? = null
    /**
     * Last server response; area and status filtering work on these lists locally, so changing a
     * filter never refetches.
     */
    private var areas: List<String> = emptyList()
    private var tables: List<TableItem> = emptyList()
    /**
     * Either "all" or an area name exactly as returned in areas, since chip keys are the area
     * strings.
     */
    private var areaFilter = "all"
    /**
     * One of "all", "idle" or "occupied", matching the keys passed by the three status buttons.
     */
    private var statusFilter = "all"

    // 录音权限：授权后直接打开语音录入
    private val micPerm: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) openVoice() else toast("需要录音权限才能语音录入")
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View { _b = FragmentTablesBinding.inflate(inflater, container, false); return b.root }

    override fun initViews() {
        areaBar = ChipsBar(requireContext(), bgRes = R.color.bg)
        b.areaHost.addView(areaBar)

        b.tvShift.setOnClickListener { pickShift() }
        b.stAll.setOnClickListener { pickStatus("all") }
        b.stIdle.setOnClickListener { pickStatus("idle") }
        b.stBusy.setOnClickListener { pickStatus("occupied") }

        // Every card is bound by bindTable; the third callback argument is ignored.
        adapter = SimpleAdapter(R.layout.item_table) { v, t, _ -> bindTable(v, t) }
        b.rvTables.layoutManager = GridLayoutManager(requireContext(), 2)
        b.rvTables.addItemDecoration(GridGapDecoration(2, 9))
        b.rvTables.adapter = adapter

        // Choosing an operation routes to doOp, and closing the sheet drops the selection so no
        // card stays highlighted.
        opsSheet = TableOpsSheet(this, b.root,
            { op, t -> doOp(op, t) },
            { clearSelection() })
        // 批量导入 sheet（语音识别 / 文字整理共用），关闭时收起浮层
        importSheet = ImportSheet(requireContext(), ImportSheet.TABLE) { rows, _ -> importTables(rows) }
            .also { it.onClose = { hideSheet() } }
        // The import sheet is added hidden; showImport later reveals it together with the mask.
        b.root.addView(importSheet.root.apply { visibility = View.GONE })

        b.btnVoice.setOnClickListener { askMic() }
        b.btnText.setOnClickListener { openText() }
    }

    private fun askMic() {
        // With permission already granted the request is skipped; otherwise micPerm opens voice
        // input only after the user allows it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            openVoice()
        } else {
            micPerm.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /** 语音录入：录音识别后弹出批量导入预览，录音文件用完即删 */
    private fun openVoice() {
        VoiceInputDialog(requireContext()) { file ->
            if (file == null) return@VoiceInputDialog
            toast("识别中…")
            // The recording is deleted in the callback before the _b check, so it is removed on
            // success, failure and even after the view is gone.
            Api.importAsr(file, ImportSheet.TABLE) { data, err ->
                file.delete()
                if (_b == null) return@importAsr
                if (data != null && err == null) {
                    // An empty result shows a hint and no sheet, so the user never gets an empty
                    // import preview.
                    if (data.items.isEmpty()) {
                        toast("没听出台号，再说一遍试试")
                        return@importAsr
                    }
                    showImport(data, "语音识别")
                    return@importAsr
                }
                // A null result with no message still gets a generic failure toast.
                toast(err ?: "识别失败")
            }
        }.show()
    }

    /** 文字录入：整理后弹出批量导入预览 */
    private fun openText() {
        TextInputDialog(requireContext(), ImportSheet.TABLE) { s ->
            if (s == null) return@TextInputDialog
            toast("整理中…")
            // Same flow as voice input, but there is no temporary file to delete.
            Api.importText(ImportSheet.TABLE, s) { data, err ->
                if (_b == null) return@importText
                if (data != null && err == null) {
                    if (data.items.isEmpty()) {
                        toast("没认出台号，换个写法试试")
                        return@importText
                    }
                    showImport(data, "文字整理")
                    return@importText
                }
                toast(err ?: "整理失败")
            }
        }.show()
    }

    fun showImport(d: ImportData, source: String) {
        importSheet.show(d.items, d.text, emptyList(), 0, source)
        showSheet(importSheet.root, b.mask)
    }

    /** 批量导入桌台（语音 / 文字整理共用），提交中不重复提交 */
    private fun importTables(rows: List<ImportRow>) {
        // A second submit while a batch is in flight is dropped; the flag is cleared only in the
        // callback, even when the view is gone by then.
        if (importing) return
        importing = true
        // Each row becomes a map with keys area, name and seat_num, the shape sent to
        // saveTableBatch.
        val list = rows.map {
            mapOf<String, Any?>("area" to it.area, "name" to it.name, "seat_num" to it.seatNum)
        }
        Api.saveTableBatch(list) { r, e ->
            importing = false
            if (_b == null) return@saveTableBatch
            // finish runs on failure too, but the sheet is hidden only on success, so a failed
            // batch stays on screen for another try.
            importSheet.finish()
            if (r == null || e != null) { toast(e ?: "导入失败"); return@saveTableBatch }
            hideSheet()
            // For example created 5 and failed 4 gives "导入 5 张，4 张没进去：" followed by only the first
            // three failed names joined with "、".
            val msg = if (r.failed > 0) "导入 ${r.created} 张，${r.failed} 张没进去：" +
                    r.failedList.take(3).joinToString("、") { it.name }
            else "已导入 ${r.created} 张桌台"
            toast(msg)
            load()
        }
    }

    /**
     * Pages can be shown before the view exists; without a binding there is nothing to render
     * into.
     */
    override fun onPageShow() { if (_b == null) return; load() }

    /** 离开这页：操作面板开着就收起，否则清掉选中 */
    override fun onPageHide() {
        if (sheetOpen()) opsSheet?.close() else clearSelection()
        super.onPageHide()
    }

    /** 返回键：操作面板开着先关掉，没开着才走默认处理 */
    override fun handleBack(): Boolean {
        if (sheetOpen()) { opsSheet?.close(); return true }
        return super.handleBack()
    }

    fun clearSelection() {
        // Skips the full rebind when nothing is selected.
        if (Session.selectedTableId == 0) return
        Session.selectedTableId = 0
        adapter.notifyDataSetChanged()
    }

    fun load() {
        // The schedule id resolved by Session is the one the table query is scoped to.
        Session.resolveSchedule { loadTables(it) }
    }

    private fun loadTables(sid: Int) {
        Api.getTables("", sid) { r, err ->
            if (_b == null) return@getTables
            if (r == null) { toast(err ?: "桌台加载失败"); return@getTables }
            areas = r.areas
            tables = r.list
            legacyCount = r.legacyCount
            // Filters are rebuilt on every load because the area list can change between loads.
            renderShift()
            renderFilters()
            render()
        }
    }

    private fun renderShift() {
        b.tvShift.text = Session.scheduleLabel()
        b.tvCross.text = if (legacyCount > 0) "$legacyCount 张台有过班未结账单" else ""
    }

    private fun pickShift() {
        Session.resolveSchedule {
            val items = mutableListOf<Pair<Int, String>>()
            // -1 means follow the clock and 0 means all shifts; real shift ids follow.
            items += -1 to "自动（跟随当前时间）"
            items += 0 to "全部班次"
            Session.scheduleList.forEach { items += it.id to "${it.name}${if (it.text.isEmpty()) "" else " " + it.text}" }
            val curMode = if (Prefs.scheduleAuto) -1 else Prefs.scheduleId
            // If the saved shift id is no longer listed, indexOfLast gives -1 and coerceAtLeast
            // turns it into 0, preselecting Auto.
            val idx = items.indexOfLast { it.first == curMode }.coerceAtLeast(0)
            AlertDialog.Builder(requireContext())
                .setTitle("选择班次")
                .setSingleChoiceItems(items.map { it.second }.toTypedArray(), idx) { d, which ->
                    val sel = items[which].first
                    // Choosing Auto also resets the stored id to 0, so a later switch off Auto
                    // does not reuse a stale shift.
                    if (sel == -1) { Prefs.scheduleAuto = true; Prefs.scheduleId = 0 }
                    else { Prefs.scheduleAuto = false; Prefs.scheduleId = sel }
                    // The current schedule is re-applied from the updated Prefs, and load then
                    // resolves it again before fetching tables.
                    Session.applySchedule(null)
                    d.dismiss()
                    load()
                }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    private fun renderFilters() {
        val chips = mutableListOf("all" to "全部")
        areas.forEach { chips += it to it }
        // A chip tap updates the filter, marks the chip current and re-renders from the cached
        // tables.
        areaBar.setChips(chips, areaFilter) { k -> areaFilter = k; areaBar.setCurrent(k); render() }
    }

    /**
     * Tapping the active idle or occupied button again returns to "all"; tapping "all" always
     * stays "all".
     */
    private fun pickStatus(k: String) { statusFilter = if (statusFilter == k && k != "all") "all" else k; render() }

    private fun renderStat() {
        val on = ContextCompat.getColor(requireContext(), R.color.primary_deep)
        val off = ContextCompat.getColor(requireContext(), R.color.text_2)
        listOf(Triple(b.lbAll, b.indAll, "all"), Triple(b.lbIdle, b.indIdle, "idle"), Triple(b.lbBusy, b.indBusy, "occupied"))
            .forEach { (l, i, key) ->
                val active = statusFilter == key
                l.setTextColor(if (active) on else off)
                i.visibility = if (active) View.VISIBLE else View.INVISIBLE
            }
    }

    private fun render() {
        // Counters use only the area scope, so they stay the same while the status filter changes.
        val scoped = if (areaFilter == "all") tables else tables.filter { it.area == areaFilter }
        val busy = scoped.count { it.orderid > 0 }
        b.tvAll.text = scoped.size.toString()
        b.tvIdle.text = (scoped.size - busy).toString()
        b.tvBusy.text = busy.toString()
        renderStat()
        val list = scoped.filterNot {
            // The idle view keeps tables whose orderid is exactly 0 and the occupied view keeps
            // those above 0; "all" keeps every scoped table.
            when (statusFilter) { "idle" -> it.orderid != 0; "occupied" -> it.orderid <= 0; else -> false }
        }
        adapter.submit(list)
        b.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Re-renders reopen the ops sheet for the selected table so it reflects fresh data after a
        // reload.
        renderOps()
    }

    private fun renderOps() {
        // Looks in all tables, not the filtered list, so a selection survives a filter change;
        // with no selection nothing opens.
        val sel = tables.firstOrNull { it.id == Session.selectedTableId } ?: return
        // Merging needs another occupied table; moving needs another idle table that is not locked
        // (status 5), the same rule pickTarget uses.
        val canMerge = tables.any { it.id != sel.id && it.orderid > 0 }
        val canMove = tables.any { it.id != sel.id && it.orderid == 0 && it.status != 5 }
        opsSheet?.open(sel, canMerge, canMove)
    }

    private fun bindTable(v: View, t: TableItem) {
        val busy = t.orderid > 0
        // 桌名 + 状态标签
        v.findViewById<TextView>(R.id.tvNo).text = t.name.ifEmpty { t.code }
        val tag = v.findViewById<TextView>(R.id.tvTag)
        // Server status text wins; the local busy or idle label appears only when it is empty.
        tag.text = t.statusText.ifEmpty { if (busy) "就餐中" else "空闲" }
        tag.setBackgroundResource(if (busy) R.drawable.bg_tag_red else R.drawable.bg_tag_green)
        tag.setTextColor(ContextCompat.getColor(requireContext(), if (busy) R.color.red else R.color.green))

        // 区域 · 人数
        v.findViewById<TextView>(R.id.tvArea).text = t.area
        // An occupied table with a current guest count shows that count, for example 3 guests at a
        // 6-seat table shows "3人"; otherwise it shows capacity.
        v.findViewById<TextView>(R.id.tvSeat).text = "${if (busy && t.seatNumNow > 0) t.seatNumNow else t.seatNum}人"

        val tvAmount = v.findViewById<TextView>(R.id.tvAmount)
        // The amount line is hidden for zero or negative amounts, though its text is still set.
        tvAmount.visibility = if (t.amount > 0) View.VISIBLE else View.GONE
        tvAmount.text = "¥${money(t.amount)}"

        val tvDur = v.findViewById<TextView>(R.id.tvDur)
        tvDur.visibility = if (busy && t.durationText.isNotEmpty()) View.VISIBLE else View.GONE
        tvDur.text = t.durationText

        v.findViewById<View>(R.id.card).setBackgroundResource(
            if (t.id == Session.selectedTableId) R.drawable.bg_card_sel else R.drawable.bg_card_flat,
        )

        v.setOnClickListener {
            if (Session.selectedTableId == t.id) {            // 再点一次 = 收起这个操作面板
                Session.selectedTableId = 0
                adapter.notifyDataSetChanged()
                opsSheet?.close()
            } else {
                Session.selectedTableId = t.id
                // All cards are rebound so the old highlight clears and the new one appears.
                adapter.notifyDataSetChanged()
                hideSheet()                                   // 先收起开着的浮层，再展开操作面板
                renderOps()
            }
        }
    }

    private fun doOp(op: String, t0: TableItem) {
        val id = t0.id
        when (op) {
            "check" -> {
                if (t0.orderid <= 0) { toast("该桌台没有进行中的订单"); return }
                // Checkout stores the table and its order id in Prefs and drops the cached order
                // before switching the host to tab 1.
                Prefs.tableId = id; Prefs.tableName = t0.name.ifEmpty { t0.code }
                Prefs.tableArea = t0.area; Prefs.tableSeat = t0.seatNum; Prefs.tableOrderId = t0.orderid
                Session.order = null
                act.select(1)
            }
            "add" -> {
                // Unlike checkout, adding dishes does not require an open order; the table is
                // stored even with orderid 0.
                Prefs.tableId = id; Prefs.tableName = t0.name.ifEmpty { t0.code }
                Prefs.tableArea = t0.area; Prefs.tableSeat = t0.seatNum; Prefs.tableOrderId = t0.orderid
                Session.order = null
                toast("已切换到 ${Prefs.tableName}，可继续加菜")
                act.select(0)
            }
            "edit" -> showEdit(t0)
            "open" -> {
                if (t0.orderid > 0) {
                    toast("「${t0.name.ifEmpty { t0.code }}」已开台，请用「加菜」或去收银页结账")
                    return
                }
                openTable(t0)
            }
            "move" -> pickTarget("转台到", id, wantIdle = true) { dst ->
                val orderid = t0.orderid
                // The order check runs only after a target is chosen, so a table without an order
                // still shows the picker first.
                if (orderid <= 0) { toast("该台没有进行中的订单"); return@pickTarget }
                // These action callbacks do not check _b before toasting and reloading.
                Api.changeTable(orderid, dst.id) { d, e ->
                    if (d == null) { toast(e ?: "转台失败"); return@changeTable }
                    toast("已转台到 ${dst.name.ifEmpty { dst.code }}")
                    clearSelection(); load()
                }
            }
            "merge" -> pickTarget("并台到", id, wantIdle = false) { dst ->
                Api.mergeTable(id, dst.id) { d, e ->
                    if (d == null) { toast(e ?: "并台失败"); return@mergeTable }
                    toast("已并台到 ${dst.name.ifEmpty { dst.code }}")
                    clearSelection(); load()
                }
            }
            "clear" -> confirmClear(t0)
            "lock" -> doLock(t0)
            "reprint" -> openReprint(this, t0.orderid, t0.id)
        }
    }

    private fun showEdit(t: TableItem?) {
        val t0 = t ?: return
        // The dialog gets the known areas so the table can be moved between them; on success the
        // list is reloaded.
        TableEditDialog(requireContext(), t0, areas, { name: String, seat: Int, area: String ->
            Api.saveTable(t0.id, name, seat, area) { _, e ->
                if (e != null) { toast(e); return@saveTable }
                toast("「$name」已保存 · ${seat}人座 · $area")
                clearSelection(); load()
            }
        }).show()
    }

    private fun openTable(t: TableItem?) {
        val t0 = t ?: return
        // A table still holding a past-shift bill needs confirmation; otherwise the open dialog
        // appears at once.
        if (t0.legacy == 1) {
            val amt = if (t0.legacyCode.isNotEmpty()) "（${t0.legacyCode} · ¥${money(t0.legacyAmount)}）" else ""
            confirm("「${t0.name.ifEmpty { t0.code }}」上有一张过班未结账单$amt，继续开台后它不再占用这张台，但仍保留在订单中心。确定开台吗？") { showOpenTable(t0) }
            return
        }
        showOpenTable(t0)
    }

    private fun showOpenTable(t0: TableItem) {
        // The seat count defaults to the table's capacity.
        OpenTableDialog(requireContext(), "${t0.name.ifEmpty { t0.code }} · ${t0.area} · ${t0.seatNum}人座", t0.seatNum, { seat: Int ->
            doOpenTable(t0, seat)
        }).show()
    }

    fun doOpenTable(t0: TableItem, seat: Int, force: Boolean = false) {
        Api.openTable(t0.id, seat, Prefs.mode, force = if (force) 1 else 0) { d, e, code ->
            if (d == null) {
                // Code 5 without force asks to confirm and retries once with force set; a forced
                // retry that fails just toasts, so the prompt cannot loop.
                if (code == 5 && !force) {
                    confirm("${e ?: "尚未开始营业"}\n\n仍要为「${t0.name.ifEmpty { t0.code }}」开台吗？") { doOpenTable(t0, seat, true) }
                } else toast(e ?: "开台失败")
                return@openTable
            }
            Prefs.tableId = t0.id
            Prefs.tableName = t0.name.ifEmpty { t0.code }
            Prefs.tableArea = t0.area
            Prefs.tableSeat = t0.seatNum
            // The order id comes from the open response, not from the table item, which had no
            // order yet.
            Prefs.tableOrderId = d.orderid
            // The returned order is cached in Session before switching to tab 0.
            Session.order = d
            clearSelection()
            toast("「${Prefs.tableName}」已开台 · $seat 人")
            act.select(0)
        }
    }

    private fun doLock(t: TableItem?) {
        val t0 = t ?: return
        val tn = t0.name.ifEmpty { t0.code }
        // Status 5 counts as locked, so the same lock action either unlocks or asks for a reason.
        if (t0.status == 5) {
            confirm("确定解锁「$tn」吗？解锁后恢复空闲") {
                Api.unlockTable(t0.id) { _, e ->
                    if (e != null) { toast(e); return@unlockTable }
                    toast("「$tn」已解锁，恢复空闲")
                    Session.selectedTableId = 0
                    load()
                }
            }
            return
        }
        val reason = EditText(requireContext()).apply {
            hint = "锁台原因，可留空（如：预订 / 维修）"
            // Padding is given in dp so the field does not sit flush with the dialog edges.
            setPadding(dp(14), dp(10), dp(14), dp(10))
        }
        AlertDialog.Builder(requireContext())
            .setTitle("锁台 · $tn").setView(reason)
            .setNegativeButton("取消", null)
            .setPositiveButton("锁定") { _, _ ->
                val why = reason.text.toString().trim()
                Api.lockTable(t0.id, why) { _, e ->
                    if (e != null) { toast(e); return@lockTable }
                    toast(if (why.isEmpty()) "「$tn」已锁定" else "「$tn」已锁定：$why")
                    // Unlike clearSelection, the id is reset without a rebind, relying on load to
                    // refresh the grid.
                    Session.selectedTableId = 0
                    load()
                }
            }
            .show()
    }

    private fun confirmClear(t: TableItem?) {
        val t0 = t ?: return
        val tn = t0.name.ifEmpty { t0.code }
        // 开台后还没点菜：清台即撤销本次开台并释放桌台
        val unopen = t0.orderid > 0 && t0.hasItem == 0
        // The dialog text depends on whether the table has an order with no dishes yet.
        val msg = if (unopen) "「$tn」开台后还没有点菜，清台会撤销本次开台并释放桌台。" else "确定清空 $tn 吗？"
        confirm(msg) {
            Api.clearTable(t0.id) { _, e ->
                if (e != null) { toast(e); return@clearTable }
                // When the cleared table is the one stored as current, the stored table and cached
                // order are dropped so other pages stop using them.
                if (Prefs.tableId == t0.id) { Prefs.clearTable(); Session.clearOrder() }
                toast(if (unopen) "「$tn」已释放" else "已清台")
                clearSelection(); load()
            }
        }
    }

    private fun pickTarget(title: String, fromId: Int, wantIdle: Boolean, cb: (TableItem) -> Unit) {
        // Like canMove, a move target is idle and not locked (status 5).
        val pool = tables.filter { if (wantIdle) it.orderid == 0 && it.status != 5 else it.orderid > 0 }.filter { it.id != fromId }
        if (pool.isEmpty()) { toast(if (wantIdle) "没有空闲桌台" else "没有其他就餐中的桌台"); return }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(pool.map { "${it.name.ifEmpty { it.code }}（${it.area}）" }.toTypedArray()) { _, i -> cb(pool[i]) }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * The binding is released after super so later callbacks see _b as null and stop.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
