/*
 * Drives the class-management screen under Robolectric against the stub server from PosTest, and
 * checks both what the screen shows and which class rows the server ends up holding. Each test
 * logs in, opens the activity, acts through the row buttons and the add, edit and delete dialogs,
 * then waits for the hint line or a toast to change before it reads server rows, because the calls
 * finish asynchronously. The tests expect seed data of four enabled classes holding eight dishes,
 * among them classes named 热菜 and 凉菜.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.R
import com.elleto.dcposm.api.ClassRow
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.json
import com.elleto.dcposm.stub.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClassActivityTest : PosTest() {

    private fun open(): ClassActivity {
        login()
        val a = Robolectric.buildActivity(ClassActivity::class.java).setup().get()
        // Waiting for a non-empty hint means the first class load has arrived, so callers can
        // assert counts at once.
        waitFor("classes") { a.findViewById<TextView>(R.id.tvHint).text.isNotEmpty() }
        return a
    }

    /**
     * Gives null when no server row has the name, which lets a deletion be asserted with
     * assertEquals(null, ...).
     */
    private fun cls(name: String) = server.rows("classes").firstOrNull { it.str("class_name") == name }

    /** Clicks button [btn] in the laid-out row of class [name]. */
    private fun rowClick(a: ClassActivity, name: String, btn: Int) {
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        @Suppress("UNCHECKED_CAST")
        val i = (rv.adapter as SimpleAdapter<ClassRow>).items.indexOfFirst { it.className == name }
        rv.scrollToPosition(i)
        var v: View? = null
        // After the scroll the RecyclerView lays rows out later, so the visible children are
        // searched again on each check until one shows the name.
        waitFor("row $name") {
            v = (0 until rv.childCount).map { rv.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName).text == name }
            v != null
        }
        v!!.findViewById<View>(btn).performClick()
        settle(0)
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * Types into the latest dialog's name field and presses its positive button; passing an empty
     * name exercises the required-name check.
     */
    private fun saveInDialog(name: String) {
        val d = dialog()
        d.findViewById<EditText>(R.id.etName).setText(name)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun addsDisablesAndDeletesClass() {
        val a = open()
        assertEquals("启用 4 / 共 4 类 ｜ 名下共 8 道菜", a.findViewById<TextView>(R.id.tvHint).text)
        click(a.window.decorView, "+ 新增分类")
        saveInDialog("")
        assertEquals("请填写分类名称", ShadowToast.getTextOfLatestToast())
        // The empty-name refusal keeps the dialog open, and the same dialog then takes the valid
        // name.
        assertTrue(dialog().isShowing)
        saveInDialog("汤羹")
        waitFor("added") { a.findViewById<TextView>(R.id.tvHint).text == "启用 5 / 共 5 类 ｜ 名下共 8 道菜" }
        // Adding 汤羹 raises both counts from 4 to 5, and the stored row has status 2.
        assertEquals(2, cls("汤羹")!!.int("status"))

        rowClick(a, "汤羹", R.id.btnToggle)
        // Toggling lowers only the enabled count, from 5 to 4, with the total still 5, and the
        // row's status becomes 3.
        waitFor("disabled") { a.findViewById<TextView>(R.id.tvHint).text == "启用 4 / 共 5 类 ｜ 名下共 8 道菜" }
        assertEquals(3, cls("汤羹")!!.int("status"))

        rowClick(a, "汤羹", R.id.btnDel)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { a.findViewById<TextView>(R.id.tvHint).text == "启用 4 / 共 4 类 ｜ 名下共 8 道菜" }
        assertEquals(null, cls("汤羹"))
    }

    @Test
    fun classHoldingDishesIsNotDeleted() {
        // Adds an empty class with id 9 before the screen opens, so the list loads it with no
        // dishes.
        server.table("classes").add(json("class_id" to 9, "companyid" to 1, "class_name" to "汤羹", "brief" to "",
            "sort" to 9, "status" to 2))
        val a = open()
        rowClick(a, "热菜", R.id.btnDel)
        // For 热菜, which holds dishes, delete shows a notice with a single acknowledge button
        // instead of a confirmation.
        assertEquals("知道了", dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog().dismiss()

        // 汤羹 was listed empty; a dish moved into it since then makes the server refuse.
        server.rows("dishes").first { it.int("id") == 8 }.addProperty("class_id", 9)
        rowClick(a, "汤羹", R.id.btnDel)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen let the delete through from its stale empty count, so this toast with a count
        // of 1 comes from the server's refusal.
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "「汤羹」下还有 1 道菜，不能删除" }
        assertTrue(cls("汤羹") != null)
    }

    @Test
    fun duplicateNameIsRefused() {
        val a = open()
        rowClick(a, "凉菜", R.id.btnEdit)
        // Renaming 凉菜 to an existing class name is refused, and the stored name stays 凉菜.
        saveInDialog("热菜")
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "已有同名分类「热菜」" }
        assertEquals("凉菜", cls("凉菜")!!.str("class_name"))
    }
}
