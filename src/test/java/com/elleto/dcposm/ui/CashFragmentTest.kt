/*
 * Tests the checkout page, page 1 of MainActivity, and the payment APIs against PosServer. Each
 * test seeds an order, opens the page and waits for the bill. It then pays through a button,
 * dialog or scanner, and reads the server's order, member and coupon rows to see what was stored.
 * tableOrder makes table 1 the page's current table in Prefs. paidWith waits for the success
 * dialog, which appears only after the server accepts the payment. scanGun plays ScanActivity as a
 * scan gun. The last two tests call Api directly to check the refusals.
 */
package com.elleto.dcposm.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.stub.PosServer
import com.elleto.dcposm.stub.arr
import com.elleto.dcposm.stub.dbl
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.objs
import com.elleto.dcposm.stub.str
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// the screen the app is drawn for (390×844), so the bill list gets room
@Config(qualifiers = "w390dp-h844dp")
@RunWith(RobolectricTestRunner::class)
class CashFragmentTest : PosTest() {

    /** An order sent to the kitchen on table 1 (A01), made the checkout page's current table. */
    private fun tableOrder(vararg lines: Pair<Int, Int>): JsonObject {
        // seedOrder returns the server's live row, so the later checks on o see changes the
        // payment makes.
        val o = seedOrder(1, *lines)
        // The order gets a notify time of now.
        o.addProperty("notify_time", PosServer.now())
        // The checkout page reads its table and order from Prefs, so these must be set before the
        // page opens.
        Prefs.tableId = 1; Prefs.tableName = "A01"; Prefs.tableOrderId = o.int("orderid")
        return o
    }

    /** The checkout page with its bill loaded. */
    private fun cash(): MainActivity {
        val a = main(1)
        // The pay button reads "收款 ¥0.00" until the bill arrives. A different text means the order
        // is loaded.
        waitFor("bill") { a.b.btnPay.text != "收款 ¥0.00" }
        // frames lets the bill list lay out, so its dish names become visible texts.
        frames()
        return a
    }

    /** Lets the clock run on so pending layout passes (lists) happen. */
    private fun frames() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

