/*
 * Robolectric tests that drive the tables page of MainActivity against the test server and check
 * the outcome in three places: the on-screen text, the server's "tables" and "orders" rows, and
 * Prefs. Most tests follow the same path. page() opens the activity and waits for the list to
 * load. op() opens a table's ops sheet and taps one action. Any dialog that appears is answered
 * through the Robolectric shadows, and then the test waits for a toast or a server-side change.
 * Each click is followed by idling the main looper so that posted dialogs and sheets exist before
 * the next step looks for them.
 */
package com.elleto.dcposm.ui

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.print.Printer
import com.elleto.dcposm.print.PrinterStore
import com.elleto.dcposm.stub.arr
import com.elleto.dcposm.stub.asrTranscript
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.str
import com.google.gson.JsonObject
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TablesFragmentTest : PosTest() {

    private lateinit var a: MainActivity
    private val root get() = a.window.decorView

    /**
     * The table list arrives asynchronously, so the page counts as loaded only once the all-tables
     * count (tvAll) shows text; reading counts before that would give blanks.
     */
    private fun page(): MainActivity { a = main(2); waitFor("tables") { text(R.id.tvAll) != "" }; return a }
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps the view showing [label], or the nearest parent that takes clicks (a table card, an ops row). */
    private fun tap(v: View, label: String) {
        // If no view shows the label, the error lists every text under v so a failing test shows
        // what was on screen instead.
        var x = find(v, label) ?: throw AssertionError("no \"$label\" in:\n" + texts(v).joinToString("\n"))
        // Labels usually sit in a child TextView, so the loop climbs parents until it reaches one
        // with a click listener. It relies on some ancestor having one.
        while (!x.hasOnClickListeners()) x = x.parent as View
        // Idling the main looper runs the work the click posted (sheets, dialogs, requests'
        // callbacks) before the caller continues.
        x.performClick(); shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the ops sheet of table [name] and taps its row [op]. */
    private fun op(name: String, op: String) { tap(root, name); tap(root, op) }

    private fun alert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    /**
     * The cast in alert() fails if no AlertDialog has been shown yet.
     */
    private fun alertOk() { alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun toast(t: String) = waitFor("toast $t") { ShadowToast.showedToast(t) }
    private fun table(id: Int) = server.rows("tables").first { it.int("id") == id }
    /**
     * An order counts as open only while it is unpaid, not in status 9 and not released. Clearing
     * a table sets status 9 and force-opening sets released to 1 on the old order, so either
     * change drops the order out of this filter.
     */
    private fun openOrder(tableId: Int): JsonObject? = server.rows("orders").firstOrNull {
        it.int("tableid") == tableId && it.int("pay_status") == 0 && it.int("status") != 9 && it.int("released") == 0
    }

    @Test
    fun listsTablesWithAreaAndStatusCounts() {
        seedOrder(1, 1 to 2)
        page()
        // With one seeded order on table 1, the page shows 5 tables in all, 4 idle and 1 busy.
        assertEquals(listOf("5", "4", "1"), listOf(text(R.id.tvAll), text(R.id.tvIdle), text(R.id.tvBusy)))
        assertTrue(screen(a).contains("¥76.00"))
        // Picking the area tab narrows the counts to that area: 2 tables, none of them busy.
        tap(root, "包间")
        assertEquals(listOf("2", "2", "0"), listOf(text(R.id.tvAll), text(R.id.tvIdle), text(R.id.tvBusy)))
        // The busy filter leaves this area with no cards, so the empty label shows. Clicking it
        // again turns the filter off and hides the label.
        a.findViewById<View>(R.id.stBusy).performClick()
        // the counts stay, only the grid is filtered
        assertEquals("2", text(R.id.tvAll))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvEmpty).visibility)
        a.findViewById<View>(R.id.stBusy).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun reloadAnsweredAfterThePageIsGoneIsDropped() {
        login()
        // The activity is built here directly rather than through page(), so the test keeps the
        // controller and can drive the lifecycle itself.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup(); a = c.get()
        waitFor("tables") { text(R.id.tvAll) != "" }
        a.select(2)                    // a reload is under way ...
        c.pause().stop().destroy()     // ... when the page is left
        // The pending reload answers after destroy; the test passes as long as handling that late
        // answer throws nothing.
        settle()
    }

    @Test
    fun pickedShiftCountsAnotherShiftsBillAsLegacy() {
        seedOrder(1, 1 to 1).addProperty("schedule_id", 2)
        page()
        a.findViewById<View>(R.id.tvShift).performClick(); shadowOf(Looper.getMainLooper()).idle()
        // Item 2 is the third entry, the first real shift, whose id is 1. The seeded order belongs
        // to shift 2, so it is no longer counted as busy and is reported as legacy instead.
        shadowOf(alert()).clickOnItem(2)   // 自动 / 全部班次 / 早市 ...
        waitFor("早市 with its legacy note") { text(R.id.tvShift).startsWith("早市") && text(R.id.tvCross) == "1 张台有过班未结账单" }
        assertEquals("0", text(R.id.tvBusy))
        assertEquals(1, Prefs.scheduleId)
    }

    @Test
    fun opensTableWithSeatCount() {
        page()
        op("A02", "开台")
        val d = ShadowDialog.getLatestDialog()
        // The seat choice is tapped inside the dialog's own view tree, then OK sends the open
        // request; seat_num 6 is checked on the server row.
        tap(d.window!!.decorView, "6人")
        d.findViewById<View>(R.id.btnOk).performClick()
        waitFor("opened") { Prefs.tableOrderId > 0 }
        val o = openOrder(2)!!
        assertEquals(Prefs.tableOrderId, o.int("orderid"))
        assertEquals(6, o.int("seat_num"))
        assertEquals("A02", Prefs.tableName)
    }

    @Test
    fun tableOpenedElsewhereAsksThenForceOpens() {
        page()
        // The order is seeded after the list has loaded, so the page still shows A02 as idle.
        // Until the question is confirmed, no table order is stored.
        val old = seedOrder(2)          // another device opened A02 after the list was loaded
        op("A02", "开台")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        waitFor("force question") {
            ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.contains("已有一张进行中的订单") } == true
        }
        assertEquals(0, Prefs.tableOrderId)
        alertOk()
        waitFor("reopened") { Prefs.tableOrderId > 0 }
        assertTrue(Prefs.tableOrderId != old.int("orderid"))
        assertEquals(Prefs.tableOrderId, openOrder(2)!!.int("orderid"))
        // seedOrder hands back the server's own row, so later server changes such as released,
        // tableid or items show up on it.
        assertEquals(1, old.int("released"))
    }

    @Test
    fun addAndCheckoutMakeItTheCurrentTable() {
        val o = seedOrder(1, 1 to 1)
        page()
        op("A01", "加菜")
        toast("已切换到 A01，可继续加菜")
        assertEquals(o.int("orderid"), Prefs.tableOrderId)
        assertEquals(0, a.current)
        // Prefs is cleared first so that the checkout step itself has to set tableId and
        // tableOrderId, rather than values left over from adding.
        Prefs.clearTable()
        a.select(2); settle()
        op("A01", "结账")
        assertEquals(1, Prefs.tableId)
        assertEquals(o.int("orderid"), Prefs.tableOrderId)
        assertEquals(1, a.current)
    }

    @Test
    fun movesOrderToIdleTable() {
        val o = seedOrder(1, 1 to 1)
        page()
        op("A01", "转台")
        shadowOf(alert()).clickOnItem(0)
        toast("已转台到 A02")
        assertEquals(2, o.int("tableid"))
        // After the move, the reload should show one busy table (now A02) and no open order on
        // table 1.
        waitFor("reloaded") { text(R.id.tvBusy) == "1" && openOrder(1) == null }
    }

    @Test
    fun mergesIntoBusyTable() {
        seedOrder(1, 1 to 1); val dst = seedOrder(2, 2 to 1)
        page()
        op("A01", "并台")
        shadowOf(alert()).clickOnItem(0)
        toast("已并台到 A02")
        // Merging appends A01's single item to A02's order, giving 2 items, and A01's order stops
        // being open.
        assertEquals(2, dst.arr("items").size())
        assertEquals(null, openOrder(1))
    }

    @Test
    fun mergeOntoFreeTableIsRefusedWithServerMessage() {
        seedOrder(1, 1 to 1); val dst = seedOrder(2, 2 to 1)
        page()
        // Marking A02 paid on the server after the load makes the server refuse the merge; its
        // message reaches the toast and A01 keeps its 1 item.
        dst.addProperty("pay_status", 1)   // A02 was paid on another device; the list still shows it busy
        op("A01", "并台")
        shadowOf(alert()).clickOnItem(0)
        toast("「A02」是空闲桌台，不能并台，请改用转台")
        assertEquals(1, openOrder(1)!!.arr("items").size())
    }

    @Test
    fun locksWithNoteThenUnlocks() {
        page()
        op("A03", "锁台")
        (shadowOf(alert()).view as EditText).setText("预订")
        alertOk()
        toast("「A03」已锁定：预订")
        assertEquals("预订", table(3).str("lock_note"))
        waitFor("locked tag") { screen(a).contains("已锁定") }
        op("A03", "解锁桌台")
        alertOk()
        toast("「A03」已解锁，恢复空闲")
        assertEquals(0, table(3).int("locked"))
    }

    @Test
    fun clearsTableOpenedWithoutDishes() {
        val o = seedOrder(2)
        page()
        op("A02", "清台")
        assertTrue(shadowOf(alert()).message.contains("清台会撤销本次开台"))
        alertOk()
        toast("「A02」已释放")
        assertEquals(9, o.int("status"))
    }

    @Test
    fun editsTable() {
        page()
        op("A03", "编辑桌台")
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.etName).setText("A03窗边")
        d.findViewById<EditText>(R.id.etNum).setText("8")
        d.findViewById<View>(R.id.btnOk).performClick()
        toast("「A03窗边」已保存 · 8人座 · 大厅")
        assertEquals("A03窗边", table(3).str("name"))
        assertEquals(8, table(3).int("seat_num"))
    }

    @Test
    fun reprintSendsKitchenTicketToPrinter() {
        // Port 0 takes any free loopback port, and a backlog of 1 is enough for the single
        // connection. readBytes returns only when the sender closes, so a nonzero count means a
        // whole ticket was sent.
        val ss = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val got = AtomicInteger()
        thread { ss.accept().use { got.set(it.getInputStream().readBytes().size) } }
        // The printer list is swapped by reflection on PrinterStore's static cache to point at
        // this socket. The finally block empties the cache and closes the socket so later tests
        // see no printer.
        val cache = PrinterStore::class.java.getDeclaredField("cache").apply { isAccessible = true }
        cache.set(null, listOf(Printer(id = "k1", name = "后厨", usage = "kitchen", address = "127.0.0.1", port = ss.localPort)))
        try {
            seedOrder(1, 1 to 2)
            page()
            op("A01", "重打后厨单")
            waitFor("reprint dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.layPick) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
            toast("已补打 1 张后厨票")
            waitFor("ticket bytes") { got.get() > 0 }
        } finally { cache.set(null, emptyList<Printer>()); ss.close() }
    }

    @Test
    fun typedTextImportsTables() {
        page()
        a.findViewById<View>(R.id.btnText).performClick(); shadowOf(Looper.getMainLooper()).idle()
        // The text should give 4 tables: A05, A06 and A07 in 大厅, plus 兰花厅 with 8 seats in 包间.
        alert().findViewById<EditText>(R.id.etText).setText("大厅 A05-A07 4人，包间：兰花厅 8人")
        alertOk()
        waitFor("preview") { find(root, "文字整理出 4 张台") != null }
        tap(root, "导入 4 张台")
        toast("已导入 4 张桌台")
        val t = server.rows("tables").first { it.str("name") == "兰花厅" }
        assertEquals("包间" to 8, t.str("area") to t.int("seat_num"))
        assertEquals("大厅", server.rows("tables").first { it.str("name") == "A06" }.str("area"))
    }

    @Test
    fun voiceImportRecordsThenImportsTranscript() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the host's microphone: zeros, at about the pace a real one gives them
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Reporting size means each read fills the whole buffer, which stays zeros, and the 20
            // ms sleep keeps recording from racing ahead.
            override fun readInByteArray(b: ByteArray, off: Int, size: Int, blocking: Boolean): Int { Thread.sleep(20); return size }
        })
        asrTranscript = "二楼一号桌到三号桌四人"
        try {
            page()
            a.findViewById<View>(R.id.btnVoice).performClick(); shadowOf(Looper.getMainLooper()).idle()
            val talk = alert().findViewById<TextView>(R.id.btnTalk)
            // The talk button is held for 1200 ms of looper time and then released, which ends the
            // recording and sends it for recognition.
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            settle(1200)
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 5f, 5f, 0))
            waitFor("preview") { find(root, "语音识别出 3 张台") != null }
            tap(root, "导入 3 张台")
            toast("已导入 3 张桌台")
            val t = server.rows("tables").first { it.str("name") == "2号桌" }
            assertEquals("二楼" to 4, t.str("area") to t.int("seat_num"))
        } finally { ShadowAudioRecord.clearSource(); asrTranscript = "" }
    }
}
