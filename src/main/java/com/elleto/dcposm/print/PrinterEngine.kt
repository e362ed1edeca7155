/*
 * Builds ESC/POS byte sequences for a test page, kitchen ticket, cashier receipt, refund slip and
 * pickup ticket, laying text out by display width to 48 columns on paper of 80 mm or wider and 32
 * columns otherwise. Each layout function starts with a printer reset and ends with a feed and
 * cut, and reads only its arguments, the shop name from Prefs and the current time. `send` then
 * queues the bytes on one background thread, which either uploads them to the cloud API or opens a
 * TCP or Bluetooth stream once per copy. It always posts the result, null on success or a readable
 * message, to a main-thread callback.
 */
package com.elleto.dcposm.print

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.OrderItem
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

/**
 * ESC/POS 指令打印引擎
 * 这是打印方案的核心：把订单内容按 48/32 字符宽度排版为指令字节，再经各连接发出。
 * 支持 网口(TCP9100) / 蓝牙(SPP) / 云打印(服务器转发)；USB 暂不支持直发（改走云打印或网口/蓝牙）。
 */
object PrinterEngine {

    private const val YUAN = "￥"
    /**
     * Delivers `send` results on the UI thread, so callbacks can touch views directly.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * A single worker runs print jobs strictly in submission order, so a slow connect delays every
     * job queued after it.
     */
    private val pool = Executors.newSingleThreadExecutor()

    // ============ 基础指令集 ============
    private val ESC = byteArrayOf(0x1B)
    private val GS = byteArrayOf(0x1D)
    private val LF = byteArrayOf(0x0A)
    /**
     * Getter evaluated on each access; all layout text is encoded as UTF-8, and any GBK conversion
     * happens later, in `outBytes`.
     */
    private val CHARSET get() = Charsets.UTF_8
    /**
     * ESC @ resets the printer; `ByteArray + Byte` appends the one byte.
     */
    private fun init() = ESC + 0x40
    private fun lineSpacing() = ESC + 0x32            // 常规行间距
    /**
     * Every layout begins with this, so size or alignment left over from an earlier job never
     * carries into the next one.
     */
    private fun initPrinter() = init() + lineSpacing()    // 复位 + 恢复常规行间距
    private fun align(n: Int) = ESC + byteArrayOf(0x61, n.toByte())   // 0左1中2右
    private fun size(dw: Boolean, dh: Boolean): ByteArray {
        // Builds the ESC ! mode byte from the two flags; with both false n is 0, which restores
        // normal size after enlarged text.
        var n = 0; if (dh) n = n or 0x08; if (dw) n = n or 0x10
        return ESC + byteArrayOf(0x21, n.toByte())
    }
    private const val TAIL_FEED = 6                      // 走纸行数
    /**
     * ESC d n prints the buffer and then feeds n lines.
     */
    private fun feed(n: Int) = ESC + byteArrayOf(0x64, n.toByte())
    private fun cut() = GS + byteArrayOf(0x56, 0x00)
    /**
     * Every layout ends here, so the last printed line clears the cutter before GS V cuts the
     * paper.
     */
    private fun tail() = feed(TAIL_FEED) + cut()
    private fun enc(s: String): ByteArray = s.toByteArray(CHARSET)

    /**
     * 打印机编码转换：App 内部统一用 UTF-8 生成指令，
     * 当打印机编码配置为 gbk 时，在发送前把 UTF-8 字节转成 GBK；转换失败则原样发送。
     */
    private fun Printer.outBytes(data: ByteArray): ByteArray {
        // The encoding setting is trimmed and compared case-insensitively, so " GBK " also selects
        // conversion.
        if (encoding.trim().equals("gbk", true)) {
            // Every command byte built in this object is below 0x80, so it decodes to a single
            // character and re-encodes unchanged; only the text bytes change form.
            try { return String(data, CHARSET).toByteArray(Charset.forName("GBK")) } catch (_: Exception) {}
        }
        // Reached for any encoding other than gbk, or when the conversion throws.
        return data
    }

    // ============ 排版 ============
    private fun cols(paper: Int) = if (paper >= 80) 48 else 32

    /** 字符串显示宽度（中文/全角=2，ASCII=1） */
    private fun width(s: String): Int = s.sumOf { if (it.code < 128) 1 else 2 }

