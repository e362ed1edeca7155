package com.elleto.dcposm

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.stub.Call
import com.elleto.dcposm.stub.PosServer
import com.elleto.dcposm.stub.arr
import com.elleto.dcposm.stub.int
import com.elleto.dcposm.stub.newItem
import com.elleto.dcposm.stub.newOrder
import com.google.gson.JsonObject
import com.elleto.dcposm.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: the stand-in POS server in-process on loopback, Prefs.host pointed at it. */
abstract class PosTest {
    lateinit var server: PosServer

    @Before
    fun startServer() {
        server = PosServer()
        // The Api reads Prefs.host, so every request in a test goes to this in-process server.
        val url = server.start()
        Prefs.init(RuntimeEnvironment.getApplication())
        Prefs.host = url
        Session.clearAll()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [cond] holds (the Api answers on it), failing after 10 s. */
    fun waitFor(what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Api answers are posted to the main looper, which Robolectric runs only when idled,
            // so the condition is checked after each idle.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // The deadline is checked after cond(), so a condition met on the last pass still
            // passes.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Lets pending Api calls finish: idles until no request has been in flight for a moment. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        // Keeps idling for the whole window rather than stopping at the first idle, because
        // answers from the server thread arrive later.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // One last pass for anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in through Api.login as the app does and stores the session in Prefs. */
    fun login(phone: String = "13800000001", pwd: String = "123456", staffId: Int = 0) {
        var done = false
        Api.login(phone, pwd, staffId) { d, err ->
            check(d != null && d.token.isNotEmpty()) { "login failed: $err" }
            Prefs.token = d.token; Prefs.staffId = d.staffId; Prefs.staffName = d.staffName
            Prefs.role = d.role; Prefs.canRefund = d.canRefund == 1; Prefs.companyId = d.companyId
            Prefs.shopName = d.shopName; Prefs.restId = d.restId; Prefs.restName = d.restName
            Prefs.mode = d.posMode; Prefs.lastUsername = phone
            done = true
        }
        waitFor("login") { done }
    }

    /**
     * Puts an order straight into the stand-in's data, as [staffId] would have made it: on table
     * [tableId] (0 = a fast order), with (dish id, quantity) lines already sent to the kitchen.
     */
    fun seedOrder(tableId: Int, vararg lines: Pair<Int, Int>, staffId: Int = 1): JsonObject {
        val staff = server.rows("staff").first { it.int("id") == staffId }
        val c = Call(server, JsonObject(), "", staff, emptyMap())
        val o = c.newOrder(c.row("tables", tableId), 2, if (tableId == 0) 2 else 1)
        lines.forEach { (dish, qty) -> o.arr("items").add(server.newItem(c.row("dishes", dish)!!, qty, qty)) }
        o.addProperty("status", 2)
        return o
    }

    /** Logs in and opens MainActivity on [page]. */
    fun main(page: Int? = null): MainActivity {
        // Logs in only when no token is stored, so an earlier login() with other credentials is
        // kept.
        if (Prefs.token.isEmpty()) login()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Pages 4 and up go through openPage; lower ones go through select.
        if (page != null) { if (page >= 4) a.openPage(page) else a.select(page); settle() }
        return a
    }

    /** Every visible text under [v], one per line. */
    fun texts(v: View): List<String> {
        // A hidden or gone view hides its whole subtree.
        if (v.visibility != View.VISIBLE) return emptyList()
        val out = ArrayList<String>()
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) out += texts(v.getChildAt(i))
        return out
    }

    fun screen(a: Activity): String = texts(a.window.decorView).joinToString("\n")

    /** The visible view under [v] whose text is exactly [text]. */
    fun find(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        // The search is depth-first, so the first match in child order wins.
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    fun click(v: View, text: String) {
        val t = find(v, text) ?: throw AssertionError("no visible \"$text\" in:\n" + texts(v).joinToString("\n"))
        // Idles so any work the click posts has run before the caller checks.
        t.performClick(); shadowOf(Looper.getMainLooper()).idle()
    }
}
