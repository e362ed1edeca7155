/*
 * Runs whole ordering journeys across MainActivity's pages: tables (2), ordering (0), checkout (1)
 * and the sales list (4). Network printers are stood up as local NetPrinter listeners, and the
 * tests read the jobs those listeners receive. Helpers find views by their visible text, climb to
 * the clickable parent, idle the main looper after each tap, and wait on the page index or the
 * Session cart count. One test follows a dine-in table from opening, through a kitchen ticket on
 * sending and a cash payment with a receipt, back to an idle table. The other logs in to a mode-2
 * store, where the kitchen ticket prints only after payment.
 */
package com.elleto.dcposm.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.OrderRow
import com.elleto.dcposm.print.netPrinter
import com.elleto.dcposm.print.usePrinters
import com.elleto.dcposm.stub.NetPrinter
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.str
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The flows that cross pages, through MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w390dp-h844dp")
class DineInFlowTest : PosTest() {
    /**
     * Holds every listener opened through at(), so closePrinters can close them after each test
     * whatever its outcome.
     */
    private val printers = ArrayList<NetPrinter>()
    /**
     * The listener binds 127.0.0.host, and tests pass the same host number to netPrinter, which is
     * how the app's print jobs reach it.
     */
    private fun at(host: Int) = NetPrinter("127.0.0.$host").also { printers += it }

    @After
    fun closePrinters() = printers.forEach { it.close() }

    /**
     * Each test sets this through main(...) before any helper that reads pages.
     */
    private lateinit var a: MainActivity

    /** The view of page [i]: several pages hold views with the same ids. */
    private fun page(i: Int): View = a.supportFragmentManager.findFragmentByTag("page$i")!!.requireView()

    /** The view showing [label], or the nearest parent that takes clicks. */
    private fun card(v: View, label: String): View {
        var x = find(v, label) ?: throw AssertionError("no \"$label\" in:\n" + texts(v).joinToString("\n"))
        // Text often sits inside a card whose click listener is on a parent, so parents are
        // climbed until one takes clicks.
        while (!x.hasOnClickListeners()) x = x.parent as View
        return x
    }