    private fun line(paper: Int, ch: String = "-"): ByteArray {
        val w = width(ch)
        // Example: "-" on 58 mm paper gives 32 dashes, while a two-column character gives 16
        // copies; maxOf stops an empty string from dividing by zero.
        val n = cols(paper) / maxOf(1, w)
        return enc(ch.repeat(n))
    }

    private fun row(paper: Int, left: String, right: String, t: Int = cols(paper)): ByteArray {
        // Example on 32 columns: left "单号" is 4 wide and right "A1001" 5, so 23 spaces fill the
        // gap.
        val gap = t - width(left) - width(right)
        // When the two sides overflow the line, one space still separates them and the printer
        // wraps the rest.
        return enc(left + (if (gap > 0) " ".repeat(gap) else " ") + right)
    }

    /** 小票明细行："名称 x数量" 左 + 右对齐的小计（￥xx.xx）；名称过长时截断并补 "…"。 */
    private fun itemRow(paper: Int, name: String, qty: Int, amount: Double): ByteArray {
        val total = cols(paper)
        // "￥" is non-ASCII, so `width` counts it as 2 columns.
        val right = YUAN + money(amount)
        val suffix = " x$qty"
        // Example on 80mm paper with amount 12.5 and qty 1: the right side "￥12.50" is 7 wide and
        // " x1" 3, so the name may use 48 - 7 - 1 - 3 = 37 columns. The floor of 4 applies when
        // the amount string alone nearly fills the line.
        val sub = maxOf(4, total - width(right) - 1 - width(suffix))  // 名称可用显示宽度（设底 4 防极窄纸）
        var shown = name
        // The name is shortened only when it exceeds `sub`; shorter names print in full.
        if (width(name) > sub) {
            val cut = StringBuilder()
            var w = 0
            for (ch in name) {
                // Widths accumulate one character at a time, so a Chinese character adds 2 and a
                // Latin letter 1.
                w += width(ch.toString())
                // Stops two columns before the limit to leave room for the appended "…".
                if (w > sub - width("…")) break
                cut.append(ch)
            }
            // Example: with sub 10, a name of six Chinese characters stops after four (8 columns)
            // and becomes four characters plus "…".
            shown = "$cut…"
        }
        // Quantity is kept after the possibly shortened name, so it stays visible.
        return row(paper, "$shown$suffix", right)
    }

    // ===================== 1. 测试打印页 =====================
    /** 验收小票：依次打印数字、英文、符号、中文、自动换行、对齐与放大字号，用来确认连接与字库正常。 */
    fun testPage(p: Printer): ByteArray {
        // Taken once, so the timestamp printed at the foot is the moment the bytes were built.
        val t = now()
        return initPrinter() + align(1) + size(true, true) + enc("测试打印") + LF +
            size(false, false) + LF +
            align(0) +
            row(p.paper, "打印机", p.name) + LF +
            row(p.paper, "用途", p.usageText()) + LF +
            row(p.paper, "连接", p.connText()) + LF +
            row(p.paper, "编码", if (p.encoding.trim().equals("gbk", true)) "GBK" else "UTF-8") + LF +
            row(p.paper, "纸张", "${p.paper}mm · ${p.copies} 联") + LF +
            line(p.paper) + LF +
            enc("① 数字  0123456789") + LF +
            enc("② 英文  ABCDE abcde") + LF +
            enc("③ 符号  ￥ · × … ★ ①") + LF +
            enc("④ 中文  中文显示正常，字库完整") + LF +
            line(p.paper) + LF +
            enc("⑤ 换行") + LF +
            enc("这是一段较长的中文，用来确认在 ${p.paper} 毫米纸上自动换行后每一行都对得齐、不错位、不缺字。") + LF +
            enc("⑥ 对齐") + LF +
            align(0) + enc("左对齐 Left") + LF +
            align(1) + enc("居中 Center") + LF +
            align(2) + enc("右对齐 Right") + LF +
            align(0) + enc("⑦ 放大") + LF +
            align(1) + size(true, true) + enc("放大字号") + LF +
            size(false, false) +
            line(p.paper) + LF +
            align(1) + enc("以上全部清晰，即连接与字库正常") + LF +
            align(1) + enc(t) + LF +
            tail()
    }

