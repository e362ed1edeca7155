/*
 * Robolectric tests for the ordering page, main(0), on a phone-sized screen. open seeds an
 * already-sent order on table A01 and points Prefs at it. It then waits until Session has the
 * order and the dish list has rows. Rows are found by their visible text among the RecyclerView's
 * laid-out children. Assertions compare Session with the server's order JSON: quantity, ordered,
 * version, need_pay and notify_time.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.stub.arr
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.objs
import com.elleto.dcposm.stub.str
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w390dp-h844dp-xhdpi")
class OrderFragmentTest : PosTest() {

    /**
     * Both are set by open; the fast-mode test sets a only and never reads order.
     */
    private lateinit var a: MainActivity
    private lateinit var order: JsonObject

    /** Table A01 with an order whose (dish, qty) lines were already sent; the ordering page open on it. */
    private fun open(vararg lines: Pair<Int, Int>) {
        login()
        order = seedOrder(1, *lines)
        // These Prefs select the table and its order, so the ordering page opens on A01 instead of
        // the table list.
        Prefs.tableId = 1; Prefs.tableName = "A01"; Prefs.tableOrderId = order.int("orderid")
        a = main(0)
        waitFor("menu and order") { Session.order != null && rv(R.id.rvDishes).childCount > 0 }
    }

    private fun rv(id: Int) = a.findViewById<RecyclerView>(id)
    private fun row(rvId: Int, text: String): View {
        val r = rv(rvId)
        // Takes the first row containing the text; on a miss, the error lists every row's text.
        return (0 until r.childCount).map { r.getChildAt(it) }.firstOrNull { find(it, text) != null }
            ?: throw AssertionError("no row \"$text\" in:\n" + texts(r).joinToString("\n"))
    }
    /**
     * With id 0 the row itself is clicked; otherwise the child view with that id, such as a +/-
     * button.
     */
    private fun tap(rvId: Int, text: String, id: Int = 0) {
        val v = row(rvId, text)
        (if (id == 0) v else v.findViewById(id)).performClick()
    }
    /**
     * Reads the server's copy of the order, not Session, so assertions show what was actually
     * saved.
     */
    private fun items() = order.arr("items").objs()
    private fun bar(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun toastIs(msg: String) = waitFor("toast $msg") { ShadowToast.getTextOfLatestToast() == msg }
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Waits for cart rows, so it only returns when the cart has at least one line.
     */
    private fun openCart() { a.b.cartBar.performClick(); waitFor("cart") { rv(R.id.rvCart).childCount > 0 } }

    @Test
    fun menuByClassShowsOnSaleDishes() {
        open()
        val s = screen(a)
        assertTrue(s.contains("热菜") && s.contains("宫保鸡丁") && s.contains("拍黄瓜"))
        assertFalse(s.contains("扬州炒饭"))   // 停售
        tap(R.id.rvCats, "凉菜")
        waitFor("cold dishes") { !screen(a).contains("宫保鸡丁") }
        assertTrue(screen(a).contains("夫妻肺片"))
        // The cold-dish class has id 2 and becomes Session's current class.
        assertEquals(2, Session.currentClassId)
    }

    @Test
    fun tapDishesThenEditCart() {
        open()
        tap(R.id.rvDishes, "红烧肉")
        waitFor("added") { Session.itemCount() == 1 }
        tap(R.id.rvDishes, "红烧肉")
        waitFor("added twice") { Session.itemCount() == 2 }
        // Two taps on a ¥58 dish give ¥116.00, both still unsent.
        assertEquals("¥116.00", bar(R.id.tvCartSum))
        assertEquals("2 份未下单", bar(R.id.tvCartTip))
        openCart()
        tap(R.id.rvCart, "红烧肉", R.id.btnInc)
        waitFor("three") { Session.itemCount() == 3 }
        // + in the cart is written through to the server's line at once.
        assertEquals(3, items().first().int("quantity"))
        tap(R.id.rvCart, "红烧肉", R.id.btnDec)
        waitFor("two") { Session.itemCount() == 2 }
        tap(R.id.rvCart, "红烧肉")
        val note = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The note box is found by walking the dialog's views because the dialog gives it no id.
        note.window!!.decorView.findEditText()!!.setText("少辣")
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("note") { Session.items().firstOrNull()?.note == "少辣" }
        // Clearing unsent lines asks for confirmation first; afterwards both Session and the
        // server order are empty.
        click(a.window.decorView, "清空未下单")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("cleared") { Session.order?.items?.isEmpty() == true }
        assertTrue(items().isEmpty())
    }

    @Test
    fun reducingSentItemAsksAuthorisation() {
        open(2 to 2)
        openCart()
        // Both portions were already sent, so lowering the count needs an authorisation password.
        tap(R.id.rvCart, "红烧肉", R.id.btnDec)
        waitFor("auth dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val d = dialog()
        assertTrue(texts(d.window!!.decorView).any { it.contains("已下单 2 份") })
        d.findViewById<EditText>(R.id.etPwd).setText("000000")
        d.findViewById<View>(R.id.btnOk).performClick()
        // A wrong password leaves the dialog open and the sent quantity unchanged.
        waitFor("refused") { d.findViewById<TextView>(R.id.tvTip).text.contains("授权密码不正确") }
        assertEquals(2, items()[0].int("quantity"))
        d.findViewById<EditText>(R.id.etPwd).setText("123456")
        d.findViewById<View>(R.id.btnOk).performClick()
        waitFor("reduced") { Session.itemCount() == 1 }
        assertFalse(d.isShowing)
        // After authorisation both quantity and ordered drop to 1, and the dialog closes.
        assertEquals(1, items()[0].int("ordered"))
    }

    @Test
    fun returnRequestOfSentItem() {
        open(2 to 2)
        openCart()
        tap(R.id.rvCart, "红烧肉", R.id.btnAct)
        val d = dialog()
        // The plus button raises the return quantity to 2, so the request amount is 2 × 58 = 116.
        d.findViewById<View>(R.id.btnPlus).performClick()
        d.findViewById<EditText>(R.id.etReason).setText("上错菜")
        d.findViewById<View>(R.id.btnOk).performClick()
        toastIs("退菜申请已提交，店长审核通过后退菜")
        val r = server.rows("return_applies").single()
        // The request is stored with status 0, pending.
        assertEquals(listOf(2, 0, "红烧肉", "上错菜"), listOf(r.int("quantity"), r.int("status"), r.str("product_name"), r.str("reason")))
        assertEquals(116.0, r.get("amount").asDouble, 0.001)
        assertEquals(2, items()[0].int("quantity"))   // 审核前不退
    }

    @Test
    fun submitThenCheckout() {
        open(2 to 1)
        tap(R.id.rvDishes, "拍黄瓜")
        waitFor("added") { Session.itemCount() == 2 }
        click(a.b.cartBar, "下单")
        // Ordering sends only the one unsent portion and sets notify_time on the order.
        toastIs("已下单 1 份，后厨已收到")
        assertTrue(items().all { it.int("ordered") == it.int("quantity") })
        assertTrue(order.str("notify_time").isNotEmpty())
        tap(R.id.rvDishes, "宫保鸡丁")
        waitFor("second batch") { Session.itemCount() == 3 }
        click(a.b.cartBar, "结账")   // 未下单的先送后厨，再通知收银
        // Checkout first sends the newly added dish, then sets need_pay to 1; afterwards every
        // line has ordered equal to quantity.
        waitFor("bill asked") { order.int("need_pay") == 1 }
        assertTrue(items().all { it.int("ordered") == it.int("quantity") })
    }

    @Test
    fun fastModeOpensOnFirstDishAndHolds() {
        // Staff 4 works in fast mode, where no table is chosen and the first dish opens the order.
        login("13800000003", staffId = 4)
        a = main(0)
        waitFor("menu") { rv(R.id.rvDishes).childCount > 0 }
        tap(R.id.rvDishes, "牛肉面")
        waitFor("fast order") { Prefs.fastOrderId > 0 && Session.itemCount() == 1 }
        assertTrue(screen(a).contains("快餐 · 001 号"))
        click(a.b.cartBar, "挂单")
        waitFor("held") { Prefs.fastOrderId == 0 }
        // Holding stores the order with status 3, clears fastOrderId and empties the cart count.
        assertEquals(3, server.rows("orders").single().int("status"))
        assertEquals("0", bar(R.id.tvCartCnt))
    }

    @Test
    fun reprintWithoutKitchenPrinter() {
        open(2 to 1)
        click(a.window.decorView, "补打")
        // No printers are set up in this test, so a reprint only shows the setup hint.
        toastIs("没有可用的后厨打印机，请到「设置 → 打印机管理」检查")
    }

    @Test
    fun staleVersionRefused() {
        open(2 to 1)
        // Raising the server's version makes the page's copy stale, so the next change is refused
        // and the order is reloaded.
        order.addProperty("version", order.int("version") + 1)   // 另一台收银机改过这单
        tap(R.id.rvDishes, "宫保鸡丁")
        toastIs("订单已被修改，请刷新后重试")
        assertEquals(1, items().size)
        // Once Session has the new version, the same tap succeeds.
        waitFor("reloaded") { Session.order?.version == order.int("version") }
        tap(R.id.rvDishes, "宫保鸡丁")
        waitFor("added") { items().size == 2 }
    }

    @Test
    fun soldOutDishNotAdded() {
        open()
        tap(R.id.rvDishes, "清蒸鲈鱼")
        // A dish marked sold out in the loaded menu is refused on the spot, so the toast is
        // checked without waiting.
        assertEquals("「清蒸鲈鱼」已售罄", ShadowToast.getTextOfLatestToast())
        // Dish 2 is sold out only on the server, so the refusal comes back from the server and the
        // toast must be awaited.
        server.rows("dishes").first { it.int("id") == 2 }.addProperty("sold_out", 1)   // 菜单加载后才售罄
        tap(R.id.rvDishes, "红烧肉")
        toastIs("「红烧肉」已售罄")
        assertTrue(items().isEmpty())
    }

    /**
     * Depth-first search that returns the first EditText under this view, or null.
     */
    private fun View.findEditText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
        else -> null
    }
}
