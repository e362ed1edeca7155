/*
 * Robolectric tests for the Mine page, opened with main(3), and the screens its rows start: the
 * report, shop info, return audit, font, screen-on, password change and logout. Each test puts
 * rows into the test server with seedOrder or server.table. It then drives the UI and waits with
 * waitFor until the labels or the server rows reach the expected values. The paid and apply
 * helpers return the JsonObjects held by the server. The server changes those objects in place, so
 * tests poll fields such as status on them after an action.
 */
package com.elleto.dcposm.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.print.Printer
import com.elleto.dcposm.print.PrinterStore
import com.elleto.dcposm.stub.arr
import com.elleto.dcposm.stub.foodTotal
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.json
import com.elleto.dcposm.stub.objs
import com.elleto.dcposm.stub.str
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest : PosTest() {

    /** A seeded order marked paid with [pays] (method, text, amount), optionally made at [time]. */
    private fun paid(tableId: Int, vararg lines: Pair<Int, Int>, pays: List<Triple<String, String, Double>>, time: String? = null): JsonObject {
        // seedOrder puts (dish id, quantity) lines on the table and returns the stored order
        // object, so the changes below reach the server's copy.
        val o = seedOrder(tableId, *lines)
        // Status 4 with pay_status 1 makes the order count as paid. pay_amount is the food total,
        // not the sum of the legs, so callers pass legs that add up to it. For example, 38 cash
        // plus 38 WeChat covers 1 to 2 at ¥38.
        o.addProperty("status", 4); o.addProperty("pay_status", 1); o.addProperty("pay_amount", foodTotal(o))
        // Appends one pay_details entry per (method, text, amount) triple, which the report groups
        // by method.
        pays.forEach { (m, t, a) -> o.arr("pay_details").add(json("method" to m, "method_text" to t, "amount" to a)) }
        // A past create_time keeps the order out of today's figures, so it only shows in the
        // all-time report.
        if (time != null) o.addProperty("create_time", time)
        return o
    }

    /** A pending return request for [qty] of the first line of [o], as the ordering page files it. */
    private fun apply(o: JsonObject, qty: Int): JsonObject {
        // Only the first order line is used, so the request always targets items[0].
        val line = o.arr("items").objs().first()
        // Price is fixed at 38.0 whatever the dish, so amount is 38 × qty. Status 0 is the pending
        // state: the audit tests later see 1 for approved and 2 for rejected.
        val a = json("id" to 1, "companyid" to 1, "orderid" to o.int("orderid"), "order_code" to o.str("code"),
            "table_name" to "A01", "itemid" to line.int("id"), "productid" to line.int("productid"),
            "product_name" to line.str("name"), "options" to "", "price" to 38.0, "quantity" to qty,
            "amount" to 38.0 * qty, "reason" to "上错了", "apply_staff_name" to "李收银", "status" to 0,
            "create_time" to "2026-01-01 12:00:00")
        // Goes straight into the server table, as the ordering page would file it. The same object
        // is returned so tests can watch its status change.
        server.table("return_applies").add(a)
        return a
    }

    /** Clicks [row] on the Mine page and opens the activity it started. */
    private fun <T : Activity> open(a: MainActivity, row: Int, cls: Class<T>): T {
        // Clicking the row starts an activity; nextStartedActivity takes that intent off the
        // queue, so each row click can be checked once.
        a.findViewById<View>(row).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, i.component?.className)
        // Builds the activity from the captured intent, so any extras the row put in are kept, and
        // settles before returning.
        return Robolectric.buildActivity(cls, i).setup().get().also { settle() }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun minePageShowsSummaries() {
        login()
        paid(1, 1 to 2, pays = listOf(Triple("cash", "现金", 76.0)))
        apply(seedOrder(2, 2 to 1), 1)
        val a = main(3)
        // Only the report summary is awaited because it loads last; the other labels are read once
        // it has arrived. ¥76.00 is 2 × ¥38 from the paid order.
        waitFor("stat summary") { text(a.window.decorView, R.id.tvStatSum) == "今日 ¥76.00" }
        val v = a.window.decorView
        assertEquals("王店长", text(v, R.id.tvName))
        // The unpaid table-2 order carries the one pending return request.
        assertEquals("待审批 1 笔", text(v, R.id.tvAuditSum))
        assertEquals("点餐模式：正餐", text(v, R.id.tvShopSum))
        assertEquals("小号", text(v, R.id.tvFontSum))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.rowShop).visibility)
    }

    @Test
    fun ownerRowsHiddenForCashier() {
        // This account is a cashier: owner-only rows must be gone while the audit row stays.
        login("13800000002")
        val v = main(3).window.decorView
        listOf(R.id.rowShop, R.id.rowStaff, R.id.rowTable).forEach { assertEquals(View.GONE, v.findViewById<View>(it).visibility) }
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.rowAudit).visibility)
    }

    @Test
    fun statReportForTodayAndAllTime() {
        login()
        // Today's figures come from this order only: 50 cash + 38 WeChat = 88.
        paid(1, 1 to 2, 4 to 1, pays = listOf(Triple("cash", "现金", 50.0), Triple("wechat", "微信", 38.0)))
        seedOrder(2, 2 to 1)
        // Status 9 marks the order cancelled, so today's counts are 3 total, 1 paid, 1 unpaid and
        // 1 cancelled.
        seedOrder(3, 6 to 2).addProperty("status", 9)
        // Paid ¥58 in an earlier year, so it is counted only in the all-time view: 88 + 58 = 146.
        paid(4, 2 to 1, pays = listOf(Triple("cash", "现金", 58.0)), time = "2025-03-01 12:00:00")
        val s = open(main(3), R.id.rowStat, StatActivity::class.java)
        waitFor("report") { text(s.window.decorView, R.id.tvAmount) == "88.00" }
        val v = s.window.decorView
        assertEquals(listOf("3", "1", "1", "1"), listOf(R.id.tvCntAll, R.id.tvCntPaid, R.id.tvCntUnpaid, R.id.tvCntCanceled).map { text(v, it) })
        assertEquals("按小时", text(v, R.id.tvTrendUnit))
        val boxes = screen(s)
        // The WeChat leg gives 38 / 88 = 43.18%, shown rounded to one decimal.
        assertTrue(boxes, boxes.contains("现金") && boxes.contains("¥38.00 · 1 笔 · 43.2%"))
        assertTrue(boxes, boxes.contains("1. 宫保鸡丁") && boxes.contains("王店长"))

        // Switching to all time reloads the report and the trend buckets change from hours to
        // months.
        click(s.window.decorView, "全部")
        waitFor("all-time report") { text(v, R.id.tvAmount) == "146.00" }
        assertEquals("4", text(v, R.id.tvCntAll))
        assertEquals("按月", text(v, R.id.tvTrendUnit))
    }

    @Test
    fun shopInfoSavesModeAndLogo() {
        login()
        val s = open(main(3), R.id.rowShop, ShopInfoActivity::class.java)
        val name = s.findViewById<EditText>(R.id.etName)
        // Edits are typed only after the loaded name appears, so they sit on top of the loaded
        // values rather than being replaced by them.
        waitFor("shop info") { name.text.toString() == "小馆子" }
        name.setText("小馆子二号")
        s.findViewById<EditText>(R.id.etTel).setText("021-66660000")
        // The fast-mode button is what later stores pos_mode 2 and Prefs.mode 2.
        s.findViewById<View>(R.id.btnModeFast).performClick()

        // the logo is picked on the device: answer the picker with a small PNG
        val png = ByteArrayOutputStream().also {
            // A 40×30 PNG is drawn in memory with desktop ImageIO; the hint checked below must
            // report those dimensions.
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        val uri = Uri.parse("content://pics/logo.png")
        // Registers the bytes for the URI, so the activity's content resolver can open it as if it
        // were a picked image.
        shadowOf(s.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        s.findViewById<View>(R.id.btnLogo).performClick()
        // The logo button starts a picker for a result; it is answered with RESULT_OK and the URI
        // as data.
        val pick = shadowOf(s).peekNextStartedActivityForResult()
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("logo uploaded") { text(s.window.decorView, R.id.tvLogoHint).startsWith("已上传（40×30）") }

        s.findViewById<View>(R.id.btnSave).performClick()
        // The activity finishes only after the save succeeds, so finishing marks the end of the
        // server write.
        waitFor("saved") { s.isFinishing }
        val co = server.rows("companies").first { it.int("companyid") == 1 }
        assertEquals("小馆子二号", co.str("shop_name"))
        assertEquals("021-66660000", co.str("service_tel"))
        assertEquals(2, co.int("pos_mode"))
        // The logo is stored as a server upload path, not as the device URI.
        assertTrue(co.str("logo").startsWith("upload/logo/"))
        assertEquals(2, Prefs.mode)
    }

    @Test
    fun approvedReturnChangesOrderAndPrintsTicket() {
        login()
        val o = seedOrder(1, 1 to 3)
        val ap = apply(o, 1)
        // a kitchen printer on loopback that records what it is sent
        val sock = ServerSocket(0)
        val got = java.util.concurrent.atomic.AtomicReference(ByteArray(0))
        // Accepts a single connection and reads until the sender closes, so got holds the whole
        // ticket.
        Thread { sock.accept().use { got.set(it.getInputStream().readBytes()) } }.start()
        // The private static cache field is replaced by reflection, so the app prints to this one
        // kitchen printer without loading printers from the server.
        val field = PrinterStore::class.java.getDeclaredField("cache").apply { isAccessible = true }
        field.set(null, listOf(Printer(id = "1", name = "后厨", usage = "kitchen", address = "127.0.0.1", port = sock.localPort)))
        // The finally block restores an empty cache and closes the socket, so later tests do not
        // see this printer.
        try {
            val r = open(main(3), R.id.rowAudit, ReturnAuditActivity::class.java)
            waitFor("list") { text(r.window.decorView, R.id.tvSum) == "待审批 1 笔" }
            click(r.window.decorView, "通过")
            val dlg = ShadowDialog.getLatestDialog()
            // 123456 is the logged-in owner's own login password.
            dlg.findViewById<EditText>(R.id.etPwd).setText("123456")
            click(dlg.window!!.decorView, "确认通过")
            waitFor("approved") { ap.int("status") == 1 }
            // Approving a return of 1 from 3 leaves 2 on the order line, and the order version
            // moves to 2.
            assertEquals(2, o.arr("items").objs().first().int("quantity"))
            assertEquals(2, o.int("version"))
            waitFor("ticket printed") { got.get().isNotEmpty() }
            waitFor("list emptied") { text(r.window.decorView, R.id.tvSum) == "待审批 0 笔" }
        } finally { field.set(null, emptyList<Printer>()); sock.close() }
    }

    @Test
    fun auditWithWrongPasswordRefusedThenRejected() {
        login()
        val o = seedOrder(1, 1 to 3)
        val ap = apply(o, 1)
        val r = open(main(3), R.id.rowAudit, ReturnAuditActivity::class.java)
        waitFor("list") { text(r.window.decorView, R.id.tvSum) == "待审批 1 笔" }
        click(r.window.decorView, "驳回")
        val dlg = ShadowDialog.getLatestDialog()
        val pwd = dlg.findViewById<EditText>(R.id.etPwd)
        // A wrong password keeps the dialog open with a tip and leaves the request pending, so the
        // same field is reused for the retry.
        pwd.setText("000000")
        click(dlg.window!!.decorView, "确认驳回")
        waitFor("refused") { dlg.findViewById<TextView>(R.id.tvTip).text.toString() == "密码错误，请输入本人登录密码" }
        assertEquals(0, ap.int("status"))
        pwd.setText("123456")
        click(dlg.window!!.decorView, "确认驳回")
        waitFor("rejected") { ap.int("status") == 2 }
        // Rejecting leaves the order at 3 but records who audited.
        assertEquals(3, o.arr("items").objs().first().int("quantity"))
        assertEquals("王店长", ap.str("audit_staff_name"))
    }

    @Test
    fun fontSizeIsStored() {
        val a = main(3)
        a.findViewById<View>(R.id.rowFont).performClick()
        // Item 2 of the font list maps to level 2 and the 大号 label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(2)
        settle()
        assertEquals(2, Prefs.fontLevel)
        assertEquals("大号", Prefs.fontLabel)
    }

    @Test
    fun powerTogglesKeepScreen() {
        val a = main(3)
        // Keep-screen-on is on by default when the main activity opens.
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        a.findViewById<View>(R.id.rowPower).performClick()
        // Item 0 turns it off. The flag is cleared and the summary is updated at once, without
        // settling.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        assertEquals(false, Prefs.keepScreen)
        assertEquals(0, a.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertEquals("跟随系统", text(a.window.decorView, R.id.tvPowerSum))
    }

    @Test
    fun bootTurnsKeepScreenOnOnlyWhenSet() {
        val app = RuntimeEnvironment.getApplication()
        Prefs.keepScreen = false; Prefs.bootKeepScreen = true
        // The boot receiver sets keepScreen only when bootKeepScreen is true; the second broadcast
        // checks that it leaves keepScreen false otherwise.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); settle(0)
        assertTrue(Prefs.keepScreen)
        Prefs.keepScreen = false; Prefs.bootKeepScreen = false
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); settle(0)
        assertFalse(Prefs.keepScreen)
    }

    @Test
    fun changePasswordThenLoginWithNewOne() {
        val a = main(3)
        a.findViewById<View>(R.id.rowChangePwd).performClick()
        val dlg = ShadowDialog.getLatestDialog()
        dlg.findViewById<EditText>(R.id.etOld).setText("123456")
        dlg.findViewById<EditText>(R.id.etNew).setText("abc12345")
        dlg.findViewById<EditText>(R.id.etNew2).setText("abc12345")
        dlg.findViewById<View>(R.id.btnOk).performClick()
        // Pressing back while the request is running must not dismiss the dialog.
        dlg.onBackPressed()   // back while the change is under way does not close it
        assertTrue(dlg.isShowing)
        // A successful change signs the user out: it goes to the login page with an empty token,
        // and the old password no longer logs in.
        waitFor("login page") { shadowOf(a).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals("", Prefs.token)
        var oldErr: String? = null
        Api.login("13800000001", "123456") { _, err -> oldErr = err }
        waitFor("old password refused") { oldErr != null }
        login(pwd = "abc12345")
    }

    @Test
    fun logoutReturnsToLogin() {
        val a = main(3)
        a.findViewById<View>(R.id.rowLogout).performClick()
        waitFor("login page") { shadowOf(a).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals("", Prefs.token)
        // Logout also removes the session on the server, not just the local token.
        assertTrue(server.sessions.isEmpty())
    }

    @Test
    fun validatePasswordRules() {
        // Checks run in a fixed order: empty, shorter than 6, longer than 32, edge spaces, inner
        // spaces, then equal to the account ignoring case and surrounding spaces. null means the
        // password is accepted.
        assertEquals("请输入新密码", Api.validatePassword("", "13800000001"))
        assertEquals("新密码至少 6 位", Api.validatePassword("abc12", ""))
        assertEquals("新密码不能超过 32 位", Api.validatePassword("a".repeat(33), ""))
        assertEquals("新密码首尾不能有空格", Api.validatePassword(" abc123", ""))
        assertEquals("新密码不能包含空格", Api.validatePassword("abc 123", ""))
        assertEquals("新密码不能与登录账号相同", Api.validatePassword("Admin1", " admin1 "))
        assertNull(Api.validatePassword("abc123", "13800000001"))
    }
}
