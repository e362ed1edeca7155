// Stand-in for the POS server (the shop's cloud back end, which can't be had here).
// A small HTTP server on loopback that answers POST {host}/dc/DcApi.{method} the way api/Api.kt
// calls it: a JSON body with a token field (a multipart form for uploads), the envelope
// {"code","msg","data"}, code 0 on success, a message with a non-zero code on failure, 401 for a
// missing or unknown token. Data lives in memory, loaded from seed.json beside this file; every
// endpoint works on that data; uploaded dish images are served at GET {host}/dc/img/{picture}.
// Start it alone with: PosServer [port]
package com.elleto.dcposm.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.util.Base64
import java.time.format.DateTimeFormatter
import okhttp3.MultipartReader
import okio.Buffer

/** A refusal: the envelope carries [code] and the message. */
class ApiError(val code: Int, msg: String) : RuntimeException(msg)

fun fail(msg: String, code: Int = 1): Nothing = throw ApiError(code, msg)

class Upload(val name: String, val bytes: ByteArray)

/** One request: its fields, the logged-in staff (null before login) and any uploaded files. */
class Call(val server: PosServer, val body: JsonObject, val token: String, val staff: JsonObject?,
           val files: Map<String, Upload>) {
    fun has(k: String) = body.has(k) && !body.get(k).isJsonNull
    fun str(k: String, def: String = ""): String = if (has(k)) body.get(k).asString else def
    fun int(k: String, def: Int = 0): Int = if (has(k)) body.get(k).asDouble.toInt() else def
    fun dbl(k: String, def: Double = 0.0): Double = if (has(k)) body.get(k).asDouble else def
    fun arr(k: String): JsonArray = if (has(k) && body.get(k).isJsonArray) body.getAsJsonArray(k) else JsonArray()
    val me: JsonObject get() = staff ?: fail("请先登录", 401)
    /** The store the caller is logged in to. */
    val company: Int get() = me.int("companyid")
    /** The rows of [table] that belong to the caller's store. */
    fun rows(table: String): List<JsonObject> = server.rows(table).filter { it.int("companyid", 1) == company }
    fun row(table: String, id: Int, key: String = "id"): JsonObject? = rows(table).firstOrNull { it.int(key) == id }
    /** Adds [row] to [table] in the caller's store with a new id under [key]. */
    fun add(table: String, row: JsonObject, key: String = "id"): JsonObject {
        row.addProperty(key, server.nextId(table, key)); row.addProperty("companyid", company)
        server.table(table).add(row); return row
    }
}

class PosServer(seedJson: String = defaultSeed()) {
    /** All data: one JSON array of rows per table name. */
    val db: JsonObject = JsonParser.parseString(seedJson).asJsonObject
    /** token -> staff row */
    val sessions = HashMap<String, JsonObject>()
    private val handlers = HashMap<String, Pair<Boolean, (Call) -> Any?>>()
    private var http: HttpServer? = null
    /** The base URL while listening ("" before start), for URLs of stored files. */
    var baseUrl = ""
    private var tokenSeq = 0

    init {
        authEndpoints(); orderCoreEndpoints(); tableEndpoints(); orderEndpoints(); payEndpoints(); salesEndpoints()
        dishEndpoints(); memberEndpoints(); mineEndpoints(); adminEndpoints(); printerEndpoints()
    }

    /** Registers [method]; [login] false lets it run without a token. */
    fun on(method: String, login: Boolean = true, handler: (Call) -> Any?) { handlers[method] = login to handler }

