/*
 * Robolectric tests for printer management. Printers are stored on the test server and read
 * through PrinterStore. NetPrinter listens on a loopback address and records each job it receives.
 * Tests add, edit, disable and delete printers, set kitchen-split scope by class and dish, and
 * scan the LAN. They also check that printers kept only on the device are uploaded once the server
 * has none. Each check reads the server's printer rows, PrinterStore, the screen text and the
 * toasts.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.print.Printer
import com.elleto.dcposm.print.PrinterStore
import com.elleto.dcposm.print.loopbackWifi
import com.elleto.dcposm.print.refreshPrinters
import com.elleto.dcposm.print.usePrinters
import com.elleto.dcposm.stub.NetPrinter
import com.elleto.dcposm.stub.fail
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.printerEndpoints
import com.elleto.dcposm.stub.str
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrinterActivityTest : PosTest() {
    /**
     * Set only by tests that need a listening printer; closed after every test.
     */
    private var net: NetPrinter? = null

    @After
    fun closePrinter() { net?.close() }

    private fun open(): ActivityController<PrinterActivity> {
        // Logs in only when no token is set, so a test may log in first with its own setup.
        if (Prefs.token.isEmpty()) login()
        return Robolectric.buildActivity(PrinterActivity::class.java).setup().also { settle() }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as Dialog
    private fun Dialog.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun printers() = server.rows("printers")
    private fun toast(s: String) = waitFor("toast $s") { ShadowToast.getTextOfLatestToast() == s }

    @Test
    fun addPrinterThenPrintTestPage() {
        net = NetPrinter("127.0.0.111")
        val c = open(); val a = c.get()
        // No printers yet, so the empty hint shows.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvEmpty).visibility)
        click(a.window.decorView, "添加打印机")
        val d = dialog()
        assertEquals("新增打印机", d.findViewById<TextView>(R.id.tvTitle).text.toString())
        d.type(R.id.etName, "前台"); d.type(R.id.etAddr, "127.0.0.300")
        click(d.window!!.decorView, "保存")
        // 300 is not a valid octet, so the save is refused and the dialog stays open.
        assertEquals("IP 地址格式不正确，如 192.168.1.100", d.findViewById<TextView>(R.id.tvAddrErr).text.toString())
        d.type(R.id.etAddr, "127.0.0.111")
        click(d.window!!.decorView, "80mm")
        click(d.window!!.decorView, "保存")
        toast("已添加「前台」，本店其它收银机同步生效")
        val row = printers().single()
        // Without further choices a printer is stored as a network receipt printer; the list then
        // shows the default port 9100.
        assertEquals(listOf("前台", "receipt", "net", "127.0.0.111"), listOf("name", "usage", "conn", "address").map { row.str(it) })
        assertEquals(80, row.int("paper"))
        assertTrue("共 1 台 · 启用 1" in screen(a) && "网口 127.0.0.111:9100 · 80mm · 1 联 · 自动打印" in screen(a))
        // back on the page the list is reloaded from the server (with the printer's GBK encoding)
        c.pause().resume(); settle()
        click(a.window.decorView, "测试")
        toast("已发送测试页，请查看「前台」是否出纸")
        waitFor("test page") { net!!.jobs.size == 1 }
        val t = net!!.printed()
        // The test page names the printer, its encoding, the paper width, the number of copies and
        // a Chinese line, all found in the printed text.
        listOf("测试打印", "前台", "GBK", "80mm · 1 联", "④ 中文  中文显示正常，字库完整").forEach { assertTrue(it, it in t) }
    }

    @Test
    fun editDisableAndDeletePrinter() {
        // Seeds one printer before the activity opens.
        usePrinters(Printer(name = "前台", address = "127.0.0.5"))
        val a = open().get()
        click(a.window.decorView, "编辑")
        val d = dialog()
        assertEquals("编辑打印机", d.findViewById<TextView>(R.id.tvTitle).text.toString())
        d.type(R.id.etName, "吧台")
        click(d.window!!.decorView, "保存")
        toast("已保存「吧台」")
        assertEquals("吧台", printers().single().str("name"))
        click(a.window.decorView, "停用")
        toast("已停用「吧台」")
        // Disabling is saved as enabled false on the server and shown as 0 enabled.
        assertEquals(false, printers().single().get("enabled").asBoolean)
        assertTrue("共 1 台 · 启用 0" in screen(a))
        click(a.window.decorView, "删除")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        toast("已删除「吧台」")
        // Deleting after confirmation clears both the server rows and PrinterStore.
        assertTrue(printers().isEmpty() && PrinterStore.list().isEmpty())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun splitPrinterScopeFromClassesAndDishes() {
        val g = Gson()
        // The class and dish lists come from company 1's server rows, parsed into the app's own
        // types.
        val classes = server.rows("classes").filter { it.int("companyid") == 1 }.map { g.fromJson(it, ClassItem::class.java) }
        val dishes = server.rows("dishes").filter { it.int("companyid") == 1 }.map { g.fromJson(it, Product::class.java) }
        val a = open().get()
        // The edit dialog is created directly with a null printer and saved with the usual save
        // button.
        PrinterEditDialog(a, classes, dishes, null) {}.show()
        val d = dialog(); val v = d.window!!.decorView
        d.type(R.id.etName, "热菜档"); d.type(R.id.etAddr, "127.0.0.7")
        click(v, "后厨分单")
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.layClass).visibility)
        d.findViewById<View>(R.id.tvClassSelect).performClick()
        val dropped = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(dropped).clickOnItem(1)   // ticked, then cancelled: not kept
        // An item ticked and then cancelled is discarded, so only the later choice of item 0 is
        // kept.
        dropped.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); settle(0)
        d.findViewById<View>(R.id.tvClassSelect).performClick()
        val pick = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shadowOf(pick).clickOnItem(0)
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle(0)
        assertEquals("热菜", d.findViewById<TextView>(R.id.tvClassSelect).text.toString())
        d.findViewById<View>(R.id.tvDishSelect).performClick()
        val dp = dialog(); settle(50)
        // Opens the cold-dish tab, labelled with its dish count, and picks one dish.
        click(dp.window!!.decorView, "凉菜 2")
        click(dp.window!!.decorView, "夫妻肺片")
        assertEquals("已选 1 道：夫妻肺片", dp.findViewById<TextView>(R.id.tvPicked).text.toString())
        click(dp.window!!.decorView, "确定")
        assertEquals("已选 1 道：夫妻肺片", d.findViewById<TextView>(R.id.tvDishSelect).text.toString())
        click(v, "保存")
        toast("已添加「热菜档」，本店其它收银机同步生效")
        val row = printers().single()
        // Chosen class and dish ids are stored as strings on the printer row.
        assertEquals(listOf("kitchen_split", "1", "5"), listOf("usage", "classes", "dishes").map { row.str(it) })
    }

    @Test
    fun lanScanFindsTheLoopbackPrinterAndAddsIt() {
        net = NetPrinter("127.0.0.93", model = "TM-T82")
        // Sets up Wi-Fi on the loopback network, so the scan reaches the printer at .93.
        loopbackWifi(90)
        val a = open().get()
        click(a.window.decorView, "扫描局域网")
        val d = dialog()
        val tip = d.findViewById<TextView>(R.id.tvTip)
        waitFor("scan") { tip.text.toString() == "扫描完成，共发现 1 台设备" }
        settle(50)
        // Found printers are named after their model and the last octet of their address.
        assertTrue("TM-T82 (93)" in texts(d.window!!.decorView) && "127.0.0.93:9100" in texts(d.window!!.decorView))
        click(d.window!!.decorView, "添加")
        toast("已添加「TM-T82 (93)」，本店其它收银机同步生效")
        val row = printers().single()
        assertEquals(listOf("TM-T82 (93)", "net", "127.0.0.93", "receipt"), listOf("name", "conn", "address", "usage").map { row.str(it) })
        settle(50)
        // Once added, the scan row is marked as already in the list.
        assertTrue("已在列表" in texts(d.window!!.decorView))
        assertTrue("TM-T82 (93)" in screen(a))
        // tapping it again opens the stored printer: saving edits that one
        var item = find(d.window!!.decorView, "TM-T82 (93)")!!
        // The label is not clickable itself, so this climbs to the nearest parent with a click
        // listener.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        click(dialog().window!!.decorView, "保存")
        toast("已保存「TM-T82 (93)」")
        assertEquals(1, printers().size)
        // Saving the stored printer again does not add a second row, and neither adding nor saving
        // printed anything.
        assertTrue(net!!.jobs.isEmpty())
    }

    @Test
    fun localPrintersMoveToAnEmptyServerOnce() {
        // Printers kept only on this device before any server sync.
        Prefs.printersJson = Gson().toJson(listOf(Printer(id = "tmp1", name = "本机前台", address = "127.0.0.8")))
        // a failed upload keeps them on this device for the next refresh
        server.on("printerSync") { fail("网络异常") }
        login(); refreshPrinters()
        assertEquals(listOf("本机前台"), PrinterStore.list().map { it.name })
        assertFalse(Prefs.printerMigrated)
        // Restores the printer endpoints, so the next refresh can upload.
        server.printerEndpoints()
        val a = open().get()
        // The upload replaces the device's id with the server's row id.
        waitFor("synced") { printers().size == 1 && PrinterStore.list().singleOrNull()?.id == printers()[0].int("id").toString() }
        assertEquals("本机前台", printers().single().str("name"))
        // The migration flag is set only after a successful upload.
        assertTrue(Prefs.printerMigrated)
        assertTrue("本机前台" in screen(a))
    }
}
