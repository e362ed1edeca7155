/*
 * Tests the dish-management page, page 5 of MainActivity, against the stub server. It covers
 * filtering by class, status and search text, loading further pages, adding a dish with an
 * uploaded photo, editing and taking a dish off sale, refusals from the client and from the
 * server, and importing dishes from free text. Helpers read names from the adapter's items and
 * search only page 5's own view tree, because the tables page holds views with the same ids. Most
 * checks wait for the list or a toast to change, then read server rows to confirm what was stored.
 * The seed data holds eight dishes, one sold out and one off sale.
 */
package com.elleto.dcposm.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.PosTest
import com.elleto.dcposm.R
import com.elleto.dcposm.api.DishRow
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.json
import com.elleto.dcposm.stub.str
import com.elleto.dcposm.stub.dbl
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DishesFragmentTest : PosTest() {

    /**
     * Opens straight at page 5 and returns only once the first load has put items in the list.
     */
    private fun open(): MainActivity = main(5).also { a -> waitFor("dishes") { names(a).isNotEmpty() } }


    @Suppress("UNCHECKED_CAST")
    private fun names(a: MainActivity): List<String> =
        (page(a).findViewById<RecyclerView>(R.id.rvDishes).adapter as SimpleAdapter<DishRow>).items.map { it.name }

    /** The laid-out row of dish [name]. */
    private fun row(a: MainActivity, name: String): View {
        // Only laid-out children are searched, so callers scroll first when the dish may be off
        // screen.
        val rv = page(a).findViewById<RecyclerView>(R.id.rvDishes)
        var v: View? = null
        waitFor("row $name") {
            v = (0 until rv.childCount).map { rv.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName).text == name }
            v != null
        }
        return v!!
    }

    private fun dish(name: String) = server.rows("dishes").firstOrNull { it.str("name") == name }

    /** The dishes page's own views (the tables page, opened first, holds views of the same ids). */
    private fun page(a: Activity): View =
        (a as MainActivity).supportFragmentManager.findFragmentByTag("page5")!!.requireView()

    /**
     * Looks inside the shDish sheet so that fields with the same ids elsewhere on the page are not
     * picked up.
     */
    private fun sheetField(a: Activity, id: Int) = page(a).findViewById<View>(R.id.shDish).findViewById<EditText>(id)

    @Test
    fun listsByClassStatusAndName() {
        val a = open()
        // The seed gives 8 dishes, an all-class summary of 8, and a sold-out chip count of 1.
        assertEquals(8, names(a).size)
        assertEquals("全部分类 · 共 8 道", page(a).findViewById<TextView>(R.id.tvClassSum).text)
        assertTrue(screen(a).contains("售罄 1"))
        // Chips show counts: class 主食 2 lists 米饭 and 扬州炒饭, and adding the status filter 停售 1
        // leaves only 扬州炒饭.
        click(a.window.decorView, "主食 2")
        waitFor("主食") { names(a) == listOf("米饭", "扬州炒饭") }
        click(a.window.decorView, "停售 1")
        waitFor("停售") { names(a) == listOf("扬州炒饭") }
        click(a.window.decorView, "全部 8")
        page(a).findViewById<EditText>(R.id.etQuery).setText("鸡")
        // With the query 鸡 and the filters left in place, nothing matches, and the empty message
        // replaces the list.
        waitFor("empty") { names(a).isEmpty() }
        assertEquals("没有符合条件的菜品", page(a).findViewById<TextView>(R.id.tvEmpty).text)
    }

    @Test
    fun loadsNextPageAtTheEnd() {
        // Adds 25 dishes with ids 100 to 124 to the 8 in the seed, making 33 in all.
        repeat(25) { server.table("dishes").add(json("id" to 100 + it, "companyid" to 1, "class_id" to 4,
            "name" to "饮品$it", "price" to 6.0, "status" to "on", "sold_out" to 0)) }
        val a = open()
        // Only the first 20 arrive at first; scrolling to row 19, the last loaded, fetches the
        // other 13 for a total of 33.
        assertEquals(20, names(a).size)
        page(a).findViewById<RecyclerView>(R.id.rvDishes).scrollToPosition(19)
        waitFor("page 2") { names(a).size == 33 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addsDishWithUploadedPhoto() {
        val a = open()
        click(a.window.decorView, "+ 新增菜品")
        sheetField(a, R.id.etName).setText("酸辣土豆丝")
        sheetField(a, R.id.etPrice).setText("16")
        sheetField(a, R.id.etDesc).setText("酸辣")
        page(a).findViewById<android.widget.Spinner>(R.id.spCat).setSelection(1)
        click(a.window.decorView, "选择图片")
        // The picker request must be ACTION_GET_CONTENT; it is answered with a real 4×3 PNG
        // written to the cache directory.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val png = File(a.cacheDir, "pick.png").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val hint = page(a).findViewById<TextView>(R.id.tvPhotoHint)
        // The hint changes once the upload has finished, which must happen before saving.
        waitFor("uploaded") { hint.text == "图片已上传" }
        click(a.window.decorView, "保存")
        waitFor("saved") { names(a).contains("酸辣土豆丝") }
        val d = dish("酸辣土豆丝")!!
        // Spinner position 1 is stored as class_id 2, and the price text 16 as 16.0.
        assertEquals(2, d.int("class_id")); assertEquals(16.0, d.dbl("price"), 0.0); assertEquals("酸辣", d.str("brief"))
        val img = server.rows("images").single()
        assertEquals(d.str("picture"), img.str("picture"))
        // The image row's base64 data decodes to as many bytes as the picked file holds.
        assertEquals(png.length().toInt(), java.util.Base64.getDecoder().decode(img.str("data")).size)
        // the list row shows the uploaded picture, fetched from the address the server gives
        page(a).findViewById<RecyclerView>(R.id.rvDishes).scrollToPosition(names(a).indexOf("酸辣土豆丝"))
        waitFor("photo in row") {
            val bmp = (row(a, "酸辣土豆丝").findViewById<ImageView>(R.id.ivDish).drawable as? BitmapDrawable)?.bitmap
            bmp != null && bmp.width == 4 && bmp.height == 3
        }
    }

    @Test
    fun editsDishAndTakesItOffSale() {
        val a = open()
        row(a, "宫保鸡丁").findViewById<View>(R.id.btnEdit).performClick()
        // The edit sheet fills the price with two decimals, showing 38.00.
        assertEquals("38.00", sheetField(a, R.id.etPrice).text.toString())
        sheetField(a, R.id.etPrice).setText("42")
        click(a.window.decorView, "保存")
        waitFor("saved") { dish("宫保鸡丁")!!.dbl("price") == 42.0 }
        // Only the price was changed, so the existing brief 微辣 is kept on save.
        assertEquals("微辣", dish("宫保鸡丁")!!.str("brief"))

        // Tapping the status label asks for confirmation; confirming stores status off and the row
        // then reads 停售.
        row(a, "宫保鸡丁").findViewById<View>(R.id.tvStatus).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("off sale") { dish("宫保鸡丁")!!.str("status") == "off" }
        waitFor("row shows it") { row(a, "宫保鸡丁").findViewById<TextView>(R.id.tvStatus).text == "停售" }
    }

    @Test
    fun refusalsKeepTheSheetOpen() {
        val a = open()
        click(a.window.decorView, "+ 新增菜品")
        sheetField(a, R.id.etPrice).setText("20")
        click(a.window.decorView, "保存")
        // A missing name is refused at once, with no wait for the server, since the toast is
        // asserted straight after the click.
        assertEquals("请填写菜名", ShadowToast.getTextOfLatestToast())

        sheetField(a, R.id.etName).setText("红烧肉")
        click(a.window.decorView, "保存")
        waitFor("server refusal") { ShadowToast.getTextOfLatestToast() == "已有同名菜品「红烧肉」" }
        // The duplicate name is refused by the server, so there is still exactly one 红烧肉 row.
        assertEquals(1, server.rows("dishes").count { it.str("name") == "红烧肉" })

        click(a.window.decorView, "选择图片")
        val pick = shadowOf(a).nextStartedActivityForResult
        val txt = File(a.cacheDir, "note.txt").also { it.writeText("not an image") }
        // A text file handed back as the picked image is refused; the sheet stays open and no
        // image row is stored.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(txt)))
        waitFor("upload refused") { ShadowToast.getTextOfLatestToast() == "不是有效的图片" }
        assertEquals(View.VISIBLE, page(a).findViewById<View>(R.id.shDish).visibility)
        assertTrue(server.rows("images").isEmpty())
    }

    @Test
    fun importsDishBatchIntoPickedClass() {
        val a = open()
        page(a).findViewById<View>(R.id.btnText).performClick()
        val d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // Three entries separated by full-width commas; the third has no price.
        d.findViewById<android.widget.EditText>(R.id.etText).setText("凉拌木耳18元，红烧肉58元，老醋花生")
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("preview") { find(a.window.decorView, "导入 3 道菜") != null }
        // The spinner looked up here is the one inside the import sheet; its position 1 becomes
        // class_id 2.
        page(a).findViewById<View>(R.id.sheetImport).findViewById<android.widget.Spinner>(R.id.spCat).setSelection(1)
        click(a.window.decorView, "导入 3 道菜")
        waitFor("imported") { names(a).contains("凉拌木耳") }
        // Of the three entries, 凉拌木耳 is imported, 红烧肉 is skipped because the name exists, and 老醋花生
        // is rejected for its missing price and never stored.
        assertEquals("导入 1 道，1 道同名已跳过，1 道没进去：老醋花生（缺少价格）", ShadowToast.getTextOfLatestToast())
        assertEquals(2, dish("凉拌木耳")!!.int("class_id"))
        assertEquals(null, dish("老醋花生"))
    }
}