    fun table(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    fun rows(name: String): List<JsonObject> = table(name).map { it.asJsonObject }
    fun nextId(name: String, key: String = "id"): Int = (rows(name).maxOfOrNull { it.int(key) } ?: 0) + 1

    fun newToken(staff: JsonObject): String {
        val t = "tk" + (++tokenSeq) + "-" + Integer.toHexString(System.nanoTime().toInt())
        sessions[t] = staff; return t
    }

    /** Answers one request body; [files] holds the parts of a multipart upload. */
    @Synchronized
    fun handle(method: String, body: JsonObject, files: Map<String, Upload> = emptyMap()): JsonObject {
        val out = JsonObject()
        val token = if (body.has("token") && !body.get("token").isJsonNull) body.get("token").asString else ""
        try {
            val h = handlers[method] ?: fail("接口不存在: $method", 404)
            val staff = sessions[token]
            if (h.first && staff == null) fail("登录已失效，请重新登录", 401)
            val data = h.second(Call(this, body, token, staff, files))
            out.addProperty("code", 0); out.addProperty("msg", "ok")
            out.add("data", if (data == null || data == Unit) JsonObject() else gson.toJsonTree(data))
        } catch (e: ApiError) {
            out.addProperty("code", e.code); out.addProperty("msg", e.message)
            out.add("data", JsonNull.INSTANCE)
        }
        return out
    }

    /** Starts listening on 127.0.0.1 (port 0 = any free one); returns the base URL for Prefs.host. */
    fun start(port: Int = 0, host: String = "127.0.0.1"): String {
        val s = HttpServer.create(InetSocketAddress(host, port), 0)
        s.createContext("/dc/") { ex -> serve(ex) }
        s.start(); http = s
        baseUrl = "http://$host:${s.address.port}"
        return baseUrl
    }

    fun stop() { http?.stop(0); http = null }

    /** The address at which [picture], a stored upload's path, is served. */
    fun imgUrl(picture: String) = if (picture.isEmpty() || picture.startsWith("http")) picture else "$baseUrl/dc/img/$picture"

    /** GET {host}/dc/img/{picture}: the bytes of an uploaded image, 404 when none is stored. */
    private fun serveImage(ex: HttpExchange, picture: String) {
        val bytes = synchronized(this) { rows("images").firstOrNull { it.str("picture") == picture } }
            ?.let { Base64.getDecoder().decode(it.str("data")) }
        if (bytes == null) { ex.sendResponseHeaders(404, -1); ex.close(); return }
        ex.responseHeaders.add("Content-Type", "image/jpeg")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun serve(ex: HttpExchange) {
        val picture = ex.requestURI.path.substringAfter("/dc/img/", "")
        if (picture.isNotEmpty()) return serveImage(ex, picture)
        val reply = try {
            val method = ex.requestURI.path.substringAfterLast("DcApi.", "")
            val raw = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            if (type.startsWith("multipart/")) {
                val body = JsonObject(); val files = HashMap<String, Upload>()
                MultipartReader(Buffer().write(raw), type.substringAfter("boundary=").trim('"')).use { r ->
                    while (true) {
                        val part = r.nextPart() ?: break
                        val disp = part.headers["Content-Disposition"] ?: ""
                        val name = Regex("name=\"([^\"]*)\"").find(disp)?.groupValues?.get(1) ?: ""
                        val fileName = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
                        val bytes = part.body.readByteArray()
                        if (fileName != null) files[name] = Upload(fileName, bytes) else body.addProperty(name, String(bytes))
                    }
                }
                handle(method, body, files)
            } else {
                val text = String(raw, Charsets.UTF_8)
                handle(method, if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject)
            }
        } catch (e: Exception) {
            JsonObject().apply { addProperty("code", 500); addProperty("msg", "服务器错误: ${e.message}") }
        }
        val bytes = reply.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        val gson = GsonBuilder().serializeNulls().create()

        fun defaultSeed(): String =
            PosServer::class.java.getResourceAsStream("/seed.json")!!.readBytes().toString(Charsets.UTF_8)

        fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

        @JvmStatic
        fun main(args: Array<String>) {
            val url = PosServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("POS stand-in server at $url (log in as 13800000001 / 123456)")
        }
    }
}

fun JsonObject.int(k: String, def: Int = 0): Int = if (has(k) && !get(k).isJsonNull) get(k).asDouble.toInt() else def
fun JsonObject.str(k: String, def: String = ""): String = if (has(k) && !get(k).isJsonNull) get(k).asString else def
fun JsonObject.dbl(k: String, def: Double = 0.0): Double = if (has(k) && !get(k).isJsonNull) get(k).asDouble else def
fun JsonObject.arr(k: String): JsonArray = getAsJsonArray(k) ?: JsonArray().also { add(k, it) }
fun JsonArray.objs(): List<JsonObject> = map { it.asJsonObject }
fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else PosServer.gson.toJsonTree(v)) }
}
/** Rounds money to cents. */
fun money(v: Double): Double = Math.round(v * 100) / 100.0