    /** Clicks the nearest clickable view holding [text]. */
    private fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" in:\n" + texts(root).joinToString("\n"))
        // The text view itself may not be clickable, so the walk climbs parents until one has a
        // click listener. It throws if none does.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick(); settle(50)
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The success dialog after a payment: its method line. */
    private fun paidWith(): String {
        try {
            // Waits for a showing dialog with a tvMethod view, which only the success dialog has.
            // On a timeout the latest toast is added, since a refusal shows there.
            waitFor("pay success") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.tvMethod) != null } == true }
        } catch (e: AssertionError) { throw AssertionError("${e.message}; last toast: ${ShadowToast.getTextOfLatestToast()}") }
        return dialog().findViewById<TextView>(R.id.tvMethod).text.toString()
    }

    /** (method text, amount) of each payment leg recorded on [o]. */
    private fun legs(o: JsonObject) = o.arr("pay_details").objs().map { it.str("method_text") to it.dbl("amount") }

    /**
     * The seed member used by every member payment here.
     */
    private fun member() = server.rows("members").first { it.str("phone") == "13900000001" }

    /** Looks up the seed member in the open member / combo dialog. */
    private fun queryMember(d: Dialog) {
        d.findViewById<EditText>(R.id.etPhone).setText("13900000001")
        d.findViewById<View>(R.id.btnQuery).performClick()
        // The member card becomes visible only after the lookup answers. settle then lets the
        // coupon query that follows it finish.
        waitFor("member card") { d.findViewById<View>(R.id.cardMember).visibility == View.VISIBLE }
        settle()
    }

    /** The ScanActivity the page started, fed [code] by the scan gun (digits, then Enter); returns its result. */
    private fun scanGun(a: MainActivity, code: String): Pair<Intent, Intent> {
        // Takes the intent the page started for a result, so the scan request's extras, such as
        // the amount, can be checked.
        val req = shadowOf(a).nextStartedActivityForResult.intent
        val s = Robolectric.buildActivity(ScanActivity::class.java, req).setup().get()
        (code.map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEach {
            s.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it)); s.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        }
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        return req to shadowOf(s).resultIntent
    }

    @Test
    fun cashPaysTheTableAndFreesIt() {
        val o = tableOrder(1 to 2)
        val a = cash()
        assertTrue(screen(a).contains("宫保鸡丁"))
        // Worked example: 2 × 38.00 = 76.00.
        assertEquals("收款 ¥76.00", a.b.btnPay.text)
        a.b.btnPay.performClick()
        assertEquals("现金", paidWith())
        assertEquals(listOf("现金" to 76.0), legs(o))
        // A paid, finished order shows pay_status 1 and status 4. No unpaid order is left on table
        // 1, and the page forgets the order id.
        assertEquals(1, o.int("pay_status")); assertEquals(4, o.int("status"))
        assertEquals(76.0, o.dbl("pay_amount"), 0.001)
        assertTrue(server.rows("orders").none { it.int("tableid") == 1 && it.int("pay_status") == 0 })
        assertEquals(0, Prefs.tableOrderId)
    }

    @Test
    fun orderAnsweredAfterThePageIsGoneIsKept() {
        val o = tableOrder(1 to 2)
        login()
        // The controller c is kept so the activity can be driven through pause, stop and destroy.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup(); settle()
        c.get().select(1)              // the checkout page asks for the table's order ...
        c.pause().stop().destroy()     // ... and is gone before the answer
        // Session.order must still be filled once the answer arrives, even though the page that
        // asked for it is gone.
        waitFor("order") { Session.order?.orderid == o.int("orderid") }
    }

    @Test
    fun customPayWayFromMorePay() {
        val o = tableOrder(4 to 1)
        val a = cash()
        tap(a.window.decorView, "其他")
        // "挂账" appearing shows the pay-way list has loaded, so "美团券" can be tapped.
        waitFor("pay ways") { find(dialog().window!!.decorView, "挂账") != null }
        tap(dialog().window!!.decorView, "美团券")
        assertTrue(screen(a).contains("美团券"))
        a.b.btnPay.performClick()
        assertEquals("美团券", paidWith())
        // Dish 4 costs 12.00, the whole bill, recorded under the custom way's name.
        assertEquals(listOf("美团券" to 12.0), legs(o))
    }

    @Test
    fun wechatByScanGun() {
        val o = tableOrder(1 to 1)
        val a = cash()
        tap(a.window.decorView, "微信")
        val (req, result) = scanGun(a, "134567890123456789")
        // The page passes the bill amount to ScanActivity in the "amount" extra, here 38.00 for
        // one dish 1.
        assertEquals(38.0, req.getDoubleExtra("amount", 0.0), 0.001)
        // The scan result is delivered back to the page, which then sends the payment.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, result)
        assertEquals("微信", paidWith())
        assertEquals(listOf("微信" to 38.0), legs(o))
    }

    @Test
    fun memberBalanceWithCoupons() {
        // 红烧肉 58 + 酸梅汤 8 + 米饭 2×2 = 70; the coupons free the 酸梅汤 and both 米饭
        val o = tableOrder(2 to 1, 8 to 1, 6 to 2)
        val a = cash()
        tap(a.window.decorView, "会员")
        val d = dialog()
        queryMember(d)
        waitFor("coupons") { d.findViewById<View>(R.id.layCoupon).visibility == View.VISIBLE }
        // Using the coupons is switched on, which changes the amount due in tvAmount.
        d.findViewById<View>(R.id.chipCouponOn).performClick()
        assertTrue(d.findViewById<TextView>(R.id.tvAmount).text.startsWith("应收 ¥58.00"))
        d.findViewById<View>(R.id.btnPay).performClick()
        assertEquals("会员", paidWith())
        // The balance falls by 58, to 442, one log row records 58, and the order's discount is the
        // 12 the coupons covered.
        assertEquals(442.0, member().dbl("balance"), 0.001)
        assertEquals(12.0, o.dbl("discount"), 0.001)
        assertEquals(58.0, server.rows("member_logs").single().dbl("exchange"), 0.001)
        waitFor("coupons used") { server.rows("coupons").all { it.int("use_orderid") == o.int("orderid") } }
    }

    @Test
    fun memberBalancePlusWechatForTheRest() {
        // With a balance of 50 against 76, the balance covers 50 and WeChat takes the remaining
        // 26.
        member().addProperty("balance", 50.0)
        val o = tableOrder(1 to 2)
        val a = cash()
        tap(a.window.decorView, "会员")
        val d = dialog()
        queryMember(d)
        tap(d.window!!.decorView, "微信")
        assertEquals("会员余额 ¥50.00 + 微信 ¥26.00", d.findViewById<TextView>(R.id.tvTip).text)
        d.findViewById<View>(R.id.btnPay).performClick()
        // the code typed by hand this time
        val req = shadowOf(a).nextStartedActivityForResult.intent
        val s = Robolectric.buildActivity(ScanActivity::class.java, req).setup().get()
        s.findViewById<View>(R.id.btnManual).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Searches the dialog's views level by level, each step replacing the list with all
        // children of the previous level, and takes the first EditText found.
        val et = generateSequence(listOf<View>(ask.window!!.decorView)) { vs ->
            vs.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .ifEmpty { null }
        }.flatten().filterIsInstance<EditText>().first()
        et.setText("104567890123456789")
        // The positive button hands the typed code back as ScanActivity's result, just as a scan
        // would.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); settle(50)
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(s).resultIntent)
        assertEquals("会员 + 微信", paidWith())
        assertEquals(listOf("会员余额" to 50.0, "微信" to 26.0), legs(o))
        // The whole balance of 50 is spent, leaving 0.
        assertEquals(0.0, member().dbl("balance"), 0.001)
    }

    @Test
    fun comboOverFourWays() {
        val o = tableOrder(1 to 2)
        val a = cash()
        tap(a.window.decorView, "组合支付")
        val d = dialog()
        queryMember(d)
        // Worked example: 30 from the balance + 10 cash + 26 Alipay + 5 voucher = 71, which is 5
        // short of 76.
        d.findViewById<EditText>(R.id.etBalance).setText("30")
        d.findViewById<EditText>(R.id.etCash).setText("10")
        tap(d.window!!.decorView, "支付宝")
        d.findViewById<EditText>(R.id.etScan).setText("26")
        // The voucher ways load after the dialog opens, so the test waits for "美团券" before tapping
        // it.
        waitFor("pay ways") { find(d.window!!.decorView, "美团券") != null }
        tap(d.window!!.decorView, "美团券")
        d.findViewById<EditText>(R.id.etVoucherAmount).setText("5")
        d.findViewById<View>(R.id.btnPay).performClick()
        assertEquals("金额不足，还差 ¥5.00", ShadowToast.getTextOfLatestToast())
        // A voucher of 10 brings the sum to 76. The code typed here is kept as the last leg's
        // note.
        d.findViewById<EditText>(R.id.etVoucherAmount).setText("10")
        d.findViewById<EditText>(R.id.etVoucherCode).setText("MT8899")
        d.findViewById<View>(R.id.btnPay).performClick()
        val (req, result) = scanGun(a, "281234567890123456")
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, result)
        assertEquals("会员+现金+支付宝+美团券", paidWith())
        assertEquals(listOf("会员余额" to 30.0, "现金" to 10.0, "支付宝" to 26.0, "美团券" to 10.0), legs(o))
        assertEquals("MT8899", o.arr("pay_details").objs().last().str("note"))
        // 500 − 30 = 470.
        assertEquals(470.0, member().dbl("balance"), 0.001)
    }

    @Test
    fun fastModePicksAnUnpaidFastOrder() {
        // Table 0 makes a fast order. Two of dish 5 give the 64.00 the bill waits for.
        val o = seedOrder(0, 5 to 2)
        o.addProperty("notify_time", PosServer.now())
        // Mode 2 with no fast order chosen makes the checkout page show its empty state, from
        // which the unpaid list opens.
        login(); Prefs.mode = 2; Prefs.fastOrderId = 0
        val a = main(1)
        assertTrue(screen(a).contains("还没有待结的快餐单"))
        tap(a.window.decorView, "查看待结快餐单")
        // frames runs inside the wait so the list lays out before each search for the pick number.
        waitFor("fast list") { frames(); find(a.window.decorView, o.str("pick_no")) != null }
        tap(a.window.decorView, o.str("pick_no"))
        waitFor("bill") { a.b.btnPay.text == "收款 ¥64.00" }
        frames()
        assertTrue(screen(a).contains("夫妻肺片"))
        a.b.btnPay.performClick()
        assertEquals("现金", paidWith())
        assertEquals(1, o.int("pay_status"))
        // Paying clears the chosen fast order.
        assertEquals(0, Prefs.fastOrderId)
    }

    /**
     * Turns a callback API into a blocking call: it waits on the main looper until the callback
     * has stored (data, error).
     */
    private fun <T> call(api: ((T?, String?) -> Unit) -> Unit): Pair<T?, String?> {
        var r: Pair<T?, String?>? = null
        api { d, e -> r = d to e }
        waitFor("answer") { r != null }
        return r!!
    }

    @Test
    fun memberMixPayChecksItsParts() {
        val errs = ArrayList<String?>()
        // Each bad call returns false and reports its error through the callback, which the list
        // collects in order.
        assertFalse(Api.memberMixPay(1, "13900000001", 0.004, "cash", 10.0, "") { _, e -> errs += e })
        assertFalse(Api.memberMixPay(1, "13900000001", 10.0, "card", 10.0, "") { _, e -> errs += e })
        assertFalse(Api.memberMixPay(1, "13900000001", 10.0, "alipay", 10.0, " ") { _, e -> errs += e })
        assertEquals(listOf("组合支付金额不正确", "组合支付的支付方式不正确", "请扫描顾客的付款码"), errs)
    }

    @Test
    fun payOrderRefusals() {
        // The pay helper passes version −1 unless told otherwise.
        val o = tableOrder(1 to 2)   // 76.00, version 1
        login()
        val id = o.int("orderid")
        fun pay(vararg legs: Map<String, Any?>, version: Int = -1, discount: Double = 0.0) =
            call<Any> { cb -> Api.payOrder(id, legs.toList(), 76, discount, version) { r, e -> cb(r, e) } }.second
        assertEquals("收款金额不足，应收 ¥76.00，还差 ¥6.00", pay(mapOf("method" to "cash", "amount" to 70.0)))
        // A discount of 6 lowers the amount due to 70, so 69 is 1.00 short.
        assertEquals("收款金额不足，应收 ¥70.00，还差 ¥1.00", pay(mapOf("method" to "cash", "amount" to 69.0), discount = 6.0))
        // Version 0 does not match the order's version 1, so the payment is refused as stale.
        assertEquals("订单已被修改，请刷新后重试", pay(mapOf("method" to "cash", "amount" to 76.0), version = 0))
        assertEquals("微信付款码无效，请让顾客刷新付款码后重扫",
            pay(mapOf("method" to "wechat", "amount" to 76.0, "auth_code" to "164567890123456789")))
        assertEquals("支付宝付款码无效，请让顾客刷新付款码后重扫",
            pay(mapOf("method" to "alipay", "amount" to 76.0, "auth_code" to "2412345678901234")))
        member().addProperty("balance", 50.0)
        // The two balance legs add up to 76, but together they need more than the member's 50.
        assertEquals("会员余额不足，当前余额 ¥50.00", pay(mapOf("method" to "balance", "amount" to 40.0, "member_phone" to "13900000001"),
            mapOf("method" to "balance", "amount" to 36.0, "member_phone" to "13900000001")))
        // None of the refusals changed anything: the order is unpaid, the balance is still 50 and
        // no member log was written.
        assertEquals(0, o.int("pay_status"))
        assertEquals(50.0, member().dbl("balance"), 0.001)
        assertTrue(server.rows("member_logs").isEmpty())
        // a 16-digit Alipay code is good; cash over the total gives change
        assertEquals(null, pay(mapOf("method" to "alipay", "amount" to 16.0, "auth_code" to "3012345678901234"),
            mapOf("method" to "cash", "amount" to 100.0), version = 1))
        // 16 + 100 covers the 76.00 due, and the order is now paid.
        assertEquals(1, o.int("pay_status"))
        // Once the order is paid, any further payment is refused.
        assertEquals("订单已结账，请勿重复收款", pay(mapOf("method" to "cash", "amount" to 76.0)))
    }
}