    // ===================== 2. 后厨单 =====================
    /** reprint=true 时加「补 打」标记，下单时间取订单通知时间（为空则当前时间）并另印补打时间；false 时下单时间为当前时间。 */
    fun kitchen(p: Printer, order: OrderDetail, items: List<OrderItem>, reprint: Boolean = false): ByteArray {
        // A reprint shows the order's notify time as the order time, falling back to now when it
        // is empty.
        val t = if (reprint) order.notifyTime.ifEmpty { now() } else now()
        val badge = if (reprint)
            align(1) + size(true, true) + enc("补 打") + LF + size(false, false) + LF else byteArrayOf()
        // The printer's own name heads the kitchen ticket, so staff can tell which station it
        // belongs to.
        return initPrinter() + align(1) + size(true, true) + enc(p.name) + LF +
            size(false, false) + badge + align(0) +
            row(p.paper, "单号", order.code) + LF +
            row(p.paper, "下单时间", t) + LF +
            (if (reprint) row(p.paper, "补打时间", now()) + LF else byteArrayOf()) +
            (if (order.pickNo.isNotEmpty())
                align(1) + size(true, true) + enc("取餐号 ${order.pickNo}") + LF + size(false, false) + LF
            else byteArrayOf()) +
            (if (order.tableName.isNotEmpty()) row(p.paper, "桌台", "${order.tableName} · ${order.seatNum}人") + LF else byteArrayOf()) +
            line(p.paper) + LF +
            items.joinToBytes(p.paper, true) +
            (if (order.remark.isNotEmpty())
                line(p.paper) + LF + size(true, false) + enc("备注：${order.remark}") + LF + size(false, false)
            else byteArrayOf()) +
            line(p.paper) + LF +
            align(1) + enc("共 ${items.sumOf { it.quantity }} 份") + LF +
            tail()
    }

    // ===================== 3. 收银小票 =====================
    /** 收银小票：门店名、单号、桌台/取餐号、收银员、结账时间、菜品明细、菜品合计、优惠（有则印）、应收合计、备注。 */
    fun receipt(p: Printer, order: OrderDetail): ByteArray {
        // Falls back to the current time when the order has no pay time.
        return initPrinter() + align(1) + size(true, true) + enc(shop()) + LF +
            size(false, false) + LF + align(0) +
            row(p.paper, "单号", order.code) + LF +
            row(p.paper, "桌台/取餐号", pickTag(order)) + LF +
            row(p.paper, "收银员", order.staffName) + LF +
            row(p.paper, "结账时间", order.payTime ?: now()) + LF +
            line(p.paper) + LF +
            order.items.joinToBytes(p.paper, false) +
            line(p.paper) + LF +
            row(p.paper, "菜品合计", "￥${money(order.foodTotal)}") + LF +
            (if (order.discount > 0.0001) row(p.paper, "优惠", "-￥${money(order.discount)}") + LF else byteArrayOf()) +
            // 应收合计：倍宽字号，每字占两列，按半数列排
            align(0) + size(true, false) + row(p.paper, "应收合计", "￥${money(order.total)}", cols(p.paper) / 2) + LF + size(false, false) +
            (if (order.remark.isNotEmpty()) row(p.paper, "备注", order.remark) + LF else byteArrayOf()) +
            line(p.paper) + LF +
            align(1) + enc("感谢您的惠顾，欢迎再次光临") + LF +
            tail()
    }

    // ===================== 4. 退菜单 =====================
    /** 退菜单：标"退菜单"，显示菜品、数量、时间、原因、申请人、审批人。*/
    fun refund(p: Printer, code: String, table: String, name: String, options: String, qty: Int, reason: String, applicant: String, auditor: String): ByteArray {
        // Options are appended in parentheses, matching the kitchen-ticket naming.
        val show = if (options.isNotEmpty()) "$name($options)" else name
        return initPrinter() + align(1) + size(true, true) + enc("退菜单") + LF + size(false, false) + LF +
            align(0) +
            row(p.paper, "单号", code) + LF +
            (if (table.isNotEmpty()) row(p.paper, "桌台", table) + LF else byteArrayOf()) +
            row(p.paper, "时间", now()) + LF +
            line(p.paper) + LF +
            align(1) + size(true, true) + enc("退 $qty 份") + LF + size(false, false) + align(0) +
            enc(show) + LF +
            (if (reason.isNotEmpty()) enc("原因：$reason") + LF else byteArrayOf()) +
            line(p.paper) + LF +
            row(p.paper, "申请人", applicant) + LF +
            row(p.paper, "审批人", auditor) + LF +
            tail()
    }

