/*
 * Finds raw-port thermal printers on the local IPv4 subnet by trying TCP port 9100 on every host
 * address. scan gets the device address (localIp) and prefix length (prefixLength), turns them
 * into a host range with plan, and submits one probe per address to an 80-thread pool. A probe
 * that connects adds a LanPrinter, and a shared atomic counter lets the last finished address sort
 * the results and fire onDone exactly once. Every callback is posted to the main looper, and
 * scopeText reuses plan so the UI text matches the scanned range.
 */
package com.elleto.dcposm.print

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 局域网热敏打印机扫描器。
 *
 * 思路：
 *   1. 拿到本机局域网网段（WifiManager → 失败就枚举接口地址）。
 *   2. 在该网段内对每个主机 IP 起 TCP 连接 9100（RAW 打印口）。
 *   3. 连得上 → 发 GS I 1 尝试读回型号字节；不回应时型号为空串。
 */
object LanPrinterScanner {

    const val RAW_PORT = 9100
    private const val TAG = "PrinterScan"

    private const val MAX_HOSTS = 1024  // 单次扫描的主机数上限，超出则退回 254

    /**
     * Handler on the main looper; scan posts every onProgress and onDone call through it, so
     * callers may update UI directly from them.
     */
    private val main = Handler(Looper.getMainLooper())

    /** 本机局域网 IPv4，取不到返回 null。 */
    fun localIp(context: Context): String? {
        // The Wi-Fi address is preferred, and interface enumeration is the fallback when Wi-Fi
        // reports none.
        val wifi = wifiIp(context.applicationContext)
        if (wifi != null) return wifi
        return nicNet()?.first
    }