    /**
     * Idles the main looper after the click so that posted UI work has run before the next step.
     */
    private fun tap(v: View, label: String) { card(v, label).performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Moves the main looper's clock on by 100 ms, letting delayed layout progress inside waitFor
     * checks.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

    /**
     * The label holds the latest toast as of the call, to hint at why the page did not change.
     */
    private fun onPage(i: Int) = waitFor("page $i; last toast ${ShadowToast.getTextOfLatestToast()}") { a.current == i }

    /** Taps dish [name] on the ordering page and waits until the cart holds [count] dishes. */
    private fun addDish(name: String, count: Int) {
        // The menu may not be laid out yet, so frames() advances the looper on each check until
        // the dish's text appears.
        waitFor("menu") { frames(); find(page(0).findViewById(R.id.rvDishes), name) != null }
        tap(page(0).findViewById(R.id.rvDishes), name)
        // The count is the cart's running total, so tapping the same dish twice expects 1 and then
        // 2.
        waitFor("$name in the cart") { Session.itemCount() == count }
    }

    /** Pays the checkout page's bill in cash; returns the success dialog. */
    private fun payCash(amount: String): android.app.Dialog {
        // The pay button's label carries the bill, so waiting for it makes sure the total has
        // loaded before paying.
        waitFor("bill $amount") { a.b.btnPay.text == "收款 ¥$amount" }
        a.b.btnPay.performClick()
        waitFor("pay success; last toast ${ShadowToast.getTextOfLatestToast()}") {
            // The success dialog is told apart from other dialogs by its tvMethod view.
            ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.tvMethod) != null } == true
        }
        return ShadowDialog.getLatestDialog()
    }

    private fun order(code: String): JsonObject = server.rows("orders").first { it.str("code") == code }

    @Test
    fun dineInOpenOrderSendPayAndFreeTheTable() {
        val kitchen = at(121); val front = at(122)
        // The kitchen ticket goes to host 121 and the receipt to host 122.
        usePrinters(netPrinter("总单", "kitchen", 121), netPrinter("前台", "receipt", 122))
        a = main(2)
        waitFor("tables") { find(page(2), "A02") != null }
        // Opening A02 shows a guest-count dialog; picking 2人 and confirming leads to the ordering
        // page with the table set.
        tap(page(2), "A02"); tap(page(2), "开台")
        val d = ShadowDialog.getLatestDialog()
        tap(d.window!!.decorView, "2人")
        d.findViewById<View>(R.id.btnOk).performClick()
        onPage(0)
        assertEquals("A02", a.findViewById<TextView>(R.id.tvTable).text.toString())
        addDish("宫保鸡丁", 1); addDish("红烧肉", 2)

        tap(a.b.root, "下单")
        waitFor("kitchen ticket") { kitchen.jobs.size == 1 }
        val ticket = kitchen.printed()
        // The kitchen ticket carries the table and guest count, one line per dish, and a total of
        // 2 portions.
        listOf("A02 · 2人", "宫保鸡丁  x1", "红烧肉  x1", "共 2 份").forEach { assertTrue(ticket, it in ticket) }

        tap(a.b.root, "结账")
        onPage(1)
        // The code is read while Session still holds the order; after payment it is used to find
        // the server row and the sales-list row.
        val code = Session.order!!.code
        waitFor("bill shown") { frames(); texts(page(1)).containsAll(listOf("A02", "宫保鸡丁", "红烧肉")) }
        val ok = payCash("96.00")
        assertEquals("现金", ok.findViewById<TextView>(R.id.tvMethod).text.toString())
        waitFor("receipt") { front.jobs.size == 1 }
        assertTrue("红烧肉" in front.printed())
        ok.findViewById<View>(R.id.btnTables).performClick()
        onPage(2)
        // settle(50) on each check gives the tables page time to refresh until A02's tag reads
        // idle.
        waitFor("A02 idle") { settle(50); card(page(2), "A02").findViewById<TextView>(R.id.tvTag).text == "空闲" }
        assertEquals(1, order(code).int("pay_status"))
        assertEquals(1, kitchen.jobs.size)   // paying a table bill prints no second kitchen ticket

        a.openPage(4)
        @Suppress("UNCHECKED_CAST")
        val rows = { (page(4).findViewById<RecyclerView>(R.id.rvOrders).adapter as SimpleAdapter<OrderRow>).items }
        waitFor("order in the sales list") { rows().any { it.code == code } }
        val row = rows().first { it.code == code }
        // The sales row reports pay status 1, the completed text and table A02.
        assertEquals(listOf(1, "已完成", "A02"), listOf(row.payStatus, row.statusText, row.tableName))
    }

    @Test
    fun fastModeOrdersThenPrintsAfterPayment() {
        login("13800000003", staffId = 4)
        // This account's store runs in mode 2, which is checked before the printers are set up.
        assertEquals(2, Prefs.mode)
        val kitchen = at(131); val front = at(132)
        usePrinters(netPrinter("总单", "kitchen", 131), netPrinter("前台", "receipt", 132))
        a = main()
        onPage(0)
        // The same dish tapped twice makes a quantity of 2, printed later as x2.
        addDish("牛肉面", 1); addDish("牛肉面", 2)

        tap(a.b.root, "结账")
        onPage(1)
        settle()
        assertEquals(0, kitchen.jobs.size)        // the fast store prints after payment, not on sending
        val code = Session.order!!.code
        val ok = payCash("50.00")
        waitFor("tickets") { kitchen.jobs.size == 1 && front.jobs.size == 1 }
        assertTrue(kitchen.printed(), "牛肉面  x2" in kitchen.printed())
        assertTrue(front.printed(), "牛肉面" in front.printed() && "50.00" in front.printed())
        assertEquals(1, order(code).int("pay_status"))
        // Once the order is paid, the stored fast order id is back to 0.
        assertEquals(0, Prefs.fastOrderId)
        assertTrue(ok.isShowing)
    }
}