    // ===================== 5. 取餐小票 =====================
    /** 单张取餐凭证小票（取餐号功能打印用）：超大取餐号 + 单号 + 时间 + 菜品，给顾客拿着等餐 */
    fun label(p: Printer, order: OrderDetail): ByteArray {
        // Without a pick number, the last four characters of the order code are used; a shorter
        // code is printed whole.
        val pick = order.pickNo.ifEmpty { order.code.takeLast(4) }
        return initPrinter() + align(1) + size(false, false) + enc(shop()) + LF +
            LF + size(true, true) + enc("请取餐") + LF +
            align(1) + size(true, true) + enc(pick) + LF + size(false, false) + LF +
            align(0) + row(p.paper, "单号", order.code) + LF +
            row(p.paper, "时间", now()) + LF +
            line(p.paper) + LF +
            order.items.joinToBytes(p.paper, false) +
            tail()
    }

    // ============ 公共辅助 ============
    private fun List<OrderItem>.joinToBytes(paper: Int, kitchen: Boolean): ByteArray {
        // An empty list adds no bytes, so the separator lines around it sit back to back.
        if (isEmpty()) return byteArrayOf()
        var out = byteArrayOf()
        for (item in this) {
            // The note line is indented and starred so it reads as belonging to the item above it
            // in kitchen tickets.
            val note = if (item.note.isNotEmpty()) enc("   ★ ${item.note}") + LF else byteArrayOf()
            val name = if (item.options.isNotEmpty()) "${item.name}(${item.options})" else item.name
            // 选配不够放进一行时改印独立「规格」行
            val longOpt = item.options.isNotEmpty() && width(name) > cols(paper) - 8
            val opt = if (item.options.isNotEmpty() && longOpt) enc("   规格：${item.options}") + LF else byteArrayOf()
            // Kitchen lines print the name first, then options and note; receipt lines print
            // options and note first, then the priced row.
            if (kitchen) {
                // 厨房单：倍宽字号；选配过长时名称行只印菜名，规格另起一行
                out += size(true, false) + enc("${if (longOpt) item.name else name}  x${item.quantity}") + LF + size(false, false) + opt + note
            } else {
                // 选配另起一行；名称过长截断，右侧小计两端对齐
                out += (if (item.options.isNotEmpty()) enc("  ${item.options}") + LF else byteArrayOf()) + note +
                    itemRow(paper, item.name, item.quantity, item.subtotal) + LF
            }
        }
        // Each item contributes at least its own line and LF, so callers only append a separator
        // after it.
        return out
    }

    /**
     * Pick number takes precedence over table; an order with neither is labelled as takeaway.
     */
    private fun pickTag(o: OrderDetail): String =
        when {
            o.pickNo.isNotEmpty() -> "取餐号 ${o.pickNo}"
            o.tableName.isEmpty() -> "外带"
            else -> "${o.tableName} · ${o.seatNum}人"
        }

    /** 小票门店名，取自 Prefs.displayShop。*/
    private fun shop(): String = Prefs.displayShop

    /**
     * Always two decimals, e.g. 12.5 becomes "12.50".
     */
    private fun money(v: Double) = "%.2f".format(v)
    /**
     * A fresh formatter on each call, so the layout functions share no formatter state.
     */
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    // ============ 发送层（同步设备开在后台线程，结果切回主线程回调）============
    /** data 已是该打印机的字节（排版产出），发送前按其编码配置决定是否转 GBK。 */
    fun send(p: Printer, data: ByteArray, cb: (err: String?) -> Unit) {
        // Runs the whole job, including connects and the cloud call, off the main thread.
        pool.execute {
            var err: String? = null
            try {
                // Cloud jobs send the bytes once and pass the copy count to the server instead of
                // looping here.
                if (p.conn == PrinterConst.CONN_CLOUD) {
                    cloudSend(p, data)   // 云打印直接上传原字节，不做 GBK 转换
                } else {
                    // Converted once and reused for every copy.
                    val out = p.outBytes(data)   // 按打印机编码配置转换
                    // A copy count of zero or below still prints one copy.
                    val copies = maxOf(1, p.copies)
                    // Each copy opens its own connection; an exception on any copy stops the rest
                    // and becomes the error message.
                    repeat(copies) {
                        val s = when (p.conn) {
                            PrinterConst.CONN_NET -> netStream(p)
                            PrinterConst.CONN_BT -> btStream(p)
                            else -> throw UnsupportedOperationException("USB 暂不支持自动打印，请改用网口、蓝牙或云打印")
                        }
                        // The stream is closed in finally even when the write fails, and a failing
                        // close cannot hide the write error.
                        try { s.write(out); s.flush() } finally { try { s.close() } catch (_: Exception) {} }
                    }
                }
            } catch (e: Exception) { err = friendly(e) }
            // The callback fires exactly once per job, with null meaning success.
            main.post { cb(err) }
        }
    }

