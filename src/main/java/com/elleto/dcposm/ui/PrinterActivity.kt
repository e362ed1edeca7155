/*
 * Shows the shop's printers in a list where each printer can be tested, edited, deleted or
 * switched on and off. Printer rows come from PrinterStore, and the menu from Api.getMenu supplies
 * category and dish names for kitchen-split rows. The adapter reads the current menu fields
 * through lambdas at bind time, so reloading the menu only needs a notifyDataSetChanged. Adding,
 * editing and scanning open dialogs that call render when they finish. A Bluetooth test on Android
 * 12 or later can pause for the BLUETOOTH_CONNECT permission and resume in
 * onRequestPermissionsResult.
 */
package com.elleto.dcposm.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.MenuData
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.print.Printer
import com.elleto.dcposm.print.PrinterAuto
import com.elleto.dcposm.print.PrinterConst
import com.elleto.dcposm.print.PrinterEngine
import com.elleto.dcposm.print.PrinterStore

/**
 * 打印机管理页。
 *
 * 列表 + 状态 Badge（停用置灰）+ 每行「测试」/「改」/「删」。
 * 点 + 或 改 → [PrinterEditDialog]；点「测试」→ [PrinterEngine.testPage]。
 *
 * 数据来源：
 *  - [PrinterStore.list] 提供打印机列表；
 *  - [Api.getMenu] 拿分类 / 菜品名（给「按分类」「按菜品」详情用）。
 */
class PrinterActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the Bluetooth permission prompt; onRequestPermissionsResult ignores
         * results carrying any other code.
         */
        private const val REQ_BT = 9001
    }

    /**
     * Assigned in onCreate before loadMenu and reload run, because both of them reach the adapter.
     */
    private lateinit var adapter: PrinterAdapter

    /** 当前菜单缓存（用来解析分类 / 菜品名） */
    private var classes: List<ClassItem> = emptyList()
    /**
     * These fields are replaced as a whole by loadMenu; the adapter reads them through classesOf
     * and dishesOf, so a bind always sees the latest lists.
     */
    private var products: List<Product> = emptyList()

    /** 等蓝牙权限的打印机（授权后继续测试） */
    private var pendingBtPrinter: Printer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer)
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnAdd).setOnClickListener { openEdit(null) }
        findViewById<View>(R.id.btnAddTop).setOnClickListener { openEdit(null) }
        // 打开扫描对话框
        findViewById<View>(R.id.btnScan).setOnClickListener { openScan() }

        val rv: RecyclerView = findViewById(R.id.rvPrinters)
        rv.layoutManager = LinearLayoutManager(this)
        // The lambdas read the fields when they are called rather than copying them now, so menu
        // data that arrives later still reaches the rows.
        adapter = PrinterAdapter(
            classesOf = { classes },
            dishesOf = { products },
            onTest = { test(it) },
            onEdit = { openEdit(it) },
            onDelete = { askDelete(it) },
            onToggle = { toggleEnable(it) }
        )
        rv.adapter = adapter

        // Must come after the adapter is set up: the menu callback calls notifyDataSetChanged, and
        // render calls setData.
        loadMenu()
        reload()
    }

    override fun onResume() {
        super.onResume()
        // onCreate also calls reload, so a fresh start runs it twice: once from onCreate and once
        // from here.
        reload()
    }

    /** 从 [PrinterStore] 拉数据并刷新列表 + 总览标题 */
    private fun reload() {
        // 先用本地列表渲染，再刷新
        render()
        // The first callback value is ignored; render runs on both success and error, so the list
        // always shows whatever PrinterStore.list returns afterwards.
        PrinterStore.refresh { _, err ->
            if (err != null) toast(err)
            render()
        }
    }

    /** 加载菜单，给列表解析分类 / 菜品名 */
    private fun loadMenu() {
        // The error argument is ignored; a failed call gives null data, both lists become empty,
        // and kitchen-split rows fall back to showing IDs.
        Api.getMenu(Prefs.mode, 0, "") { data, _ ->
            classes = data?.classes ?: emptyList()
            products = data?.products ?: emptyList()
            // 缓存到 PrinterAuto
            if (products.isNotEmpty()) PrinterAuto.cacheMenu(products, classes)
            adapter.notifyDataSetChanged()
        }
    }

    /** 渲染列表 + 标题汇总（共 N 台 · 启用 M） */
    private fun render() {
        val all = PrinterStore.list()
        adapter.setData(all)
        findViewById<TextView>(R.id.tvEmpty).visibility = if (all.isEmpty()) View.VISIBLE else View.GONE
        val enabledCount = all.count { it.enabled }
        // For example, three printers with two enabled give "共 3 台 · 启用 2".
        findViewById<TextView>(R.id.tvSum).text = "共 ${all.size} 台 · 启用 $enabledCount"
    }

    private fun openEdit(p: Printer?) {
        // A null printer opens the dialog for a new entry; it gets the menu lists as they stand
        // now, and render runs when it finishes.
        PrinterEditDialog(this, classes, products, p) { render() }.show()
    }

    private fun openScan() {
        PrinterScanDialog(this, classes, products) { render() }.show()
    }

    private fun askDelete(p: Printer) {
        confirm("确定删除「${p.name}」吗？本店所有收银机都会不再使用这台。") {
            PrinterStore.remove(p.id) { err ->
                if (err != null) toast(err) else { toast("已删除「${p.name}」"); render() }
            }
        }
    }

    /** 启用 / 停用切换：调 [PrinterStore.save] 翻转 enabled 字段。 */
    private fun toggleEnable(p: Printer) {
        // Only the copy is flipped, so p keeps its old enabled value for the toast below.
        val toUpdate = p.copy(enabled = !p.enabled)
        PrinterStore.save(toUpdate) { _, err ->
            if (err != null) { toast(err); return@save }
            // Reads the old state: if p.enabled is true, the printer has just been disabled.
            toast(if (p.enabled) "已停用「${p.name}」" else "已启用「${p.name}」")
            render()
        }
    }

    private fun test(p: Printer) {
        // 蓝牙打印机用 BLUETOOTH_CONNECT 权限，Android 12+ 需先授权
        if (p.conn == PrinterConst.CONN_BT && Build.VERSION.SDK_INT >= 31 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Holds only one printer; a second request made before the result arrives replaces the
            // first.
            pendingBtPrinter = p
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT), REQ_BT)
            return
        }
        doTestPrint(p)
    }

    private fun doTestPrint(p: Printer) {
        showLoading(true)
        // The test page is built before sending; the loading indicator is hidden in the callback
        // whether the send succeeds or fails.
        PrinterEngine.send(p, PrinterEngine.testPage(p)) { err ->
            // 成功只提示去看是否出纸
            showLoading(false)
            if (err == null) toast("已发送测试页，请查看「${p.name}」是否出纸")
            else toast(err)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQ_BT) return
        val p = pendingBtPrinter
        // Cleared before the grant check so a later result cannot reuse this printer; an empty
        // grantResults, as from a cancelled prompt, counts as denied.
        pendingBtPrinter = null
        if (p == null) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doTestPrint(p)
        } else {
            toast("未授权蓝牙，无法测试这台打印机")
        }
    }

    private class PrinterAdapter(
        private val classesOf: () -> List<ClassItem>,
        private val dishesOf: () -> List<Product>,
        private val onTest: (Printer) -> Unit,
        private val onEdit: (Printer) -> Unit,
        private val onDelete: (Printer) -> Unit,
        private val onToggle: (Printer) -> Unit,
    ) : RecyclerView.Adapter<PrinterAdapter.VH>() {

        private var list: List<Printer> = emptyList()

        /**
         * Replaces the whole list and rebinds every row; items are not compared.
         */
        fun setData(d: List<Printer>) {
            list = d
            notifyDataSetChanged()
        }

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvName: TextView = v.findViewById(R.id.tvName)
            val tvUsage: TextView = v.findViewById(R.id.tvUsage)
            val tvDefault: TextView = v.findViewById(R.id.tvDefault)
            val tvConn: TextView = v.findViewById(R.id.tvConn)
            val tvRule: TextView = v.findViewById(R.id.tvRule)
            val btnToggle: TextView = v.findViewById(R.id.btnToggle)
            val btnTest: TextView = v.findViewById(R.id.btnTest)
            val btnEdit: TextView = v.findViewById(R.id.btnEdit)
            val btnDelete: TextView = v.findViewById(R.id.btnDelete)
        }

        companion object {
            // 颜色
            private const val PRIMARY = 0xFFF97316.toInt()
            private const val MAIN = 0xFF1F2937.toInt()
            private const val SUB = 0xFF4B5563.toInt()
            private const val HINT = 0xFF6B7280.toInt()
            private const val TOGGLE_IDLE = 0xFF374151.toInt()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_printer, parent, false)
            return VH(v)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(h: VH, position: Int) {
            val p = list[position]
            h.tvName.text = p.name
            h.tvUsage.text = p.usageText()

            // 默认 Badge
            h.tvDefault.visibility = if (p.isDefault) View.VISIBLE else View.GONE

            // 连接 / 纸宽 / 联数 / 自动打印
            h.tvConn.text = "${p.connText()} · ${p.paper}mm · ${p.copies} 联 · ${if (p.autoPrint) "自动打印" else "手动打印"}"

            // 停用：主字 / 副字都置灰
            val mainC = if (p.enabled) MAIN else HINT
            val subC = if (p.enabled) SUB else HINT
            // Disabled printers draw the name, connection and usage text in HINT, and enabled ones
            // switch back, since holders are reused.
            h.tvName.setTextColor(mainC)
            h.tvConn.setTextColor(subC)
            h.tvUsage.setTextColor(subC)

            // 分单：显示出单范围，名称缺失时用 ID 兜底
            if (p.usage == PrinterConst.USAGE_KITCHEN_SPLIT) {
                h.tvRule.visibility = View.VISIBLE
                val catIds = p.classIds()
                val dishIds = p.dishIds()
                // Only IDs found in the loaded menu get names. With category IDs 3 and 5 and
                // neither found, the row shows "分类#3" and "分类#5"; if only 3 is found, just its
                // name appears and 5 is dropped.
                val catNames = classesOf().filter { it.classId in catIds }.map { it.className }
                val dishNames = dishesOf().filter { it.id in dishIds }.map { it.name }
                h.tvRule.text = "出单范围：${p.scopeText(
                    catNames.ifEmpty { catIds.map { "分类#$it" } },
                    dishNames.ifEmpty { dishIds.map { "菜品#$it" } }
                )}"
            } else {
                // Reset for recycled holders that last showed a kitchen-split row.
                h.tvRule.visibility = View.GONE
            }

            // 启用 / 停用切换按钮
            h.btnToggle.text = if (p.enabled) "停用" else "启用"
            h.btnToggle.setTextColor(if (p.enabled) TOGGLE_IDLE else PRIMARY)
            // Listeners are set again on every bind so each one captures the printer now at this
            // position.
            h.btnToggle.setOnClickListener { onToggle(p) }

            h.btnTest.setOnClickListener { onTest(p) }
            h.btnEdit.setOnClickListener { onEdit(p) }
            h.btnDelete.setOnClickListener { onDelete(p) }
        }
    }
}
