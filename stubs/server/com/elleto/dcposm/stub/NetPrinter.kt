// Stand-in for a network receipt printer: an ESC/POS thermal printer on the shop's LAN that takes raw
// jobs on TCP port 9100. It listens on a loopback address only (127.x.y.z), keeps the bytes of every
// job (one per connection) so a run can read what was printed, and answers GS I 1 with its model
// name, as LanPrinterScanner asks when it probes the port.
package com.elleto.dcposm.stub

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.util.Collections
import kotlin.concurrent.thread

class NetPrinter(val host: String, val model: String = "XP-80C", port: Int = 9100) : Closeable {
    init { require(host.startsWith("127.")) { "loopback only" } }

    private val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(host, port)) }

    /** The bytes of each job received, in order. */
    val jobs: MutableList<ByteArray> = Collections.synchronizedList(ArrayList())

    init {
        thread(isDaemon = true, name = "NetPrinter $host") {
            while (!server.isClosed) {
                val s = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { serve(s) }
            }
        }
    }

    private fun serve(s: Socket) = s.use {
        val got = ByteArrayOutputStream()
        val buf = ByteArray(4096)
        var answered = false
        while (true) {
            val n = try { s.getInputStream().read(buf) } catch (e: Exception) { -1 }
            if (n < 0) break
            got.write(buf, 0, n)
            // Replies only when the connection's bytes so far are exactly GS I 1; a real ESC/POS
            // printer replies to the command wherever it falls in a job.
            if (!answered && got.toByteArray().contentEquals(QUERY)) {
                answered = true
                s.getOutputStream().apply { write(model.toByteArray(Charsets.US_ASCII)); flush() }
            }
        }
        val data = got.toByteArray()
        if (data.isNotEmpty() && !data.contentEquals(QUERY)) jobs.add(data)
    }

    /** The text of every job, in order. */
    fun texts(): List<String> = synchronized(jobs) { jobs.map { text(it) } }

    fun printed(): String = texts().joinToString("\n")

    override fun close() = server.close()

    companion object {
        /** GS I 1: transmit printer model. */
        val QUERY = byteArrayOf(0x1D, 0x49, 0x01)

        /** A job's printed text: ESC/POS commands dropped, the rest read as GBK. */
        fun text(b: ByteArray): String {
            val out = ByteArrayOutputStream()
            var i = 0
            while (i < b.size) {
                when (b[i].toInt()) {
                    // ESC @ (reset) and ESC 2 (line spacing) are two bytes; ESC a / ! / d take one argument.
                    0x1B -> i += if (i + 1 < b.size && (b[i + 1].toInt() == 0x40 || b[i + 1].toInt() == 0x32)) 2 else 3
                    // GS V m (cut), GS I n
                    0x1D -> i += 3
                    else -> { out.write(b[i].toInt()); i++ }
                }
            }
            return String(out.toByteArray(), Charset.forName("GBK"))
        }
    }
}