    /** 云打印：把该打印机的 ESC/POS 字节(Base64)交服务器转发 */
    private fun cloudSend(p: Printer, data: ByteArray) {
        // The device number is trimmed both for this check and in the request.
        if (p.address.trim().isEmpty()) throw RuntimeException("未填写云设备号")
        // The whole job is Base64-encoded without line breaks so it travels as one JSON string
        // field.
        val r = Api.callSync("cloudPrint", mapOf(
            "device" to p.address.trim(),
            "name" to p.name,
            "paper" to p.paper,
            "copies" to maxOf(1, p.copies),
            "data" to Base64.encodeToString(data, Base64.NO_WRAP)
        ))
        // A missing or null code counts as -1; only code 0 is success.
        val code = if (r.has("code") && !r.get("code").isJsonNull) r.get("code").asInt else -1
        if (code != 0) {
            val msg = if (r.has("msg") && !r.get("msg").isJsonNull) r.get("msg").asString else ""
            // The server's message is shown when present; the fallback text contains "云打印", so
            // `friendly` passes it through unchanged.
            throw RuntimeException(msg.ifEmpty { "云打印下发失败" })
        }
    }

    private fun netStream(p: Printer): OutputStream {
        // Unlike the cloud path, the address is not trimmed before use.
        if (p.address.isEmpty()) throw RuntimeException("未填写打印机 IP 地址")
        val sock = Socket()
        // Port 0 or below falls back to `LanPrinterScanner.RAW_PORT`, and the connect gives up
        // after 5 seconds.
        sock.connect(InetSocketAddress(p.address, if (p.port > 0) p.port else LanPrinterScanner.RAW_PORT), 5000)
        // SO_TIMEOUT bounds reads only; writes are not limited by it.
        sock.soTimeout = 8000
        // Closing this stream in `send` also closes the socket.
        return sock.outputStream
    }

    @Suppress("MissingPermission")
    private fun btStream(p: Printer): OutputStream {
        if (p.address.isEmpty()) throw RuntimeException("未填写打印机蓝牙地址")
        // A null adapter means the device has no Bluetooth hardware.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: throw RuntimeException("本机不支持蓝牙")
        val dev = adapter.getRemoteDevice(p.address)
        // RFCOMM socket to the fixed service UUID shown; the connection is opened in the next
        // step.
        val sock = dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        // A failed connect closes the socket before rethrowing, so `friendly` still maps the
        // original error.
        try { sock.connect() } catch (e: Exception) { try { sock.close() } catch (_: Exception) {}; throw e }
        return sock.outputStream
    }

    /**
     * Maps an exception by substrings of its message; checks run in order and the first match
     * wins.
     */
    private fun friendly(e: Exception): String {
        val m = e.message ?: ""
        return when {
            m.contains("UnsupportedOperation") -> "USB 暂不支持自动打印，请改用网口、蓝牙或云打印"
            // Messages thrown by `cloudSend` are already readable, so they are returned unchanged.
            m.contains("云设备号") || m.contains("云打印") -> m
            m.contains("Unable to resolve host") -> "无法解析服务器地址，请检查网络"
            m.contains("Failed to connect") -> "无法连接服务器，请检查服务器地址"
            // The only case-insensitive check, so "Read Timeout" matches here as well.
            m.contains("timeout", true) -> "云打印下发超时，请重试"
            m.contains("ENETUNREACH") || m.contains("EHOSTUNREACH") -> "打印机 IP 不可达，请确认在同网段"
            m.contains("ETIMEDOUT") -> "连接打印机超时，请检查 IP 与端口"
            m.contains("ECONNREFUSED") -> "打印机拒绝连接，请确认端口（通常 9100）"
            // Any unmatched message is shown after a generic failure prefix.
            m.contains("EBADF") || m.contains("read failed") || m.contains("socket closed") -> "蓝牙连接失败，请确认打印机已开机并配对"
            else -> "打印失败：$m"
        }
    }
}
