package com.elleto.dcposm.print

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.stub.int
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/** A network printer at 127.0.0.[host]. */
fun netPrinter(name: String, usage: String, host: Int, classes: String = "", dishes: String = "", paper: Int = 58,
               copies: Int = 1, enabled: Boolean = true, autoPrint: Boolean = true) =
    Printer(name = name, usage = usage, address = "127.0.0.$host", paper = paper, copies = copies,
        classes = classes, dishes = dishes, enabled = enabled, autoPrint = autoPrint)

fun PosTest.refreshPrinters() {
    var done = false
    // Only completion is awaited; the result and error are ignored.
    PrinterStore.refresh { _, _ -> done = true }
    waitFor("printer list") { done }
}

/** Logs in, saves [ps] through PrinterStore and reloads the list from the stand-in, as the app does on resume. */
fun PosTest.usePrinters(vararg ps: Printer) {
    if (Prefs.token.isEmpty()) login()
    refreshPrinters()
    for (p in ps) {
        var done = false
        // A failed save throws from inside the callback and fails the test.
        PrinterStore.save(p) { _, err -> check(err == null) { "save ${p.name}: $err" }; done = true }
        waitFor("save ${p.name}") { done }
    }
    refreshPrinters()
}

/** The stand-in's order [orderId] as the app reads it. */
fun PosTest.orderDetail(orderId: Int): OrderDetail {
    var d: OrderDetail? = null
    // A null order throws with the Api's error text.
    Api.getOrder(orderId, 0) { o, err -> d = o ?: error("$err") }
    waitFor("order") { d != null }
    return d!!
}

fun PosTest.orderOf(tableId: Int, vararg lines: Pair<Int, Int>) = orderDetail(seedOrder(tableId, *lines).int("orderid"))

/**
 * Robolectric's Wi-Fi says this device is 127.0.0.[host] on a /24, so LanPrinterScanner probes loopback
 * hosts only; checked before any scan, so it never falls back to the machine's real interfaces.
 */
fun loopbackWifi(host: Int) {
    val app = RuntimeEnvironment.getApplication()
    val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.$host"))
    shadowOf(wm).setConnectionInfo(info)
    // DhcpInfo keeps the mask in little-endian byte order, so 0x00FFFFFF reads as 255.255.255.0.
    shadowOf(wm).setDhcpInfo(DhcpInfo().apply { netmask = 0x00FFFFFF })
    // Fails here, before any probe runs, if the shadow setup did not take.
    assertEquals("本机 127.0.0.$host · 扫描 127.0.0.1–127.0.0.254", LanPrinterScanner.scopeText(app))
}

/** Display width as the tickets count it: CJK 2, ASCII 1. */
fun width(s: String) = s.sumOf { if (it.code < 128) 1 else 2 }
