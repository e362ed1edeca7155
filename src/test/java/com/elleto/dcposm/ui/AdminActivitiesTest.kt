/*
 * Tests the staff, table and shift admin screens against PosServer, reading the server rows after
 * each action to see what was saved. open logs in before building an activity. row lays the
 * RecyclerView out by hand so its rows exist as children, then picks the row whose texts include a
 * name. Changes that ask first are confirmed through the latest AlertDialog's positive button.
 * Refusals show up as a dialog still showing, or as an error toast with the server rows unchanged.
 */
package com.elleto.dcposm.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Staff, tables and shifts administration (rows of the Mine page) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AdminActivitiesTest : PosTest() {

    private fun <T : Activity> open(cls: Class<T>): T {
        login()
        return Robolectric.buildActivity(cls).setup().get().also { settle() }
    }

    /** The list row showing [name], after laying the list out. */
    private fun row(a: Activity, name: String): android.view.View {
        // Without an explicit measure and layout the RecyclerView has no children to search. A
        // height of 4000 px leaves room for every seeded row.
        val rv = a.findViewById<RecyclerView>(R.id.rv).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // first throws when no row shows the name, which fails the test.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(name) }
    }

    /** Taps OK on the latest AlertDialog (the confirm before a change). */
    private fun confirmOk() {
        // settle lets the API call the confirm starts finish before the server rows are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); settle()
    }

    /** Taps "+ 新增" only where a user could: it has a width and its right edge is inside the window. */
    private fun tapAdd(a: Activity) {
        assertOnScreen(a)
        click(a.window.decorView, "+ 新增")
    }

    private fun assertOnScreen(a: Activity) {
        val b = a.findViewById<android.view.View>(R.id.btnAdd)
        val xy = IntArray(2).also { b.getLocationInWindow(it) }
        // The button counts as reachable only if it has a width and its right edge is inside the
        // window width.
        assertTrue("+ 新增 is off screen", b.width > 0 && xy[0] + b.width <= a.window.decorView.width)
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Reads the server's staff row directly, so the checks see what was saved and not what the
     * list shows.
     */
    private fun staff(name: String) = server.rows("staff").first { it.str("name") == name }

    @Test
    fun staffListAddAndToggleDelete() {
        val a = open(StaffActivity::class.java)
        // The seed holds 3 staff, all enabled, and 2 of them have the manager role.
        assertTrue(screen(a).contains("启用 3 / 共 3 人 ｜ 店长 2 人"))
        tapAdd(a)
        val d = dialog()
        d.findViewById<EditText>(R.id.etName).setText("小周")
        d.findViewById<EditText>(R.id.etAccount).setText("13800000009")
        d.findViewById<EditText>(R.id.etPwd).setText("zhou888")
        // Choosing this chip must store role 2 on the new row.
        click(d.window!!.decorView, "主管")
        click(d.window!!.decorView, "保存"); settle()
        assertEquals("已添加「小周」", ShadowToast.getTextOfLatestToast())
        assertEquals(2, staff("小周").int("role"))
        // disable: confirm, then the row offers delete
        click(row(a, "小周"), "停用"); confirmOk()
        assertEquals(0, staff("小周").int("status"))
        click(row(a, "小周"), "删除"); confirmOk()
        assertTrue(server.rows("staff").none { it.str("name") == "小周" })
    }

    @Test
    fun resetPasswordGivesANewOneThatLogsIn() {
        val a = open(StaffActivity::class.java)
        // After the confirm, the new password is read from the server row, and the dialog still
        // showing is the one that reports it.
        click(row(a, "李收银"), "重置密码"); confirmOk()
        val pwd = staff("李收银").str("password")
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        var err: String? = "none"
        // The old password must now fail with the server's message, and the new one must return a
        // token.
        Api.login("13800000002", "123456") { _, e -> err = e }
        waitFor { err != "none" }
        assertEquals("账号或密码错误", err)
        var token = ""
        Api.login("13800000002", pwd) { d, _ -> token = d?.token ?: "" }
        waitFor { token.isNotEmpty() }
    }

    @Test
    fun duplicateAccountRefusedByServer() {
        val a = open(StaffActivity::class.java)
        tapAdd(a)
        val d = dialog()
        d.findViewById<EditText>(R.id.etName).setText("重复")
        // This account already belongs to a seeded staff member, so the server refuses the save.
        // The dialog stays open for correction.
        d.findViewById<EditText>(R.id.etAccount).setText("13800000002")
        d.findViewById<EditText>(R.id.etPwd).setText("abc12345")
        click(d.window!!.decorView, "保存"); settle()
        assertEquals("登录账号已存在", ShadowToast.getTextOfLatestToast())
        assertTrue(d.isShowing)
    }

    @Test
    fun tablesToggleAndDeleteFollowOpenOrders() {
        // The open order on table 1 keeps A01 from being deleted.
        seedOrder(1, 1 to 1)
        val a = open(TableAdminActivity::class.java)
        assertOnScreen(a)
        row(a, "A01")
        // A01 has an open order: it cannot be deleted
        click(row(a, "A01"), "删除")
        // The refusal is a dialog, and the company's 5 table rows are all still there.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(5, server.rows("tables").count { it.int("companyid") == 1 })
        // A02 is free: take it offline, then delete it
        click(row(a, "A02"), "下线"); confirmOk()
        assertEquals(0, server.rows("tables").first { it.str("name") == "A02" }.int("enable"))
        click(row(a, "A02"), "删除"); confirmOk()
        assertTrue(server.rows("tables").none { it.str("name") == "A02" })
    }

    @Test
    fun shiftsAddToggleDeleteAndSessionReadsThem() {
        val a = open(ShiftActivity::class.java)
        row(a, "午市")
        tapAdd(a)
        val d = dialog()
        d.findViewById<EditText>(R.id.etName).setText("夜宵")
        click(d.window!!.decorView, "保存"); settle()
        // The new shift's id is needed later to make it the manual choice.
        val added = server.rows("schedules").first { it.str("name") == "夜宵" }
        // the default shift cannot be switched off
        click(row(a, "午市"), "停用")
        // Trying to disable 午市 is refused with a dialog, and its status stays 1.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(1, server.rows("schedules").first { it.str("name") == "午市" }.int("status"))
        // the new shift becomes the manual choice the tables page uses
        Prefs.scheduleAuto = false; Prefs.scheduleId = added.int("id")
        var id = -1
        Session.resolveSchedule(force = true) { id = it }
        waitFor { id >= 0 }
        assertTrue(Session.scheduleLabel().startsWith("夜宵"))
        click(row(a, "夜宵"), "删除"); confirmOk()
        assertFalse(server.rows("schedules").any { it.str("name") == "夜宵" })
    }
}
