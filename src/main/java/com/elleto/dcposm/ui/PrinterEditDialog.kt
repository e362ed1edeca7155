/*
 * Runs a modal form that creates a new printer configuration or edits an existing one. The
 * constructor copies the given printer's fields, or defaults, into mutable form state, and
 * `show()` sizes the window and calls `bind()` to fill the inputs and wire every control. Each
 * chip or toggle click updates one state field and then redraws its own row. A change of
 * connection type also re-runs `syncConnFields` so the address label, hint and port row match.
 * `save()` checks the text inputs against the current connection type, builds a `Printer` from the
 * form state and passes it to `PrinterStore.save`. The dialog is dismissed and `onChanged` is
 * called only when that save, or the confirmed `PrinterStore.remove`, reports no error.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.elleto.dcposm.R
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.print.LanPrinterScanner
import com.elleto.dcposm.print.Printer
import com.elleto.dcposm.print.PrinterConst
import com.elleto.dcposm.print.PrinterStore

/**
 * 打印机编辑 / 新增弹窗（布局 dialog_printer_edit）
 *
 * 新增与编辑共用：printer==null 为新增。保存走 [PrinterStore.save]，
 * 保存或删除成功后回调 [onChanged]。
 */
class PrinterEditDialog(
    private val context: Context,
    private val classes: List<ClassItem>,
    private val products: List<Product>,
    private val printer: Printer?,           // null = 新增
    private val onChanged: () -> Unit,
) {

    // 表单临时态（保存时收集，取消则丢弃）
    private var usage = printer?.usage ?: PrinterConst.USAGE_RECEIPT
    /**
     * With no printer, the form starts as a networked, 58 mm, one-copy, auto-print, enabled,
     * non-default device; with a printer, each field starts from that printer's value.
     */
    private var conn = printer?.conn ?: PrinterConst.CONN_NET
    private var paper = printer?.paper ?: 58
    private var copies = printer?.copies ?: 1
    private var autoPrint = printer?.autoPrint ?: true
    private var enabled = printer?.enabled ?: true
    private var isDefault = printer?.isDefault ?: false
    /**
     * Selections are held as id lists and become comma-joined strings only when `save()` builds
     * the `Printer`.
     */
    private var pickedClasses: List<Int> = printer?.classIds() ?: emptyList()
    private var pickedDishes: List<Int> = printer?.dishIds() ?: emptyList()

    /**
     * Created with the form but left empty until `show()` sets its content view, so no method here
     * can find views before `show()` runs.
     */
    private val dialog = Dialog(context)

    fun show() {
        // The layout must be set before `bind()`, because `bind()` and every sync or build helper
        // look up their views inside this layout.
        dialog.setContentView(R.layout.dialog_printer_edit)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // The width is the screen width minus 32 dp and the height is 90% of the screen. For
            // example, a 1080 px wide screen at density 3 gives 1080 − 96 = 984 px.
            setLayout(
                (dm.widthPixels - 32 * dm.density).toInt(),
                (dm.heightPixels * 0.90).toInt()
            )
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            setGravity(Gravity.CENTER)
        }
        bind()
        dialog.show()
    }

    private fun bind() {
        val isNew = printer == null
        dialog.findViewById<TextView>(R.id.tvTitle)
            .text = if (isNew) "新增打印机" else "编辑打印机"
        dialog.findViewById<TextView>(R.id.tvSub)
            .text = if (isNew) "配好后记得点「测试打印」验证" else ""

        // 基本信息
        dialog.findViewById<EditText>(R.id.etName).setText(printer?.name ?: "")
        dialog.findViewById<EditText>(R.id.etAddr).setText(printer?.address ?: "")
        // A new printer shows `LanPrinterScanner.RAW_PORT` as its starting port.
        dialog.findViewById<EditText>(R.id.etPort).setText((printer?.port ?: LanPrinterScanner.RAW_PORT).toString())

        dialog.findViewById<View>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.btnSave).setOnClickListener { save() }
        dialog.findViewById<View>(R.id.btnDelete).apply {
            // Only an existing printer can be deleted; `askDelete` also returns early when
            // `printer` is null.
            visibility = if (isNew) View.GONE else View.VISIBLE
            setOnClickListener { askDelete() }
        }

        // 用途 segmented
        buildUsageChips()
        // 连接方式
        buildConnChips()
        // 纸宽
        buildPaperChips()
        // Runs after the chip rows are built so the address label, hint and port row match the
        // starting `conn`.
        syncConnFields()

        // 份数
        syncCopies()
        dialog.findViewById<View>(R.id.btnCopyMinus).setOnClickListener {
            // Copies are kept within 1..5. The label refresh after the semicolon runs on every
            // press, even when the limit blocks the change.
            if (copies > 1) copies--; syncCopies()
        }
        dialog.findViewById<View>(R.id.btnCopyPlus).setOnClickListener {
            if (copies < 5) copies++; syncCopies()
        }

        // 开关
        syncSwitches()
        dialog.findViewById<View>(R.id.btnAuto).setOnClickListener {
            // Each toggle flips its flag and then redraws all three switches from the current
            // flags.
            autoPrint = !autoPrint; syncSwitches()
        }
        dialog.findViewById<View>(R.id.btnEnabled).setOnClickListener {
            enabled = !enabled; syncSwitches()
        }
        dialog.findViewById<View>(R.id.btnDefault).setOnClickListener {
            isDefault = !isDefault; syncSwitches()
        }

        // 分类 / 菜品选择器
        syncClassLabel()
        syncDishLabel()
        dialog.findViewById<View>(R.id.tvClassSelect).setOnClickListener { pickClasses() }
        dialog.findViewById<View>(R.id.tvDishSelect).setOnClickListener { pickDishes() }
    }

    // ─── 用途 segmented ────────────────────────────────────────────────────
    private fun buildUsageChips() {
        // Old chips are cleared first, so rebuilding the row after a click replaces it instead of
        // adding to it.
        val lay = dialog.findViewById<LinearLayout>(R.id.layUsage).apply { removeAllViews() }
        PrinterConst.USAGES.forEach { u ->
            lay.addView(chip(PrinterConst.usageText(u), u == usage) {
                // Rebuilding the row after the assignment moves the highlighted pill to the chip
                // that was just clicked.
                usage = u
                buildUsageChips()
                dialog.findViewById<TextView>(R.id.tvUsageHint).text = PrinterConst.usageHint(u)
                // The class picker is shown only for kitchen-split usage. Hiding it does not clear
                // `pickedClasses`, and `save()` still stores them.
                dialog.findViewById<View>(R.id.layClass).visibility =
                    if (u == PrinterConst.USAGE_KITCHEN_SPLIT) View.VISIBLE else View.GONE
                syncConnFields()
            })
        }
        // The same hint and visibility are applied when the row is built, so the starting usage is
        // shown correctly before any click.
        dialog.findViewById<TextView>(R.id.tvUsageHint).text = PrinterConst.usageHint(usage)
        dialog.findViewById<View>(R.id.layClass).visibility =
            if (usage == PrinterConst.USAGE_KITCHEN_SPLIT) View.VISIBLE else View.GONE
    }

    // ─── 连接方式 segmented ───────────────────────────────────────────────
    private fun buildConnChips() {
        val lay = dialog.findViewById<LinearLayout>(R.id.layConn).apply { removeAllViews() }
        PrinterConst.CONNS.forEach { c ->
            lay.addView(chip(PrinterConst.connText(c), c == conn) {
                conn = c
                buildConnChips()
                syncConnFields()
            })
        }
    }

    private fun buildPaperChips() {
        val lay = dialog.findViewById<LinearLayout>(R.id.layPaper).apply { removeAllViews() }
        // Each width from `PrinterConst.PAPERS` is labelled with an "mm" suffix, so 58 becomes
        // "58mm".
        PrinterConst.PAPERS.forEach { w ->
            lay.addView(chip("${w}mm", w == paper) {
                paper = w
                buildPaperChips()
            })
        }
    }

    /** 通用 chip */
    private fun chip(label: String, on: Boolean, onClick: () -> Unit): TextView {
        // Every chip is 36 dp tall with a 6 dp end margin. A selected chip gets the "on" pill
        // background and white text; an unselected chip gets the plain pill and grey text.
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(36)
            ).also { it.marginEnd = dp(6) }
            text = label
            textSize = 13f
            gravity = android.view.Gravity.CENTER
            setPadding(dp(12), 0, dp(12), 0)
            setBackgroundResource(
                if (on) R.drawable.bg_filter_pill_on else R.drawable.bg_filter_pill
            )
            setTextColor(if (on) Color.WHITE else 0xFF4B5563.toInt())
            setTypeface(null, android.graphics.Typeface.NORMAL)
            setOnClickListener { onClick() }
        }
    }

    /** 按连接方式切换地址标签 / 占位 / 提示 / 端口可见性 */
    private fun syncConnFields() {
        // The `else` branch covers `CONN_NET` and any other connection value.
        dialog.findViewById<TextView>(R.id.tvAddrLabel).text = when (conn) {
            PrinterConst.CONN_CLOUD -> "云设备号"
            PrinterConst.CONN_BT -> "蓝牙 MAC 地址"
            PrinterConst.CONN_USB -> "USB 设备名（可留空）"
            else -> "IP 地址"
        }
        dialog.findViewById<EditText>(R.id.etAddr).hint = when (conn) {
            PrinterConst.CONN_CLOUD -> "如：12345678901 或 spk_1a2b3c4d"
            PrinterConst.CONN_BT -> "AA:BB:CC:DD:EE:FF"
            PrinterConst.CONN_USB -> "如：USB Thermal Printer"
            else -> "192.168.1.100"
        }
        dialog.findViewById<TextView>(R.id.tvConnHint).text = PrinterConst.connHint(conn)
        // 仅局域网需要端口；云音箱/蓝牙/USB 不要端口
        dialog.findViewById<View>(R.id.layPort).visibility =
            if (conn == PrinterConst.CONN_NET) View.VISIBLE else View.GONE
    }

    private fun syncCopies() {
        dialog.findViewById<TextView>(R.id.tvCopy).text = copies.toString()
    }

    /** 三个自绘开关同步：开=sw_track_on+小圆右移，关=sw_track_off+小圆在左 */
    private fun syncSwitches() {
        toggle(R.id.swAuto, R.id.dotAuto, autoPrint)
        toggle(R.id.swEnabled, R.id.dotEnabled, enabled)
        toggle(R.id.swDefault, R.id.dotDefault, isDefault)
    }

    private fun toggle(trackId: Int, dotId: Int, on: Boolean) {
        val track = dialog.findViewById<View>(trackId)
        val dot = dialog.findViewById<View>(dotId)
        track.setBackgroundResource(if (on) R.drawable.sw_track_on else R.drawable.sw_track_off)
        // The dot moves 20 dp to the right when the switch is on and rests at 0 when it is off.
        dot.translationX = if (on) dp(20).toFloat() else 0f
    }

    // ─── 分类 / 菜品选择 ──────────────────────────────────────────────────
    private fun syncClassLabel() {
        // Only picked ids that still exist in `classes` are named in the label. Missing ids stay
        // in `pickedClasses` but do not appear.
        dialog.findViewById<TextView>(R.id.tvClassSelect).text =
            if (pickedClasses.isEmpty()) "" else
                classes.filter { it.classId in pickedClasses }
                    .joinToString("、") { it.className }
    }

    private fun pickClasses() {
        if (classes.isEmpty()) {
            toast("暂无菜品分类，请先同步菜单"); return
        }
        val names = classes.map { it.className }.toTypedArray<CharSequence>()
        // The checked array lines up by index with `names`, so entry i marks whether `classes[i]`
        // is already picked.
        val checked = classes.map { it.classId in pickedClasses }.toBooleanArray()
        // Ticks go to a working copy that only OK keeps, so Cancel leaves the selection and its
        // label as they were.
        var draft = pickedClasses
        AlertDialog.Builder(context)
            .setTitle("出单菜品分类")
            .setMultiChoiceItems(names, checked) { _, which, isChecked ->
                val id = classes[which].classId
                // A tick appends the id and an untick removes it. Because the boxes start from
                // `pickedClasses`, one id is not normally added twice.
                draft = if (isChecked) draft + id
                else draft - id
            }
            .setPositiveButton("确定") { _, _ -> pickedClasses = draft; syncClassLabel() }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun syncDishLabel() {
        val tv = dialog.findViewById<TextView>(R.id.tvDishSelect)
        if (pickedDishes.isEmpty()) { tv.text = ""; return }
        // Example: with 5 dishes picked and 3 still on the menu (A, B, C), `stale` is 2 and the
        // label reads "已选 5 道：A、B 等（其中 2 道已不在菜单）".
        val names = products.filter { it.id in pickedDishes }.map { it.name }
        val stale = pickedDishes.size - names.size   // 已选但当前菜单不存在的菜品数
        // When none of the picked ids match a product, the label shows only the total count.
        tv.text = if (names.isEmpty()) {
            "已选 ${pickedDishes.size} 道（菜单中已不存在）"
        } else {
            val head = names.take(2).joinToString("、") + if (names.size > 2) " 等" else ""
            val note = if (stale > 0) "（其中 $stale 道已不在菜单）" else ""
            "已选 ${pickedDishes.size} 道：$head$note"
        }
    }

    /** 多选 + 搜索菜品（DishPickerDialog） */
    private fun pickDishes() {
        if (products.isEmpty()) {
            toast("暂无菜品数据，请先在点单台打开一次菜单"); return
        }
        // The picker starts from the current selection, and its callback replaces the whole list.
        DishPickerDialog(context, classes, products, pickedDishes) { picked ->
            pickedDishes = picked
            syncDishLabel()
            // 清掉出单范围的错误提示
            showErr(dialog.findViewById(R.id.tvScopeErr), null)
        }.show()
    }

    // ─── 保存 ──────────────────────────────────────────────────────────────
    private fun save() {
        // 1. 校验名称
        val name = dialog.findViewById<EditText>(R.id.etName).text.toString().trim()
        // Inputs are trimmed, so an address made only of spaces counts as empty.
        val addr = dialog.findViewById<EditText>(R.id.etAddr).text.toString().trim()
        val portStr = dialog.findViewById<EditText>(R.id.etPort).text.toString().trim()

        // `ok` collects results instead of returning at the first failure, so every failing field
        // shows its message in a single press of Save.
        var ok = true
        if (name.isEmpty()) { toast("请填写打印机名称"); ok = false }
        // 2. 校验地址（按连接方式）
        val addrErr = dialog.findViewById<TextView>(R.id.tvAddrErr)
        when (conn) {
            PrinterConst.CONN_CLOUD -> {
                // A cloud device id must be 3–64 characters long and use only letters, digits,
                // underscore or hyphen.
                if (addr.isEmpty()) { showErr(addrErr, "请填写云设备号（在云音箱/网关上查）"); ok = false }
                else if (!Regex("^[0-9A-Za-z_-]{3,64}$").matches(addr)) {
                    showErr(addrErr, "云设备号只能由字母、数字、下划线、中划线组成"); ok = false
                } else showErr(addrErr, null)
            }
            PrinterConst.CONN_NET -> {
                val ipOk = Regex("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$")
                    .matches(addr)
                if (!ipOk || addr.split(".").any { it.toInt() > 255 }) {
                    showErr(addrErr, "IP 地址格式不正确，如 192.168.1.100"); ok = false
                } else showErr(addrErr, null)
            }
            PrinterConst.CONN_BT -> {
                // A Bluetooth address must be six colon-separated pairs of hex digits, in either
                // letter case.
                if (!Regex("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$").matches(addr)) {
                    showErr(addrErr, "蓝牙地址格式不正确，如 AA:BB:CC:DD:EE:FF"); ok = false
                } else showErr(addrErr, null)
            }
            else -> showErr(addrErr, null) // USB 地址可空
        }
        // 3. 校验端口（仅局域网）
        val port = portStr.toIntOrNull()
        // The port is checked only for network printers and must be a whole number from 1 to
        // 65535.
        if (conn == PrinterConst.CONN_NET && (port == null || port <= 0 || port > 65535)) {
            showErr(addrErr, "端口应为 1-65535（通常 9100）"); ok = false
        }
        // On failure the dialog stays open with the form state kept, so the user can correct the
        // fields and save again.
        if (!ok) return

        // For non-network connections, the stored port is always `RAW_PORT`, whatever was typed.
        // Picked ids are joined with commas, so [3, 7] becomes "3,7".
        val saved = Printer(
            id = printer?.id ?: "",
            name = name,
            usage = usage,
            conn = conn,
            address = addr,
            port = if (conn == PrinterConst.CONN_NET) (port ?: LanPrinterScanner.RAW_PORT) else LanPrinterScanner.RAW_PORT,
            paper = paper,
            copies = copies,
            autoPrint = autoPrint,
            classes = pickedClasses.joinToString(","),
            dishes = pickedDishes.joinToString(","),
            enabled = enabled,
            isDefault = isDefault,
        )
        // On an error the message is shown and the dialog stays open. Dismissing and calling
        // `onChanged` happen only on success.
        PrinterStore.save(saved) { _, err ->
            if (err != null) {
                toast(err)
                return@save
            }
            // The message depends on whether a printer was passed in.
            toast(if (isNew()) "已添加「$name」，本店其它收银机同步生效" else "已保存「$name」")
            dialog.dismiss()
            onChanged()
        }
    }

    // ─── 删除确认 ──────────────────────────────────────────────────────────
    private fun askDelete() {
        // Only an existing printer can be deleted; a new form has nothing to remove.
        val p = printer ?: return
        AlertDialog.Builder(context)
            .setTitle("删除打印机")
            .setMessage("确定删除「${p.name}」吗？删除后该机器不再参与打印，需要重新添加。")
            .setPositiveButton("删除") { _, _ ->
                PrinterStore.remove(p.id) { err ->
                    if (err != null) { toast(err); return@remove }
                    // As with saving, the dialog is dismissed and the caller notified only after
                    // the removal reports no error.
                    toast("已删除「${p.name}」")
                    dialog.dismiss()
                    onChanged()
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * A null view is ignored. A null message hides the view; otherwise the view shows the message.
     */
    private fun showErr(tv: TextView?, msg: String?) {
        if (tv == null) return
        if (msg == null) { tv.visibility = View.GONE }
        else { tv.text = msg; tv.visibility = View.VISIBLE }
    }

    /**
     * The result is truncated to a whole pixel, so 36 dp at density 2.75 gives 99 px.
     */
    private fun dp(v: Int): Int =
        (v * context.resources.displayMetrics.density).toInt()

    private fun toast(msg: String) =
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    /**
     * Gives the same answer as `isNew` in `bind()`, but is available to the save callback.
     */
    private fun isNew() = printer == null
}
