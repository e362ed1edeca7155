/*
 * Drives the app under Robolectric from the login screen through each main page against the
 * in-process PosServer, printing every screen's visible texts and saving a PNG of it. show settles
 * the looper, then draws the decor view at the configured 390×844 dp size. start fills the login
 * fields and clicks the login button. It then takes the intent LoginActivity started and builds
 * MainActivity from it, so MainActivity receives whatever login passed along.
 */
package com.elleto.dcposm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import com.elleto.dcposm.ui.LoginActivity
import com.elleto.dcposm.ui.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): the app under Robolectric against the
 * stand-in server, from the login screen to the main screen, printing and saving each screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w390dp-h844dp-xhdpi")
class StartApp : PosTest() {

    private fun show(name: String, a: Activity) {
        settle()
        println("==== $name ====\n" + screen(a))
        val root = a.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // mkdirs is harmless when the folder exists; a later run overwrites the PNGs of the same
        // name.
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        show("1-login", login)
        login.findViewById<EditText>(R.id.etUser).setText("13800000001")
        login.findViewById<EditText>(R.id.etPwd).setText("123456")
        click(login.window.decorView, "登 录")
        var next: android.content.Intent? = null
        // The started intent exists only after the login answer is handled on the main looper, so
        // it is captured inside the wait rather than read once.
        waitFor("main screen") { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        show("2-main", main)
        // Pages 4 and 5 go through openPage and pages 0 to 3 through select, the same split
        // PosTest.main uses.
        for (page in 0..5) {
            if (page >= 4) main.openPage(page) else main.select(page)
            show("3-page$page", main)
        }
    }
}
