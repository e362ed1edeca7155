/*
 * Tests the member screen against the stub server: a paged list with search, opening a card with a
 * first top-up, the detail dialog, a top-up that earns rule gifts, refusal of zero or negative
 * amounts, and the phone checks of Api.validatePhone. The seed holds two members: 张三 with userid
 * 1, and 李四 with userid 2, phone 13900000002 and no balance. Some tests call Api directly to show
 * that the server refuses or updates on its own, apart from the dialogs. Most checks wait for a
 * toast or the reloaded list before reading server rows.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.stub.dbl
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.json
import com.elleto.dcposm.stub.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w390dp-h844dp-xhdpi")     // 按设计稿尺寸，详情弹窗才放得下余额明细
class MemberActivityTest : PosTest() {

    private fun open(): MemberActivity {
        login()
        val a = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        // Waits until the first page has rows before any test reads the list.
        waitFor("member list") { rv(a).adapter!!.itemCount > 0 }
        return a
    }

    private fun rv(a: MemberActivity) = a.findViewById<RecyclerView>(R.id.rv)
    private fun text(a: MemberActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The list row showing [name] (the list is laid out on the main looper). */
    private fun row(a: MemberActivity, name: String): View {
        // Settles first so that the children read here match the latest data.
        settle(100)
        val list = rv(a)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
    }

    /**
     * Fails at once if the latest dialog is not showing, so tests never act on a closed one.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun member(phone: String) = server.rows("members").first { it.str("phone") == phone }

    @Test
    fun listsPagesAndSearches() {
        // Adds 21 members with userids 100 to 120 and phones 13700000000 to 13700000020, making 23
        // with the seed.
        repeat(21) { i ->
            server.table("members").add(json("userid" to 100 + i, "companyid" to 1, "phone" to "137000000%02d".format(i),
                "name" to "客$i", "level" to "普通", "create_time" to "2025-01-01 00:00:%02d".format(i)))
        }
        val a = open()
        assertEquals(20, rv(a).adapter!!.itemCount)
        assertEquals("共 23 位会员", text(a, R.id.tvHint))
        // The footer reports 20 of 23; tapping it loads the remaining 3 and then reads as fully
        // loaded.
        assertEquals("已显示 20 / 23 位，点击加载更多", text(a, R.id.tvFoot))
        a.findViewById<View>(R.id.tvFoot).performClick()
        waitFor("page 2") { rv(a).adapter!!.itemCount == 23 }
        assertEquals("已全部加载", text(a, R.id.tvFoot))

        // Searching the name 李 finds one member, the prefix 1390000000 finds both seeded members,
        // and a keyword with no match shows the empty view quoting it.
        a.findViewById<EditText>(R.id.etKeyword).setText("李")
        waitFor("search by name") { rv(a).adapter!!.itemCount == 1 }
        assertTrue("李四" in screen(a))
        assertEquals("找到 1 位会员", text(a, R.id.tvHint))
        a.findViewById<EditText>(R.id.etKeyword).setText("1390000000")
        waitFor("search by phone") { rv(a).adapter!!.itemCount == 2 }
        a.findViewById<EditText>(R.id.etKeyword).setText("无此人")
        waitFor("nothing found") { a.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        assertEquals("没有找到与「无此人」匹配的会员", text(a, R.id.tvEmpty))
    }

    @Test
    fun addsMemberWithFirstTopUp() {
        val a = open()
        click(a.window.decorView, "+ 新增")
        val d = dialog()
        d.findViewById<EditText>(R.id.etPhone).setText("13912345678")
        d.findViewById<EditText>(R.id.etName).setText("王五")
        click(d.window!!.decorView, "男")
        click(d.window!!.decorView, "¥100")
        // Opens the card with the ¥100 preset and the sex 男, which is stored as text.
        click(d.window!!.decorView, "开 卡")
        waitFor("saved") { ShadowToast.getTextOfLatestToast() == "已为「王五」开卡，已充 ¥100" }
        // The list reloads and grows from 2 members to 3.
        waitFor("list reloaded") { rv(a).adapter!!.itemCount == 3 }
        assertEquals("共 3 位会员", text(a, R.id.tvHint))
        val m = member("13912345678")
        assertEquals("男", m.str("sex"))
        assertEquals(110.0, m.dbl("balance"), 0.001)      // 充 100 送 10

        // 同号再存：更新原会员，不新增
        var saved: String? = null
        // Called directly with the same phone and an amount of 0.0; the member passed to the
        // callback carries the new name.
        Api.saveMember("13912345678", "王小五", "f", "", 0.0) { mm, _ -> saved = mm?.name }
        waitFor("updated") { saved != null }
        assertEquals("王小五", saved)
        assertEquals(3, server.rows("members").size)
    }

    @Test
    fun showsMemberDetail() {
        // A log for 张三 records a deduction of 50.00 that leaves 500.00.
        server.table("member_logs").add(json("id" to 1, "companyid" to 1, "userid" to 1, "exchange" to 50.0,
            "remain" to 500.0, "type" to "minus", "brief" to "余额支付 订单 #9", "create_time" to "2026-11-02 12:00:00"))
        val a = open()
        row(a, "张三").performClick()
        val d = dialog()
        // The coupon count and log count are filled in after the dialog opens, so both are waited
        // for before the rest is read.
        waitFor("log and coupons") { "持券 2 张" in texts(d.window!!.decorView) && "共 1 条" in texts(d.window!!.decorView) }
        settle(100)
        val t = texts(d.window!!.decorView)
        listOf("张三", "139****0001", "金卡", "¥500.00", "1200", "¥3200.00", "9折", "余额支付 订单 #9", "\u221250.00", "余额 ¥500.00")
            .forEach { assertTrue("$it in $t", it in t) }
    }

    @Test
    fun topsUpWithRuleGift() {
        val a = open()
        row(a, "李四").findViewById<View>(R.id.btnRecharge).performClick()
        val d = dialog()
        // The rule button shows the amount, the gift money and the coupons; choosing it and paying
        // by WeChat gives 500 + 80 = 580, and two coupons for userid 2.
        waitFor("rules") { "¥500\n送 ¥80.00 + 满100减10 ×2" in texts(d.window!!.decorView) }
        click(d.window!!.decorView, "¥500\n送 ¥80.00 + 满100减10 ×2")
        click(d.window!!.decorView, "微信")
        click(d.window!!.decorView, "确认充值")
        waitFor("recharged") {
            ShadowToast.getTextOfLatestToast() == "已充值 ¥500.00，赠送 ¥80.00，赠券 满100减10×2（微信），余额 ¥580.00"
        }
        waitFor("list reloaded") { "¥580.00" in screen(a) }
        assertEquals(2, server.rows("coupons").count { it.int("userid") == 2 })
        val log = server.rows("member_logs").single()
        assertEquals(580.0, log.dbl("exchange"), 0.001)
        assertEquals(580.0, log.dbl("remain"), 0.001)
        // The single log records the full 580 as the change, a remaining balance of 580, and type
        // add.
        assertEquals("add", log.str("type"))
    }

    @Test
    fun rechargeOfZeroOrLessRefused() {
        val a = open()
        row(a, "李四").findViewById<View>(R.id.btnRecharge).performClick()
        val d = dialog()
        d.findViewById<EditText>(R.id.etMoney).setText("0")
        click(d.window!!.decorView, "确认充值")
        assertEquals("请输入大于 0 的充值金额", ShadowToast.getTextOfLatestToast())
        // Zero is refused on the screen without a request, and the dialog stays open.
        assertTrue(d.isShowing)

        // 绕过弹窗直接调接口：服务端同样拒绝
        var err: String? = null
        // −5.0 sent straight to member 2 is refused with the server's own message, leaving the
        // balance at 0 and no log.
        Api.rechargeMember(2, -5.0, "现金") { _, e -> err = e }
        waitFor("refusal") { err != null }
        assertEquals("充值金额必须大于 0", err)
        assertEquals(0.0, member("13900000002").dbl("balance"), 0.001)
        assertTrue(server.rows("member_logs").isEmpty())
    }

    @Test
    fun validatePhoneRules() {
        assertEquals("请输入会员手机号", Api.validatePhone("  "))
        // 138-1234 is both non-numeric and too short yet gets the digits message, so the digit
        // check runs before the length check, which reports the current length, 7.
        assertEquals("手机号只能包含数字", Api.validatePhone("138-1234"))
        assertEquals("手机号应为 11 位，当前 7 位", Api.validatePhone("1381234"))
        assertEquals("手机号格式不正确，请检查", Api.validatePhone("12812345678"))
        // Surrounding spaces are trimmed, so a padded valid number passes and gives null.
        assertNull(Api.validatePhone(" 13812345678 "))
    }
}