    private fun wifiIp(context: Context): String? = try {
        @Suppress("DEPRECATION")
        val wm = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        @Suppress("DEPRECATION")
        val ip = wm?.connectionInfo?.ipAddress ?: 0
        // Zero means no Wi-Fi address and maps to null; otherwise the first octet sits in the
        // lowest byte, so 0x1701A8C0 becomes 192.168.1.23.
        if (ip == 0) null
        else "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    } catch (e: Exception) { null }

    /** 枚举本机接口，找出第一个非 loopback 的 IPv4 与对应网段长度。 */
    private fun nicNet(): Pair<String, Int>? {
        try {
            val nics = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nic in nics) {
                if (!nic.isUp || nic.isLoopback) continue
                val name = nic.name ?: ""
                // Only interfaces whose names start with wlan, eth or en are considered; any other
                // name is skipped.
                if (!(name.startsWith("wlan") || name.startsWith("eth") || name.startsWith("en"))) continue
                for (ia in nic.interfaceAddresses) {
                    val addr = ia.address
                    if (addr is Inet4Address &&
                        !addr.isLoopbackAddress && !addr.isLinkLocalAddress
                    ) {
                        val host = addr.hostAddress ?: continue
                        if (host == "0.0.0.0") continue
                        // 只要点分四段的地址
                        val dotted = host.count { it == '.' } == 3
                        if (!dotted) continue
                        val prefix = ia.networkPrefixLength.toInt()
                        // The first matching address wins, and a prefix outside 8..30 (such as /31
                        // or /32) falls back to 24.
                        return host to (if (prefix in 8..30) prefix else 24)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "枚举网卡失败: ${e.message}")
        }
        // Reached when no interface qualifies or enumeration threw.
        return null
    }

    private fun prefixLength(context: Context): Int {
        // WifiManager 给 netmask；有就用，没有就退回网卡前缀，再不行用 24
        wifiPrefix(context.applicationContext)?.let { if (it in 8..30) return it }
        return nicNet()?.second ?: 24
    }

    private fun wifiPrefix(context: Context): Int? { return try {
        @Suppress("DEPRECATION")
        val wm = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        @Suppress("DEPRECATION")
        val mask = wm?.dhcpInfo?.netmask ?: 0
        // This return leaves wifiPrefix with null and skips the bit count.
        if (mask == 0) return null
        // 掩码里有多少个 1 即前缀长度
        var bits = 0
        var m = mask.toLong() and 0xFFFFFFFFL
        while (m > 0) { bits += (m and 1).toInt(); m = m shr 1 }
        bits.takeIf { it in 8..30 }
    } catch (e: Exception) { null } }

    /** 扫描结果回调（主线程）。findings 按 IP 升序排序。 */
    fun scan(
        context: Context,
        onProgress: (done: Int, max: Int, found: Int) -> Unit,
        onDone: (findings: List<LanPrinter>, error: String?) -> Unit
    ) {
        // Both failure paths still report through onDone posted to the main thread, never by a
        // direct call.
        val self = localIp(context)
        if (self == null) {
            main.post { onDone(emptyList(), "未连接到 WiFi / 网线，无法扫描局域网") }
            return
        }
        val prefix = prefixLength(context)
        val range = plan(self, prefix)
        if (range == null) {
            main.post { onDone(emptyList(), "拿不到本机局域网地址，无法扫描") }
            return
        }
        Log.i(TAG, "self=$self/$prefix → 扫 ${longToIp(range.start)} ~ ${longToIp(range.end)}（${range.total} 个地址）")

        // Each task is bounded by a 450 ms connect plus a 300 ms read, so a /24 of 254 hosts takes
        // about four rounds of 80 workers.
        val pool = Executors.newFixedThreadPool(80)
        val done = AtomicInteger(0)
        // Shared by all worker threads, hence the synchronized wrapper for add and size.
        val found = Collections.synchronizedList(ArrayList<LanPrinter>())
        val finished = AtomicBoolean(false)

        fun tryFinish() {
            // done counts every address in the range, including the skipped self address, so only
            // the final increment reaches range.total; compareAndSet keeps onDone to one call even
            // if two threads see the total together.
            if (done.get() >= range.total && finished.compareAndSet(false, true)) {
                pool.shutdown()
                val sorted = found.sortedWith(compareBy { ipToLong(it.ip) })
                Log.i(TAG, "扫描完成：${sorted.size} 台 ${sorted.map { it.ip }}")
                main.post {
                    onDone(sorted, if (sorted.isEmpty())
                        "没扫到打印机，请确认机器已开机、与手机在同一网段" else null)
                }
            }
        }

        var addr = range.start
        while (addr <= range.end) {
            val ip = longToIp(addr)
            // The device's own address is counted without a probe, which keeps done aligned with
            // range.total.
            if (ip == self) { done.incrementAndGet(); tryFinish(); addr++; continue }
            pool.execute {
                val hit = probe(ip, RAW_PORT)
                if (hit != null) {
                    found.add(hit)
                    Log.i(TAG, "发现 ${ip}:${hit.port} 机型=${hit.model.ifEmpty { "(未回)" }}")
                }
                val d = done.incrementAndGet()
                // Progress is posted every 8 completions and once at the end; found.size is
                // captured before posting so the callback sees the count at that moment.
                if (d % 8 == 0 || d >= range.total) {
                    val f = found.size
                    main.post { onProgress(d, range.total, f) }
                }
                tryFinish()
            }
            addr++
        }
    }

    private class Plan(val start: Long, val end: Long, val total: Int)

    private fun plan(self: String, prefix: Int): Plan? {
        /**
         * ipToLong yields 0 for a malformed address, which stops the plan here.
         */
        val ip = ipToLong(self); if (ip <= 0L) return null
        val p = if (prefix in 8..30) prefix else 24
        val hostBits = 32 - p
        val base = ip and ((0xFFFFFFFFL shl hostBits) and 0xFFFFFFFFL)
        val total = ((1L shl hostBits) - 2).toInt()   // 去网络号 + 广播
        /**
         * A prefix below /22 yields more than MAX_HOSTS, so the scan shrinks to the 254 hosts of
         * the device's own /24 rather than probing a whole /16.
         */
        val safeTotal = if (total in 1..MAX_HOSTS) total else 254
        val start = if (total in 1..MAX_HOSTS) base + 1 else (ip and 0xFFFFFF00L) + 1
        return Plan(start, start + safeTotal - 1, safeTotal)
    }

    /** 对端口做一次快速判定：连上 + 尝试读型号。失败返回 null。 */
    private fun probe(ip: String, port: Int): LanPrinter? {
        var sock: Socket? = null
        try {
            sock = Socket()
            sock.connect(InetSocketAddress(ip, port), 450)
            sock.soTimeout = 300
            // Any successful connect counts as a printer, even when askModel returns an empty
            // model.
            return LanPrinter(ip, port, askModel(sock))
        } catch (e: Exception) {
            return null
        } finally {
            // The socket is closed on success and failure alike, and errors from close are
            // ignored.
            try { sock?.close() } catch (_: Exception) {}
        }
    }

    /** GS I 1 → 机型字符串；无回应 / 抛错返回空串。 */
    private fun askModel(sock: Socket): String = try {
        val out = sock.getOutputStream()
        out.write(byteArrayOf(0x1D, 0x49, 0x01))
        out.flush()
        val buf = ByteArray(64)
        // Only one read is made, so a reply split across packets keeps just its first part; a read
        // timeout throws and yields an empty string.
        val n = sock.getInputStream().read(buf)
        if (n <= 0) ""
        else {
            // 只保留可打印 ASCII
            val sb = StringBuilder()
            for (i in 0 until n) {
                val c = buf[i].toInt() and 0xFF
                // Only bytes in printable ASCII 32..126 are kept, so control and binary bytes
                // never reach the model text.
                if (c in 32..126) sb.append(c.toChar())
            }
            sb.toString().trim()
        }
    } catch (e: Exception) { "" }

    // ─── IPv4 互转 ───────────────────────────────────────────────
    private fun longToIp(v: Long): String {
        // The value is masked to 32 bits first; 3232235777 becomes 192.168.1.1.
        val x = v and 0xFFFFFFFFL
        return "${x shr 24 and 0xFF}.${x shr 16 and 0xFF}.${x shr 8 and 0xFF}.${x and 0xFF}"
    }
    private fun ipToLong(ip: String): Long {
        // A non-numeric part counts as 0 instead of failing, and only a wrong part count returns 0
        // outright.
        val parts = ip.split("."); if (parts.size != 4) return 0L
        return ((parts[0].toLongOrNull() ?: 0L) shl 24) or
                ((parts[1].toLongOrNull() ?: 0L) shl 16) or
                ((parts[2].toLongOrNull() ?: 0L) shl 8) or
                (parts[3].toLongOrNull() ?: 0L)
    }

    /** 给 UI 的提示文案：「本机 192.168.1.23 · 扫描 192.168.1.1–192.168.1.254」 */
    fun scopeText(context: Context): String {
        val self = localIp(context) ?: return "未检测到局域网地址（没连 WiFi / 网线）"
        val p = prefixLength(context)
        // This uses the same plan as scan, so the text shows the range a scan would cover on the
        // current network.
        val plan = plan(self, p)
        return if (plan == null) "本机 $self"
        else "本机 $self · 扫描 ${longToIp(plan.start)}–${longToIp(plan.end)}"
    }
}
