/*
 * Robolectric tests for the orders list, main(4), and its detail sheet. They cover status chips,
 * date range, search, paging, refunds and cancelling, plus the Api checks behind refund and
 * cancel. paid() writes the fields checkout would, so list totals, detail rows and refund limits
 * all come from those fields. shown() reads order codes from the adapter, so it counts rows that
 * are loaded but not laid out.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderRow
import com.elleto.dcposm.stub.Call
import com.elleto.dcposm.stub.PosServer
import com.elleto.dcposm.stub.dbl
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.json
import com.elleto.dcposm.stub.payMethodTexts
import com.elleto.dcposm.stub.str
import com.elleto.dcposm.stub.tableOrder
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrdersFragmentTest : PosTest() {

    /** Marks [o] paid as checkout would, with (method, amount) legs; a balance leg is member 张三's. */
    private fun paid(o: JsonObject, vararg legs: Pair<String, Double>): JsonObject {
        // pay_amount is the sum of the legs, which is the cap later refunds are checked against.
        o.addProperty("pay_status", 1); o.addProperty("status", 4)
        o.addProperty("pay_amount", legs.sumOf { it.second }); o.addProperty("pay_time", PosServer.now())
        o.add("pay_details", PosServer.gson.toJsonTree(legs.map { (m, a) ->
            mapOf("method" to m, "method_text" to payMethodTexts[m], "amount" to a, "create_time" to PosServer.now(),
                "member_phone" to if (m == "balance") "13900000001" else "")
        }))
        return o
    }

    @Suppress("UNCHECKED_CAST")
    private fun shown(a: MainActivity) =
        (a.findViewById<RecyclerView>(R.id.rvOrders).adapter as SimpleAdapter<OrderRow>).items.map { it.code }

    /** Opens the list on page 4 and the detail sheet of order [o]. */
    private fun openDetail(o: JsonObject): MainActivity {
        val a = main(4)
        waitFor("order in list") { o.str("code") in shown(a) }
        // Clicks the order's view holder at its adapter position; !! fails if that row has not
        // been laid out.
        a.findViewById<RecyclerView>(R.id.rvOrders).findViewHolderForAdapterPosition(shown(a).indexOf(o.str("code")))!!
            .itemView.performClick()
        // The detail sheet is ready once its header shows the order code.
        waitFor("detail") { find(a.findViewById(R.id.odBody), "单号：" + o.str("code")) != null }
        return a
    }

    private fun body(a: MainActivity) = texts(a.findViewById(R.id.odBody))

    @Test
    fun listsByStatusRangeAndKeyword() {
        val today = paid(seedOrder(1, 1 to 1), "cash" to 38.0)
        val open = seedOrder(2, 2 to 1)
        val old = paid(seedOrder(3, 4 to 1), "wechat" to 12.0).apply { addProperty("create_time", "2020-01-02 12:00:00") }
        val a = main(4)
        val stat = a.findViewById<TextView>(R.id.tvStat)
        waitFor("today's orders") { shown(a).size == 2 }
        // The default view is today in every status, newest first, so the later unpaid order comes
        // first.
        assertEquals(listOf(open.str("code"), today.str("code")), shown(a))
        // Only paid orders add to the received total: the unpaid one contributes nothing.
        assertEquals("共 2 单 · 实收 ¥38.00", stat.text.toString())

        click(a.findViewById(R.id.chipsHost), "已结账")
        waitFor("paid today") { shown(a) == listOf(today.str("code")) }
        click(a.findViewById(R.id.dateHost), "全部时间")
        waitFor("paid all time") { shown(a).size == 2 }
        assertEquals("全部时间", a.findViewById<TextView>(R.id.tvRange).text.toString())
        // All time adds the old WeChat order: 38 + 12 = 50.
        assertEquals("共 2 单 · 实收 ¥50.00", stat.text.toString())

        val q = a.findViewById<EditText>(R.id.etQuery)
        // The search keyword is submitted through the IME search action and matches the old
        // order's table name.
        q.setText("A03"); q.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("search") { shown(a) == listOf(old.str("code")) }
        assertTrue(screen(a).contains("微信"))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        repeat(25) { seedOrder(1, 6 to 1) }
        val a = main(4)
        // The first load stops at 20 orders; scrolling to the end fetches the remaining 5.
        waitFor("first page") { shown(a).size == 20 }
        a.findViewById<RecyclerView>(R.id.rvOrders).scrollBy(0, 100_000)
        waitFor("second page") { shown(a).size == 25 }
        assertEquals("共 25 单 · 实收 ¥0.00", a.findViewById<TextView>(R.id.tvStat).text.toString())
    }

    @Test
    fun detailShowsHeadItemsPaymentsRefundsAndRemark() {
        login()
        val o = paid(seedOrder(1, 1 to 2, 6 to 3), "cash" to 82.0).apply { addProperty("remark", "少辣") }
        // The refund is made directly on the server with the logged-in token, so the detail starts
        // with an earlier refund.
        server.handle("refundOrder", json("token" to Prefs.token, "orderid" to o.int("orderid"), "amount" to 6.0, "reason" to "米饭退了"))
        val a = openDetail(o)
        waitFor("refund rows") { body(a).any { it.endsWith("退 ¥6.00\n原因：米饭退了") } }
        val t = body(a)
        // 2 × 38 + 3 × 2 = 82 paid; after the ¥6 refund, 82 − 6 = 76 remains refundable; 2 + 3 = 5
        // items.
        for (s in listOf("A01", "已完成", "¥82.00", "实收 ¥82.00", "已退 ¥6.00 · 可退 ¥76.00", "少辣", "菜品（5）",
                "宫保鸡丁", "×2", "¥76.00", "米饭", "×3", "¥6.00")) assertTrue("$s in $t", s in t)
        assertTrue(t.any { it.startsWith("现金  ¥82.00") })
        assertTrue(find(a.findViewById(R.id.odFoot), "退款") != null)
    }

    @Test
    fun refundsPartBackThroughThePayLegs() {
        // Legs of 30 from balance and 28 cash total 58.
        val o = paid(seedOrder(1, 2 to 1), "balance" to 30.0, "cash" to 28.0)
        val a = openDetail(o)
        click(a.findViewById(R.id.odFoot), "退款")
        val dlg = ShadowDialog.getLatestDialog()
        dlg.findViewById<EditText>(R.id.etAmount).setText("40")
        dlg.findViewById<EditText>(R.id.etReason).setText("上错菜")
        dlg.findViewById<View>(R.id.btnOk).performClick()
        // 40 is more than either leg alone, so the refund uses both; the toast names both methods.
        waitFor("refund done") { ShadowToast.getTextOfLatestToast() == "已退款 ¥40.00（会员余额+现金）" }
        assertEquals(40.0, o.dbl("refund_amount"), 0.001)
        // The balance part goes back to the member with userid 1.
        assertEquals(530.0, server.rows("members").first { it.int("userid") == 1 }.dbl("balance"), 0.001)
        waitFor("detail refreshed") { body(a).any { it.endsWith("退 ¥40.00\n原因：上错菜") } }
        // 58 − 40 leaves 18 refundable.
        assertTrue("已退 ¥40.00 · 可退 ¥18.00" in body(a))
    }

    @Test
    fun staffWithoutRefundRightSeesNoRefund() {
        login("13800000002")
        val a = openDetail(paid(seedOrder(1, 1 to 1), "cash" to 38.0))
        // Without the refund right the button is missing and the whole footer is hidden.
        assertNull(find(a.findViewById(R.id.odFoot), "退款"))
        assertEquals(View.GONE, a.findViewById<View>(R.id.odFoot).visibility)
    }

    @Test
    fun refundsNoMoreThanPaidLessEarlierRefunds() {
        login()
        val unpaid = seedOrder(2, 1 to 1).int("orderid")
        val id = paid(seedOrder(1, 1 to 1), "cash" to 38.0).int("orderid")
        fun refund(order: Int, amount: Double): String? {
            // The sentinel value lets the wait tell a success (null error) apart from no answer
            // yet.
            var res: String? = "pending"
            Api.refundOrder(order, amount, "") { _, e -> res = e }
            waitFor("refund answer") { res != "pending" }
            return res
        }
        assertEquals("订单未支付，不能退款", refund(unpaid, 1.0))
        // The limit is what was paid minus earlier refunds: 38, then 38 − 30 = 8, then 0, which
        // gives the full-refund message.
        assertEquals("退款金额超过可退金额 ¥38.00", refund(id, 38.01))
        assertNull(refund(id, 30.0))
        assertEquals("退款金额超过可退金额 ¥8.00", refund(id, 8.5))
        assertNull(refund(id, 8.0))
        assertEquals("该订单已全额退款", refund(id, 0.01))
    }

    @Test
    fun cancelsAnUnpaidOrderWithAReason() {
        val o = seedOrder(1, 1 to 1)
        val a = openDetail(o)
        click(a.findViewById(R.id.odFoot), "作废订单")
        val dlg = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dlg.findViewById<EditText>(R.id.etReason).setText("客人离店")
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("cancelled") { ShadowToast.getTextOfLatestToast() == "订单已作废" }
        assertEquals(9, o.int("status"))
        assertEquals("客人离店", o.str("cancel_reason"))
        val staff = server.rows("staff").first { it.int("id") == 1 }
        // Queries the server's table lookup directly as staff 1; null means cancelling freed table
        // 1.
        assertNull(Call(server, JsonObject(), "", staff, emptyMap()).tableOrder(1))
        // The list row updates to show the cancelled state.
        waitFor("list shows it cancelled") { "已作废" in texts(a.findViewById(R.id.rvOrders)) }
    }

    @Test
    fun cancellingAPaidOrderIsRefused() {
        login()
        val o = paid(seedOrder(1, 1 to 1), "cash" to 38.0)
        var err: String? = null
        Api.cancelOrder(o.int("orderid"), "客人离店") { _, e -> err = e }
        waitFor("answer") { err != null }
        // A paid order cannot be cancelled and keeps status 4.
        assertEquals("订单已支付，不能作废，请走退款", err)
        assertEquals(4, o.int("status"))
    }
}
