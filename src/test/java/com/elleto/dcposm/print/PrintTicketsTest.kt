/*
 * Checks what PrinterAuto sends to printers after payment, reprint and a dish return, plus the
 * layout PrinterEngine produces. Each test saves printer rows through usePrinters, so PrinterStore
 * holds them. Network printers are NetPrinter listeners on 127.0.0.x hosts, opened through at and
 * closed after each test. The tests then wait until each listener holds the expected number of
 * jobs. Split tickets need cacheMenu first, because PrinterAuto matches dishes and classes from
 * its cached menu. Other tests capture output from a Robolectric Bluetooth socket, the cloud_jobs
 * rows, or toasts.
 */
package com.elleto.dcposm.print

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.util.Base64
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.api.ReturnApply
import com.elleto.dcposm.stub.NetPrinter
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.str
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PrintTicketsTest : PosTest() {
    /**
     * Every listener opened through at is kept here, so closePrinters can release its port after
     * each test.
     */
    private val printers = ArrayList<NetPrinter>()
    private fun at(host: Int) = NetPrinter("127.0.0.$host").also { printers += it }

    @After
    fun closePrinters() = printers.forEach { it.close() }

    /** The seed menu in PrinterAuto's cache, as the ordering page leaves it. */
    private fun cacheMenu() {
        // Turns the server's dish and class rows into the app's Product and ClassItem types, as
        // the ordering page would pass them.
        val g = Gson()
        PrinterAuto.cacheMenu(server.rows("dishes").map { g.fromJson(it, Product::class.java) },
            server.rows("classes").map { g.fromJson(it, ClassItem::class.java) })
    }

    @Test
    fun cashierPayPrintsKitchenSplitReceiptAndLabel() {
        // Each val is the listener matching the printer row saved with the same host number below.
        val kitchen = at(101); val hot = at(102); val fish = at(103); val rest = at(104); val front = at(105); val label = at(106)
        // Printer 102 is bound to class 1, printer 103 to dish 3, and printer 104 has no binding.
        // The receipt printer asks for 2 copies.
        usePrinters(netPrinter("总单", "kitchen", 101), netPrinter("热菜档", "kitchen_split", 102, classes = "1"),
            netPrinter("鱼档", "kitchen_split", 103, dishes = "3"), netPrinter("杂项档", "kitchen_split", 104),
            netPrinter("前台", "receipt", 105, copies = 2), netPrinter("取餐", "label", 106))
        cacheMenu()
        // Mode 2 with table 0 makes a fast order, which has a pick number that the kitchen ticket
        // and the label must show.
        Prefs.mode = 2
        // 宫保鸡丁 / 清蒸鲈鱼 are hot dishes (class 1), 拍黄瓜 cold (2), 米饭 staple (3); a fast order
        val order = orderOf(0, 1 to 2, 3 to 1, 4 to 1, 6 to 3)
        val pick = "取餐号 ${order.pickNo}"
        PrinterAuto.afterPay(order)
        // The receipt printer gets one job per copy, so it must reach 2 jobs while every other
        // printer gets exactly 1.
        waitFor("tickets") { listOf(kitchen, hot, fish, rest, label).all { it.jobs.size == 1 } && front.jobs.size == 2 }

        val all = kitchen.printed()
        listOf("宫保鸡丁  x2", "清蒸鲈鱼  x1", "拍黄瓜  x1", "米饭  x3", "共 7 份", pick).forEach { assertTrue(it, it in all) }
        // split tickets: the dish binding beats the class binding, the unbound printer takes the rest
        assertTrue("宫保鸡丁" in hot.printed() && "清蒸鲈鱼" !in hot.printed())
        // Dish 3 carries class 1 as well, yet it lands only on the dish-bound printer and alone
        // there, hence "共 1 份".
        assertTrue("清蒸鲈鱼" in fish.printed() && "共 1 份" in fish.printed())
        assertTrue("拍黄瓜" in rest.printed() && "米饭" in rest.printed() && "宫保鸡丁" !in rest.printed())
        val receipt = front.texts()[0]
        // The two copies must be byte-for-byte the same text.
        assertEquals(receipt, front.texts()[1])
        listOf(Prefs.displayShop, order.code, pick, "应收合计", "￥182.00").forEach { assertTrue(it, it in receipt) }
        assertTrue("请取餐" in label.printed() && order.pickNo in label.printed())
    }

    @Test
    fun tablePayPrintsOnlyTheReceiptSkippingDisabledAndManualPrinters() {
        // Only the enabled receipt printer with auto print on should get anything. The kitchen
        // printer stays idle for a table order paid here.
        val kitchen = at(101); val off = at(102); val manual = at(103); val front = at(104)
        usePrinters(netPrinter("总单", "kitchen", 101), netPrinter("旧前台", "receipt", 102, enabled = false),
            netPrinter("手动", "receipt", 103, autoPrint = false), netPrinter("前台", "receipt", 104))
        PrinterAuto.afterPay(orderOf(1, 2 to 1))
        waitFor("receipt") { front.jobs.size == 1 }
        // The extra settle gives any late job to the other printers time to arrive before they are
        // checked for zero.
        settle()
        assertTrue("A01" in front.printed())
        assertEquals(listOf(0, 0, 0), listOf(kitchen, off, manual).map { it.jobs.size })
    }

    @Test
    fun paperWidthSetsTheColumns() {
        // Two lines: a short name that fits, and a long name that must be cut on both paper
        // widths.
        val order = OrderDetail(code = "DC1", total = 94.0, foodTotal = 94.0, items = listOf(
            OrderItem(name = "宫保鸡丁", quantity = 2, subtotal = 76.0),
            OrderItem(name = "招牌秘制酱香手撕风干老鹅肉配时令蔬菜拼盘大份套餐", quantity = 1, subtotal = 18.0)))
        // Worked example: at 32 columns a cut line is name 9×2 + "…" 2 + " x1" 3 + " ￥18.00" 8 =
        // 31, plus one space of padding. At 48 columns, 17 characters give the same sum, 47 + 1.
        // In general the name has (cols − 14) / 2 characters.
        for ((paper, cols, nameChars) in listOf(Triple(58, 32, 9), Triple(80, 48, 17))) {
            // The receipt bytes are read as UTF-8 and re-encoded as GBK before NetPrinter.text
            // decodes them.
            val lines = NetPrinter.text(PrinterEngine.receipt(Printer(name = "前台", paper = paper), order).let {
                String(it, Charsets.UTF_8).toByteArray(charset("GBK")) }).lines()
            assertTrue(lines.contains("-".repeat(cols)))
            assertEquals(cols, width(lines.first { it.startsWith("宫保鸡丁 x2") }))
            assertEquals(cols, width(lines.first { it.startsWith("单号") }))
            // the total is printed double width: half the columns
            assertEquals(cols / 2, width(lines.first { it.startsWith("应收合计") }))
            // a cut name keeps room for the 2-column "…" and the quantity
            val long = lines.first { it.startsWith("招牌") }
            assertEquals(nameChars, long.substringBefore("…").length)
            assertEquals(cols, width(long))
            assertTrue("… x1 " in long && long.endsWith(" ￥18.00"))
        }
    }

    @Test
    fun reprintSendsOrderedLinesMarked() {
        val kitchen = at(101); val split = at(102)
        usePrinters(netPrinter("总单", "kitchen", 101), netPrinter("分单", "kitchen_split", 102))
        val order = orderOf(1, 1 to 2)
        // The added line has ordered = 0, meaning it was never sent, so a reprint must leave it
        // out.
        val more = order.copy(items = order.items + OrderItem(id = 99, productid = 6, name = "米饭", quantity = 1, ordered = 0))
        // The result is 2 here, with the total printer and the split printer each taking one job.
        assertEquals(2, PrinterAuto.reprint(more, withKitchen = true, withSplit = true))
        waitFor("reprints") { kitchen.jobs.size == 1 && split.jobs.size == 1 }
        for (t in listOf(kitchen.printed(), split.printed())) {
            assertTrue("补 打" in t && "补打时间" in t && "宫保鸡丁  x2" in t && "A01" in t)
            assertFalse("米饭" in t)
        }
        // An order holding only the unsent line gives −1, and the same order in mode 2 gives −2.
        // Neither value is a job count.
        assertEquals(-1, PrinterAuto.reprint(order.copy(items = listOf(more.items.last())), true, true))
        Prefs.mode = 2
        assertEquals(-2, PrinterAuto.reprint(order, true, true))
    }

    @Test
    fun returnTicketGoesToKitchenAndTheDishSplitPrinter() {
        // The dish being returned, 红烧肉, belongs to class 1 in the cached menu, so only the class-1
        // printer among the split printers takes it.
        val kitchen = at(101); val hot = at(102); val rest = at(103)
        usePrinters(netPrinter("总单", "kitchen", 101), netPrinter("热菜档", "kitchen_split", 102, classes = "1"),
            netPrinter("杂项档", "kitchen_split", 103))
        cacheMenu()
        PrinterAuto.refundTicket(ReturnApply(orderCode = "DC0001", tableName = "A01", productid = 2, productName = "红烧肉",
            quantity = 1, reason = "上错菜", applyStaffName = "李收银"))
        waitFor("return tickets") { kitchen.jobs.size == 1 && hot.jobs.size == 1 }
        // settle after the wait gives the unbound split printer time for a stray ticket before it
        // is checked for zero jobs.
        settle()
        for (t in listOf(kitchen.printed(), hot.printed()))
            // "王店长" is not in the ReturnApply, so the ticket must add it from the session, which
            // login set up.
            listOf("退菜单", "退 1 份", "红烧肉", "原因：上错菜", "李收银", "王店长").forEach { assertTrue(it, it in t) }
        assertEquals(0, rest.jobs.size)
    }

    @Test
    fun bluetoothReceiptGoesThroughTheSocket() {
        // Without BLUETOOTH_CONNECT the printing code could not open the socket, so the permission
        // is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        usePrinters(Printer(name = "蓝牙前台", conn = "bt", address = "00:11:22:33:AA:BB"))
        // The test asks Robolectric for a socket to the same address and UUID the printer code
        // uses, and reads the bytes written to it through the shadow's output sink.
        val sock = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB")
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        val sink = shadowOf(sock).outputStreamSink
        val got = ByteArrayOutputStream()
        // A daemon thread drains the sink until read fails or returns −1. It writes under a lock
        // on got, because the waits below read the same buffer.
        thread(isDaemon = true) {
            val b = ByteArray(1024)
            while (true) { val n = try { sink.read(b) } catch (e: Exception) { -1 }; if (n < 0) break; synchronized(got) { got.write(b, 0, n) } }
        }
        PrinterAuto.afterPay(orderOf(1, 1 to 1))
        // The wait ends when the receipt's closing line has arrived, so the whole ticket is in the
        // buffer before the dish line is checked.
        waitFor("bluetooth receipt") { "感谢您的惠顾" in synchronized(got) { NetPrinter.text(got.toByteArray()) } }
        assertTrue("宫保鸡丁 x1" in NetPrinter.text(got.toByteArray()))
    }

    @Test
    fun cloudReceiptIsQueuedForItsDevice() {
        // A cloud printer is not reached directly. The job must appear as a cloud_jobs row
        // carrying the device address, the copies and the ticket.
        usePrinters(Printer(name = "云前台", conn = "cloud", address = "spk_a1b2", copies = 2))
        PrinterAuto.afterPay(orderOf(1, 4 to 1))
        waitFor("cloud job") { server.rows("cloud_jobs").isNotEmpty() }
        val job = server.rows("cloud_jobs").single()
        assertEquals("spk_a1b2", job.str("device"))
        assertEquals(2, job.int("copies"))
        // The data field is Base64 of the ticket's UTF-8 text.
        assertTrue("拍黄瓜" in String(Base64.decode(job.str("data"), Base64.DEFAULT), Charsets.UTF_8))
    }

    @Test
    fun failedTicketIsReportedOnce() {
        usePrinters(netPrinter("前台", "receipt", 109))   // nothing listens there
        PrinterAuto.afterPay(orderOf(1, 1 to 1))
        waitFor("failure notice") { ShadowToast.getTextOfLatestToast()?.startsWith("出单失败｜前台小票 · 1 份 · 前台：") == true }
        // Exactly one toast means the failure is reported once and not once per attempt.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
