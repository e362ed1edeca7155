/*
 * Scans the local network for printers on port 9100, lists them, and lets the user either add one
 * with default settings or open it in PrinterEditDialog to configure it. show builds the window
 * and views, wires the adapter callbacks and then starts the first scan. startScan feeds progress
 * into the bar and text views and hands the final list to FoundAdapter. A found printer counts as
 * added when a stored network printer in PrinterStore has the same IP, so after each save the rows
 * are redrawn and the caller's onChanged runs.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.R
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.print.LanPrinter
import com.elleto.dcposm.print.LanPrinterScanner
import com.elleto.dcposm.print.Printer
import com.elleto.dcposm.print.PrinterConst
import com.elleto.dcposm.print.PrinterStore

/**
 * 局域网扫描：自动发现本网段的 9100 打印机，点击条目进入配置弹窗，也可直接添加。
 * 已添加的会标记出来，也可点击重新配置。
 */
class PrinterScanDialog(
    private val context: Context,
    private val classes: List<ClassItem>,
    private val products: List<Product>,
    private val onChanged: () -> Unit
) {

    /**
     * found is cleared when a scan starts and refilled with the final list when it finishes.
     */
    private val dialog = Dialog(context)
    private val found = ArrayList<LanPrinter>()
    private lateinit var adapter: FoundAdapter
    private lateinit var tvScope: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvProgress: TextView
    private lateinit var tvEmpty: TextView
    private lateinit var progress: ProgressBar
    private lateinit var btnRescan: TextView
    /**
     * Set in startScan and cleared only in onDone, so a second scan cannot start while one is
     * running.
     */
    private var scanning = false

    fun show() {
        dialog.setContentView(R.layout.dialog_printer_scan)
        dialog.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = w.context.resources.displayMetrics
            // Width is the screen width minus 32dp, or 16dp on each side; height is 85% of the
            // screen. For example, 1080px at density 3.0 gives 1080 - 96 = 984px wide.
            w.setLayout((dm.widthPixels - 32 * dm.density).toInt(), (dm.heightPixels * 0.85).toInt())
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            w.setGravity(Gravity.CENTER)
        }

        tvScope = dialog.findViewById(R.id.tvScope)
        tvTip = dialog.findViewById(R.id.tvTip)
        tvProgress = dialog.findViewById(R.id.tvProgress)
        tvEmpty = dialog.findViewById(R.id.tvEmpty)
        progress = dialog.findViewById(R.id.progress)
        btnRescan = dialog.findViewById(R.id.btnRescan)

        val rv = dialog.findViewById<RecyclerView>(R.id.rvFound)
        rv.layoutManager = LinearLayoutManager(context)
        adapter = FoundAdapter(
            onPick = { openEdit(it) },
            onAdd = { addDirect(it) },
            isAdded = { isAdded(it) }
        )
        rv.adapter = adapter

        dialog.findViewById<View>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.btnDone).setOnClickListener { dialog.dismiss() }
        btnRescan.setOnClickListener { startScan() }

        dialog.show()
        // startScan touches the lateinit views and adapter, so it must run after they are assigned
        // above, or Kotlin throws UninitializedPropertyAccessException.
        startScan()
    }

    private fun startScan() {
        // Returns early on re-entry. The rescan button is also disabled below, so this check backs
        // that up.
        if (scanning) return
        scanning = true
        found.clear()
        adapter.setData(emptyList())
        btnRescan.isEnabled = false
        progress.progress = 0
        // This text shows until the first onProgress call replaces it with the scanner's own
        // done/total.
        tvProgress.text = "0/254"
        tvEmpty.visibility = View.GONE
        tvTip.text = "正在扫描局域网内 9100 端口的打印机…"
        tvScope.text = LanPrinterScanner.scopeText(context)

        LanPrinterScanner.scan(
            context,
            onProgress = { done, total, count ->
                progress.max = total
                progress.progress = done
                tvProgress.text = "$done/$total"
                if (count > 0) tvTip.text = "已发现 $count 台，继续扫描中…"
            },
            onDone = { list, error ->
                scanning = false
                btnRescan.isEnabled = true
                found.clear()
                found.addAll(list)
                adapter.setData(list)
                progress.progress = progress.max
                if (error != null) {
                    tvTip.text = error
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = error
                } else {
                    tvTip.text = "扫描完成，共发现 ${list.size} 台设备"
                    tvEmpty.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Matching is on the net connection type and the IP alone; the port is ignored. A stored
     * printer at the same IP but a different port still counts as added.
     */
    private fun isAdded(p: LanPrinter): Boolean =
        PrinterStore.list().any { it.conn == PrinterConst.CONN_NET && it.address == p.ip }

    /**
     * New entries default to the "receipt" role over "net" with the scanned IP and port; the empty
     * first id is what save receives for a printer not yet stored.
     */
    private fun draft(p: LanPrinter): Printer =
        Printer("", p.title(), PrinterConst.USAGE_RECEIPT, PrinterConst.CONN_NET, p.ip, p.port)

    /** 直接添加（沿用默认配置），需要补配置则编辑。 */
    private fun addDirect(p: LanPrinter) {
        // The adapter already disables the button for added rows; this check repeats the duplicate
        // test before saving.
        if (isAdded(p)) {
            toast("「${p.title()}」已经在列表里了")
            return
        }
        // On success, onChanged lets the caller refresh, and notifyDataSetChanged re-runs isAdded
        // so the row switches to 已添加.
        PrinterStore.save(draft(p)) { _, err ->
            if (err != null) {
                toast(err)
            } else {
                toast("已添加「${p.title()}」，本店其它收银机同步生效")
                onChanged()
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun openEdit(p: LanPrinter) {
        // An added printer opens with its stored settings and id, so saving updates it; a new one
        // starts from the draft.
        val stored = PrinterStore.list().firstOrNull { it.conn == PrinterConst.CONN_NET && it.address == p.ip }
        // The callback refreshes the caller and redraws the rows so their added state reflects the
        // store.
        PrinterEditDialog(context, classes, products, stored ?: draft(p)) {
            onChanged()
            adapter.notifyDataSetChanged()
        }.show()
    }

    private fun toast(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    private class FoundAdapter(
        private val onPick: (LanPrinter) -> Unit,
        private val onAdd: (LanPrinter) -> Unit,
        private val isAdded: (LanPrinter) -> Boolean
    ) : RecyclerView.Adapter<FoundAdapter.VH>() {

        // setData replaces this list wholesale and redraws every row without diffing.
        private var list: List<LanPrinter> = emptyList()

        fun setData(d: List<LanPrinter>) {
            list = d
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_scan_printer, parent, false)
        )

        override fun getItemCount() = list.size

        override fun onBindViewHolder(h: VH, position: Int) {
            val p = list[position]
            h.tvName.text = p.title()
            h.tvIp.text = "${p.ip}:${p.port}"
            // isAdded is checked against PrinterStore at each bind, so a row is only correct after
            // a rebind following a save.
            val added = isAdded(p)
            h.tvAdded.visibility = if (added) View.VISIBLE else View.GONE
            h.btnAdd.text = if (added) "已添加" else "添加"
            h.btnAdd.isEnabled = !added
            h.btnAdd.alpha = if (added) 0.5f else 1f
            // Holders are recycled, so the listener is set again on each bind, using the added
            // value captured in that bind.
            h.btnAdd.setOnClickListener { if (!added) onAdd(p) }
            // The whole row opens the editor even for added printers, which then load their stored
            // settings.
            h.itemView.setOnClickListener { onPick(p) }
        }

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvName: TextView = v.findViewById(R.id.tvName)
            val tvIp: TextView = v.findViewById(R.id.tvIp)
            val tvAdded: TextView = v.findViewById(R.id.tvAdded)
            val btnAdd: TextView = v.findViewById(R.id.btnAdd)
        }
    }
}
