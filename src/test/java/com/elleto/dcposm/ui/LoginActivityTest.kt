/*
 * Checks the login screen against accounts held by the stub server: password login, SMS-code
 * login, a phone that belongs to two stores and must pick one, and a wrong password. A successful
 * login is seen as the activity starting MainActivity, after which Prefs hold the staff and store
 * details. A failed login starts nothing and leaves the token empty.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : PosTest() {

    /**
     * No login() is done first, since signing in is what these tests exercise.
     */
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun typeLogin(a: LoginActivity, user: String, pwd: String) {
        a.findViewById<android.widget.EditText>(com.elleto.dcposm.R.id.etUser).setText(user)
        a.findViewById<android.widget.EditText>(com.elleto.dcposm.R.id.etPwd).setText(pwd)
        a.findViewById<android.view.View>(com.elleto.dcposm.R.id.btnLogin).performClick()
    }

    @Test
    fun passwordLoginOpensMain() {
        val a = open()
        typeLogin(a, "13800000001", "123456")
        // nextStartedActivity hands over the started intent and removes it, so polling stops at
        // the first activity that was started.
        waitFor("main screen") { shadowOf(a).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals(3, Prefs.role)
        assertEquals("王店长", Prefs.staffName)
        assertTrue(Prefs.token.isNotEmpty())
    }

    @Test
    fun smsCodeLogin() {
        val a = open()
        a.findViewById<android.widget.EditText>(com.elleto.dcposm.R.id.etUser).setText("13800000002")
        click(a.window.decorView, "验证码登录")
        click(a.window.decorView, "获取验证码")
        val code = a.findViewById<android.widget.EditText>(com.elleto.dcposm.R.id.etSmsCode)
        // The six-digit code lands in the field without the test typing it, so the test only waits
        // for its length.
        waitFor("code filled in") { code.text.length == 6 }
        click(a.window.decorView, "登 录")
        waitFor("main screen") { shadowOf(a).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("李收银", Prefs.staffName)
    }

    @Test
    fun phoneOfTwoStoresPicksOne() {
        val a = open()
        typeLogin(a, "13800000003", "123456")
        waitFor("store picker") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dlg = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The picker lists two stores; choosing item 1 saves its name, company id 2 and mode 2.
        assertEquals(2, dlg.listView.adapter.count)
        assertEquals("面面俱到", dlg.listView.adapter.getItem(1))
        shadowOf(dlg).clickOnItem(1)
        waitFor("main screen") { shadowOf(a).nextStartedActivity != null }
        assertEquals("面面俱到", Prefs.shopName)
        assertEquals(2, Prefs.companyId)
        assertEquals(2, Prefs.mode)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        val a = open()
        typeLogin(a, "13800000001", "bad-pass")
        waitFor("error toast") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals(null, shadowOf(a).nextStartedActivity)
        // A refused login leaves the token as an empty string.
        assertEquals("", Prefs.token)
    }
}
