/*
 * Acts as the client for a point-of-sale HTTP API. Every call posts to {host}/dc/DcApi.{method}
 * and reads back a code/msg/data envelope. The public methods are thin wrappers: they build a
 * parameter map and pass it to post, postCode or postMultipart. Those helpers do the blocking
 * request on a new background thread and then post the callback to the main looper. State shared
 * with Prefs is read on every request: host builds the URL, token is attached, and clearLogin runs
 * when the server answers code 401. validatePassword, validatePhone and the early checks in
 * memberMixPay run locally before any network call.
 */
package com.elleto.dcposm.api

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.print.Printer
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** POS API 客户端
 *  协议：POST JSON -> {host}/dc/DcApi.{method}
 *  统一返回：{ "code":..., "msg":"...", "data":{...} }
 *  code=0 成功；其他 code 以 msg 作为错误提示交给回调。
 */
object Api {

    /**
     * Both the primitive and the boxed Boolean get the same lenient adapter, because Kotlin
     * Boolean fields can compile to either Java type. Examples: 1 or 2 reads as true, 0 as false,
     * "1" or " TRUE " as true, "yes" or "0" as false, and JSON null as false.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaPrimitiveType!!, object : TypeAdapter<Boolean>() {
            // A null value is written as false, so outgoing JSON never carries a null boolean from
            // this adapter.
            override fun write(out: JsonWriter, value: Boolean?) { out.value(value ?: false) }
            override fun read(inReader: JsonReader): Boolean {
                // Dispatches on the token kind. Any other kind goes to nextBoolean,
                // which throws for arrays or objects.
                return when (inReader.peek()) {
                    // nextNull must be called to consume the null token; returning without it
                    // would leave the reader stuck on the same token.
                    JsonToken.NULL -> { inReader.nextNull(); false }
                    // nextInt fails on a non-integral number such as 1.5, so that input throws
                    // instead of being treated as true.
                    JsonToken.NUMBER -> inReader.nextInt() != 0
                    JsonToken.BOOLEAN -> inReader.nextBoolean()
                    JsonToken.STRING -> {
                        // The string is trimmed before comparing, and only "1" or "true" in any
                        // case count as true; every other string gives false.
                        val s = inReader.nextString().trim()
                        s == "1" || s.equals("true", ignoreCase = true)
                    }
                    else -> inReader.nextBoolean()
                }
            }
        })
        .registerTypeAdapter(Boolean::class.javaObjectType, object : TypeAdapter<Boolean?>() {
            // Same rules as the primitive adapter, except the declared return type is nullable.
            override fun write(out: JsonWriter, value: Boolean?) { out.value(value ?: false) }
            override fun read(inReader: JsonReader): Boolean? {
                return when (inReader.peek()) {
                    // JSON null is read as false rather than null, so nullable Boolean fields get
                    // false when the server sends null.
                    JsonToken.NULL -> { inReader.nextNull(); false }
                    JsonToken.NUMBER -> inReader.nextInt() != 0
                    JsonToken.BOOLEAN -> inReader.nextBoolean()
                    JsonToken.STRING -> {
                        val s = inReader.nextString().trim()
                        s == "1" || s.equals("true", ignoreCase = true)
                    }
                    else -> inReader.nextBoolean()
                }
            }
        })
        .create()
    /**
     * Used by postCode and postMultipart so that callbacks always run on the UI thread, never on
     * the worker thread.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Every non-multipart request body is sent with this content type.
     */
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    // 连接 10s / 读取 20s / 写入 20s；连接失败时重试
    internal val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    // 上传大文件（图片/录音）用更长的超时：连接 15s / 读取 60s / 写入 90s
    private val uploadClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(90, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    // 会员储值渠道
    val rechargeChannels: List<String> = listOf("现金", "微信", "支付宝", "刷卡", "其他")

    /** 拼接接口地址：{host}/dc/DcApi.{method} */
    private fun url(method: String) =
        Prefs.host.trimEnd('/') + "/dc/DcApi." + method

    // ==== 内部请求，返回原始 JSON ====

    /** 同步调用，返回接口原始 JSON */
    @Throws(IOException::class)
    fun callSync(method: String, params: Map<String, Any?>): JsonObject = exec(method, params)

    /**
     * Builds the JSON body from params, attaches the token, posts it and parses the whole response
     * body as a JSON object. The HTTP status code is not checked: an error page with a non-empty
     * body is still handed to Gson, and malformed text throws a syntax exception. An empty body
     * throws a RuntimeException that carries the HTTP code.
     */
    @Throws(IOException::class)
    private fun exec(method: String, params: Map<String, Any?>): JsonObject {
        val obj = JsonObject()
        // Entries whose value is null are dropped from the body entirely. For example, saveDish
        // with picture = null sends no "picture" key at all. Nested maps and lists become nested
        // JSON through Gson.
        params.forEach { (k, v) -> if (v != null) obj.add(k, gson.toJsonTree(v)) }
        // A token supplied by the caller in params wins. Otherwise the stored token is added, and
        // only when it is not empty.
        if (!obj.has("token") && Prefs.token.isNotEmpty()) obj.addProperty("token", Prefs.token)
        val body = obj.toString().toRequestBody(jsonType)
        val req = Request.Builder().url(url(method)).post(body).build()
        // use closes the response even when parsing throws, so the connection is released on every
        // path.
        return client.newCall(req).execute().use { resp ->
            val text = resp.body?.string().orEmpty()
            if (text.isEmpty()) throw RuntimeException("服务器无响应(HTTP ${resp.code})")
            gson.fromJson(text, JsonObject::class.java)
        }
    }

    /**
     * Same as postCode, but the business code is dropped before the caller's callback runs.
     */
    private fun <T> post(method: String, params: Map<String, Any?>,
                         clazz: Class<T>, cb: (T?, String?) -> Unit) {
        postCode(method, params, clazz) { data, err, _ -> cb(data, err) }
    }

    // 同 post，但回调带上业务 code
    private fun <T> postCode(method: String, params: Map<String, Any?>,
                             clazz: Class<T>, cb: (T?, String?, Int) -> Unit) {
        // Each request runs on its own newly started thread; the caller's thread returns at once.
        Thread {
            // code stays -1 when the request throws or the envelope has no usable code, and the
            // callback receives that -1.
            var data: T? = null; var err: String? = null; var code = -1
            try {
                val root = exec(method, params)
                // A missing or null "code" becomes -1, which is not 0, so the response is treated
                // as a failure.
                code = if (root.has("code") && !root.get("code").isJsonNull)
                    root.get("code").asInt else -1
                if (code == 0) {
                    val d = root.get("data")
                    // On success, a missing or null data, or a data value that does not fit clazz,
                    // is replaced by an empty object parsed into clazz. So code 0 yields non-null
                    // data together with a null error.
                    data = if (d == null || d.isJsonNull) gson.fromJson("{}", clazz)
                           else try { gson.fromJson(d, clazz) }
                                catch (e: Exception) { gson.fromJson("{}", clazz) }
                } else {
                    // A missing, null or empty msg falls back to the generic failure text, so err
                    // is never empty on a business failure.
                    val msg = if (root.has("msg") && !root.get("msg").isJsonNull)
                        root.get("msg").asString else ""
                    err = msg.ifEmpty { "操作失败" }
                    // For 401 the stored login is cleared, and the callback still receives the
                    // error message and the code.
                    if (code == 401) Prefs.clearLogin()
                }
            } catch (e: Exception) { err = friendly(e) }
            // Exactly one of data and err is non-null when the callback runs.
            main.post { cb(data, err, code) }
        }.start()
    }

    /**
     * Classifies by the message text only, not the exception type, and the first match wins. A
     * message containing both "Failed to connect" and "timeout" therefore gets the connect text. A
     * null message becomes "", which falls through to the generic prefix with nothing appended.
     */
    private fun friendly(e: Exception): String {
        val m = e.message ?: ""
        return when {
            // Matches the wording of a failed host-name lookup.
            m.contains("Unable to resolve host") -> "无法解析服务器地址，请检查网络"
            m.contains("Failed to connect") || m.contains("Connection refused") ->
                "无法连接服务器，请检查服务器地址"
            // The timeout match ignores case, so "Timeout" and "timeout" are both caught.
            m.contains("timeout", true) -> "请求超时，请重试"
            // Matches Gson parse failures, whose messages mention these class names.
            m.contains("JsonSyntax") || m.contains("IllegalState") -> "服务器返回数据异常"
            else -> "网络异常：$m"
        }
    }

    /** 多部分上传（图片/录音）：拼接 token + 额外字段 + 文件 part */
    private fun <T> postMultipart(method: String, file: File, mime: String,
                                  clazz: Class<T>, cb: (T?, String?) -> Unit,
                                  extra: Map<String, String> = emptyMap()) {
        // Follows the same envelope rules as postCode, but uses uploadClient with its longer
        // timeouts and a multipart form body. The callback gets no business code.
        Thread {
            var data: T? = null; var err: String? = null
            try {
                // FORM type produces multipart/form-data. Parts are added in order: token, then
                // the extra fields, then the file.
                val mb = MultipartBody.Builder().setType(MultipartBody.FORM)
                // Unlike exec, a caller cannot override the token here; it comes only from Prefs,
                // and is omitted when empty.
                if (Prefs.token.isNotEmpty()) mb.addFormDataPart("token", Prefs.token)
                extra.forEach { (k, v) -> mb.addFormDataPart(k, v) }
                // The file part is always named "file" and keeps the local file name. The bytes
                // stream from disk when the request is written, so a missing file fails inside
                // execute and is reported through friendly.
                mb.addFormDataPart("file", file.name, file.asRequestBody(mime.toMediaType()))
                val req = Request.Builder().url(url(method)).post(mb.build()).build()
                uploadClient.newCall(req).execute().use { resp ->
                    val text = resp.body?.string().orEmpty()
                    if (text.isEmpty()) throw RuntimeException("服务器无响应(HTTP ${resp.code})")
                    // The response parse and the code/msg/data handling below mirror postCode line
                    // for line.
                    val root = gson.fromJson(text, JsonObject::class.java)
                    val c = if (root.has("code") && !root.get("code").isJsonNull)
                        root.get("code").asInt else -1
                    if (c == 0) {
                        val d = root.get("data")
                        data = if (d == null || d.isJsonNull) gson.fromJson("{}", clazz)
                               else try { gson.fromJson(d, clazz) }
                                    catch (e: Exception) { gson.fromJson("{}", clazz) }
                    } else {
                        // The fallback text for an empty or missing msg is the upload-specific
                        // message rather than the generic one.
                        err = (if (root.has("msg") && !root.get("msg").isJsonNull)
                            root.get("msg").asString else "").ifEmpty { "上传失败" }
                        // A 401 on an upload also clears the stored login.
                        if (c == 401) Prefs.clearLogin()
                    }
                }
            } catch (e: Exception) { err = friendly(e) }
            // Delivered on the main thread, like postCode.
            main.post { cb(data, err) }
        }.start()
    }

    // ==== 模块接口 ====

    // 登录：staff_id 可选，默认 0
    fun login(username: String, password: String, staffId: Int = 0,
              cb: (LoginData?, String?) -> Unit) =
        post("login", mapOf("username" to username, "password" to password, "staff_id" to staffId), LoginData::class.java, cb)

    // 验证码登录：先发码(sendLoginCode)，再登录(loginByCode)
    fun sendLoginCode(mobile: String, cb: (SmsSent?, String?) -> Unit) =
        post("sendLoginCode", mapOf("mobile" to mobile), SmsSent::class.java, cb)

    /**
     * This is the second step after sendLoginCode. staffId is sent as 0 when not given, because
     * only null values are dropped from the body.
     */
    fun loginByCode(mobile: String, code: String, staffId: Int = 0,
                    cb: (LoginData?, String?) -> Unit) =
        post("loginByCode", mapOf("mobile" to mobile, "code" to code, "staff_id" to staffId), LoginData::class.java, cb)

    /**
     * The shop id goes under the key "restid".
     */
    fun switchShop(restId: Int, cb: (SwitchShopData?, String?) -> Unit) =
        post("switchShop", mapOf("restid" to restId), SwitchShopData::class.java, cb)

    /**
     * The parsed data object is passed through as raw JSON, or an empty object when the server
     * sends none.
     */
    fun logout(cb: (JsonObject?, String?) -> Unit) =
        post("logout", emptyMap(), JsonObject::class.java, cb)

    /**
     * With the default restId of 0, the key is still sent with the value 0.
     */
    fun getShop(restId: Int = 0, cb: (ShopData?, String?) -> Unit) =
        post("getShop", mapOf("restid" to restId), ShopData::class.java, cb)

    /** 修改登录密码 */
    fun changePassword(old: String, new: String, confirm: String, cb: (PwdChanged?, String?) -> Unit) =
        post("changePassword", mapOf(
            "old_password" to old, "new_password" to new, "confirm_password" to confirm
        ), PwdChanged::class.java, cb)

    /** 修改登录密码的新密码校验，客户端拦住无效请求。
     *  返回 null 表示通过；否则返回提示。account=当前登录账号，
     *  用于"新密码不能与登录账号相同"。 */
    fun validatePassword(pwd: String, account: String): String? = when {
        // Checks run in order and the first failure wins. For example, " abc" is 4 characters
        // long, so it reports the minimum-length message before any space rule. null means the
        // password passed.
        pwd.isEmpty() -> "请输入新密码"
        pwd.length < 6 -> "新密码至少 6 位"
        pwd.length > 32 -> "新密码不能超过 32 位"
        // This runs before the inner-space check, so " abcdef" reports the leading/trailing
        // message rather than the general space message.
        pwd.trim() != pwd -> "新密码首尾不能有空格"
        pwd.contains(' ') -> "新密码不能包含空格"
        // Only the account is trimmed, because the earlier check already rejected a password with
        // outer spaces. Example: account " Admin1 " and password "admin1" match when case is
        // ignored.
        account.isNotEmpty() && pwd.equals(account.trim(), ignoreCase = true) ->
            "新密码不能与登录账号相同"
        else -> null
    }

    /**
     * keyword is always sent, even when empty, because only null values are omitted.
     */
    fun getMenu(mode: Int, classId: Int, keyword: String, cb: (MenuData?, String?) -> Unit) =
        post("getMenu", mapOf("mode" to mode, "class_id" to classId, "keyword" to keyword), MenuData::class.java, cb)

    /**
     * Prefs.mode is read when the call is made, not when Api is first used.
     */
    fun getSchedule(cb: (ScheduleData?, String?) -> Unit) =
        post("getSchedule", mapOf("mode" to Prefs.mode), ScheduleData::class.java, cb)

    /** 档期列表（无分页，全量） */
    fun scheduleList(cb: (ScheduleListData?, String?) -> Unit) =
        post("scheduleList", emptyMap(), ScheduleListData::class.java, cb)

    /** 新增/编辑档期 */
    fun saveSchedule(id: Int, name: String, start: String, end: String,
                     crossDay: Int, weeks: String, status: Int, isDefault: Int,
                     sort: Int, cb: (ScheduleSaved?, String?) -> Unit) =
        post("saveSchedule", mapOf(
            "id" to id, "name" to name,
            "start_time" to start, "end_time" to end,
            "cross_day" to crossDay, "weeks" to weeks,
            "status" to status, "is_default" to isDefault,
            "sort" to sort
        ), ScheduleSaved::class.java, cb)

    /** 删除档期 */
    fun delSchedule(id: Int, cb: (JsonObject?, String?) -> Unit) =
        post("delSchedule", mapOf("id" to id), JsonObject::class.java, cb)

    /**
     * scheduleId defaults to 0 and is sent as 0.
     */
    fun getTables(area: String, scheduleId: Int = 0, cb: (TablesData?, String?) -> Unit) =
        post("getTables", mapOf("area" to area, "schedule_id" to scheduleId), TablesData::class.java, cb)

    // 开台：回调带业务 code，force 供强制开台确认用
    fun openTable(tableId: Int, seatNum: Int, mode: Int, scheduleId: Int = 0, force: Int = 0,
                  cb: (OrderDetail?, String?, Int) -> Unit) =
        postCode("openTable", mapOf("tableid" to tableId, "seat_num" to seatNum, "mode" to mode,
            "schedule_id" to scheduleId, "force" to force), OrderDetail::class.java, cb)

    /**
     * The table id goes under "id" here, whereas the order and table operations below use
     * "tableid".
     */
    fun saveTable(tableId: Int, name: String, seatNum: Int, area: String, cb: (JsonObject?, String?) -> Unit) =
        post("saveTable", mapOf("id" to tableId, "name" to name, "seat_num" to seatNum, "area" to area), JsonObject::class.java, cb)

    /**
     * The business code is discarded; the caller gets only data or an error string.
     */
    fun clearTable(tableId: Int, cb: (JsonObject?, String?) -> Unit) =
        post("clearTable", mapOf("tableid" to tableId), JsonObject::class.java, cb)

    /** 换台：把 orderid 的订单转到 tableId 桌 */
    fun changeTable(orderId: Int, tableId: Int, cb: (OrderDetail?, String?) -> Unit) =
        post("changeTable", mapOf("orderid" to orderId, "tableid" to tableId), OrderDetail::class.java, cb)

    /** 锁桌/解锁：解锁可带备注也可不带 */
    fun lockTable(tableId: Int, note: String, cb: (JsonObject?, String?) -> Unit) =
        post("lockTable", mapOf("tableid" to tableId, "note" to note), JsonObject::class.java, cb)

    /**
     * A null note is sent as an empty string, so the "note" key is always present.
     */
    fun unlockTable(tableId: Int, note: String? = null, cb: (JsonObject?, String?) -> Unit) =
        post("unlockTable", mapOf("tableid" to tableId, "note" to (note ?: "")), JsonObject::class.java, cb)

    /** 合台：from 桌订单并入 to 桌 */
    fun mergeTable(fromTableId: Int, toTableId: Int, cb: (OrderDetail?, String?) -> Unit) =
        post("mergeTable", mapOf("from_tableid" to fromTableId, "to_tableid" to toTableId), OrderDetail::class.java, cb)

    /**
     * Both ids are always sent, whatever their values.
     */
    fun getOrder(orderId: Int, tableId: Int, cb: (OrderDetail?, String?) -> Unit) =
        post("getOrder", mapOf("orderid" to orderId, "tableid" to tableId), OrderDetail::class.java, cb)

    /**
     * Takes no parameters apart from the token that exec attaches automatically.
     */
    fun fastOrder(cb: (OrderDetail?, String?) -> Unit) =
        post("fastOrder", emptyMap(), OrderDetail::class.java, cb)

    /** 快餐单列表 */
    fun fastList(cb: (FastOrderListData?, String?) -> Unit) =
        post("fastList", emptyMap(), FastOrderListData::class.java, cb)

    // 加菜：options 为口味，specPrice 为规格加价；version 乐观锁（-1=不传）
    fun addItem(orderId: Int, productId: Int, quantity: Int, options: String = "", specPrice: Double = 0.0,
                version: Int = -1, cb: (OrderDetail?, String?) -> Unit) =
        post("addItem", mapOf("orderid" to orderId, "productid" to productId, "quantity" to quantity,
            "options" to options, "spec_price" to specPrice, "version" to version), OrderDetail::class.java, cb)

    // 减菜：回调带业务 code；version 同 addItem
    fun setItemNum(itemId: Int, quantity: Int, pwd: String = "", part: String = "", version: Int = -1,
                   cb: (OrderDetail?, String?, Int) -> Unit) =
        postCode("setItemNum", mapOf("itemid" to itemId, "quantity" to quantity, "pwd" to pwd, "part" to part, "version" to version), OrderDetail::class.java, cb)

    // 退菜/删菜：同 setItemNum 返回 code
    fun delItem(itemId: Int, pwd: String = "", part: String = "", version: Int = -1, cb: (OrderDetail?, String?, Int) -> Unit) =
        postCode("delItem", mapOf("itemid" to itemId, "pwd" to pwd, "part" to part, "version" to version), OrderDetail::class.java, cb)

    /**
     * As with the other order-changing calls, the version argument is sent even at its default of
     * -1.
     */
    fun setItemNote(itemId: Int, note: String, version: Int = -1, cb: (OrderDetail?, String?) -> Unit) =
        post("setItemNote", mapOf("itemid" to itemId, "note" to note, "version" to version), OrderDetail::class.java, cb)

    // 退菜申请：提交一条退货申请，回调申请 id（供 auditReturn 使用）
    fun applyReturn(itemId: Int, quantity: Int, reason: String, cb: (Int?, String?) -> Unit) =
        post("applyReturn", mapOf("itemid" to itemId, "quantity" to quantity, "reason" to reason), ApplyIdResult::class.java) { data, err ->
            cb(data?.applyId, err)
        }

    // 退货申请列表
    fun returnApplyList(status: String, cb: (List<ReturnApply>?, String?) -> Unit) =
        post("returnApplyList", mapOf("status" to status, "page" to 1), ReturnApplyList::class.java) { data, err ->
            cb(data?.list, err)
        }

    // 审核退货申请：pass=true 通过；回调带业务 code
    fun auditReturn(applyId: Int, pass: Boolean, note: String, pwd: String,
                    cb: (ReturnApply?, OrderDetail?, String?, Int) -> Unit) =
        postCode("auditReturn", mapOf("applyid" to applyId, "pass" to (if (pass) 1 else 0), "note" to note, "pwd" to pwd), AuditResult::class.java) { data, err, code ->
            cb(data?.apply, data?.order, err, code)
        }

    /**
     * version is a plain Int and exec only drops null values, so -1 reaches the server as the
     * literal value -1.
     */
    fun clearOrder(orderId: Int, version: Int = -1, cb: (OrderDetail?, String?) -> Unit) =
        post("clearOrder", mapOf("orderid" to orderId, "version" to version), OrderDetail::class.java, cb)

    /** 提交订单进后厨 */
    fun submitOrder(orderId: Int, remark: String, version: Int = -1,
                    cb: (OrderDetail?, String?) -> Unit) =
        post("submitOrder",
            mapOf("orderid" to orderId, "remark" to remark, "version" to version),
            OrderDetail::class.java, cb)

    // 挂单：remark 备注；version 同 clearOrder
    fun holdOrder(orderId: Int, remark: String, version: Int = -1, cb: (OrderDetail?, String?) -> Unit) =
        post("holdOrder", mapOf("orderid" to orderId, "remark" to remark, "version" to version), OrderDetail::class.java, cb)

    /**
     * Only the order id and version go to the server; the amount comes back in the returned
     * detail.
     */
    fun needPay(orderId: Int, version: Int = -1, cb: (OrderDetail?, String?) -> Unit) =
        post("needPay", mapOf("orderid" to orderId, "version" to version), OrderDetail::class.java, cb)

    // 收款：pays=[{method,amount,...}]，received=总收，discount=优惠，version 乐观锁
    fun payOrder(orderId: Int, pays: List<Map<String, Any?>>, received: Any, discount: Double,
                 version: Int = -1, cb: (PayResult?, String?) -> Unit) =
        post("payOrder", mapOf("orderid" to orderId, "pays" to pays,
            "received" to received, "discount" to discount, "version" to version), PayResult::class.java, cb)

    // 扫码收款（微信/支付宝）：auth_code 为用户付款码
    fun scanPay(orderId: Int, method: String, authCode: String, amount: Double, discount: Double = 0.0,
                cb: (PayResult?, String?) -> Unit) =
        payOrder(orderId, listOf(mapOf("method" to method, "amount" to amount, "auth_code" to authCode)),
            amount, discount, cb = cb)

    // 会员余额支付（method=balance）：按会员手机号扣余额
    fun memberPay(orderId: Int, phone: String, amount: Double, discount: Double = 0.0,
                  cb: (PayResult?, String?) -> Unit) =
        payOrder(orderId, listOf(mapOf("method" to "balance", "amount" to amount, "member_phone" to phone)),
            amount, discount, cb = cb)

    /** 会员 + 现金/微信/支付宝 组合支付：余额抵扣 balanceAmount + 其余 restAmount 用 restMethod
     *  (cash/wechat/alipay)。wechat/alipay 需 authCode 扫顾客付款码，cash 不需要。 */
    fun memberMixPay(orderId: Int, phone: String,
                     balanceAmount: Double, restMethod: String, restAmount: Double,
                     authCode: String, discount: Double = 0.0, version: Int = -1,
                     cb: (PayResult?, String?) -> Unit): Boolean {
        // round2 runs first, so sub-cent amounts decide the checks. A balance of 0.004 rounds to
        // 0.0 and is rejected. On every rejection the callback runs synchronously on the caller's
        // thread and the method returns false; on success it returns true and the callback arrives
        // later on the main thread.
        val bal = round2(balanceAmount); val rest = round2(restAmount)
        if (bal <= 0 || rest <= 0) { cb(null, "组合支付金额不正确"); return false }
        // Only these three methods are accepted for the non-balance part.
        if (restMethod != "cash" && restMethod != "wechat" && restMethod != "alipay") {
            cb(null, "组合支付的支付方式不正确"); return false
        }
        // A blank or whitespace-only code counts as missing for wechat and alipay; cash skips this
        // check.
        if (restMethod != "cash" && authCode.isBlank()) {
            cb(null, "请扫描顾客的付款码"); return false
        }
        // This is a mutable map so that auth_code can be added only for the scanned methods.
        val restPay = hashMapOf<String, Any>(
            "method" to restMethod, "amount" to rest)
        if (restMethod != "cash") restPay["auth_code"] = authCode
        // The balance part is listed first and the other method second, in the order the server
        // receives them.
        val pays = listOf(
            mapOf("method" to "balance", "amount" to bal, "member_phone" to phone),
            restPay
        )
        // received is the rounded sum of the two parts. For example, 30.0 of balance plus 12.5 in
        // cash sends 42.5. discount is rounded the same way.
        post("payOrder", mapOf("orderid" to orderId, "pays" to pays,
            "received" to round2(bal + rest), "discount" to round2(discount), "version" to version),
            PayResult::class.java, cb)
        // A true return means only that the request was started; the server result arrives through
        // cb.
        return true
    }

    /** 收款方式列表 */
    fun payWayList(cb: (PayWayData?, String?) -> Unit) =
        post("payWayList", emptyMap(), PayWayData::class.java, cb)

    // 自定义收款方式：保存
    fun savePayWay(id: Int, name: String, sort: Int = 0, enabled: Int = 1,
                   cb: (Boolean?, String?) -> Unit) =
        post("savePayWay", mapOf("id" to id, "name" to name, "sort" to sort, "enabled" to enabled),
            JsonObject::class.java) { data, err ->
            cb(if (data != null && (data.has("data") || data.has("ok")) ||
                (err == null && data != null)) true else null, err) }

    // 自定义收款方式：删除
    fun delPayWay(id: Int, cb: (Boolean?, String?) -> Unit) =
        post("delPayWay", mapOf("id" to id),
            JsonObject::class.java) { data, err ->
            cb(if (data != null && (data.has("data") || data.has("ok")) ||
                (err == null && data != null)) true else null, err) }

    /**
     * Scales to cents, rounds half up with Math.round, and scales back. Example: 10.126 becomes
     * 1012.6, rounds to 1013, and gives 10.13.
     */
    private fun round2(v: Double) = Math.round(v * 100) / 100.0

    /** 快餐买单：items 商品、pays 支付、received 实收总额，一次提交 */
    fun fastBuy(items: List<Map<String, Any?>>, pays: List<Map<String, Any?>>, received: Any,
                cb: (FastPayResult?, String?) -> Unit) =
        post("fastBuy", mapOf("items" to items, "pays" to pays, "received" to received),
            FastPayResult::class.java, cb)

    /** 销售流水：status 状态；keyword 关键字；start/end 时间范围；all_time 不限时间；page/size 分页 */
    fun getOrderList(status: String, keyword: String,
                     start: String, end: String, allTime: Int,
                     page: Int, size: Int,
                     cb: (OrderListData?, String?) -> Unit) =
        post("getOrderList", mapOf("status" to status, "keyword" to keyword,
            "start" to start, "end" to end, "all_time" to allTime,
            "page" to page, "size" to size), OrderListData::class.java, cb)

    /** 退款：amount=退款金额 */
    fun refundOrder(orderId: Int, amount: Double, reason: String,
                    cb: (RefundResult?, String?) -> Unit) =
        post("refundOrder", mapOf("orderid" to orderId, "amount" to amount, "reason" to reason),
            RefundResult::class.java, cb)

    /** 退款记录列表：按订单号查询 */
    fun getRefundList(orderId: Int, cb: (RefundListData?, String?) -> Unit) =
        post("getRefundList", mapOf("orderid" to orderId), RefundListData::class.java, cb)

    /** 取消订单 */
    fun cancelOrder(orderId: Int, reason: String, version: Int = -1,
                    cb: (JsonObject?, String?) -> Unit) =
        post("cancelOrder", mapOf("orderid" to orderId, "reason" to reason, "version" to version),
            JsonObject::class.java, cb)

    /** 统计报表：start/end 时间范围；all_time 不限时间 */
    fun getStatReport(start: String, end: String, allTime: Int,
                      cb: (StatReport?, String?) -> Unit) =
        post("getStatReport", mapOf("start" to start, "end" to end, "all_time" to allTime),
            StatReport::class.java, cb)

    /** 菜品列表：class_id 分类；status 状态；keyword 名称；page/size 分页 */
    fun getDishList(classId: Int, status: String, keyword: String,
                    page: Int, size: Int, cb: (DishListData?, String?) -> Unit) =
        post("getDishList", mapOf("class_id" to classId, "status" to status,
            "keyword" to keyword, "page" to page, "size" to size),
            DishListData::class.java, cb)

    /** 上传菜品图 */
    fun uploadDishImage(file: File, cb: (UploadResult?, String?) -> Unit) =
        postMultipart("uploadDishImage", file, "image/jpeg", UploadResult::class.java, cb)

    /** 新增/编辑菜品；picture 可空 */
    fun saveDish(id: Int, name: String, classId: Int, price: Any, brief: String,
                 status: String, picture: String? = null,
                 cb: (DishSaved?, String?) -> Unit) =
        post("saveDish", mapOf("id" to id, "name" to name, "class_id" to classId,
            "price" to price, "brief" to brief, "status" to status, "picture" to picture),
            DishSaved::class.java, cb)

    // ==== AI 辅助识别 ====

    /** 语音识别导入：上传 wav 录音，type 为导入类型 */
    fun importAsr(file: File, type: String, cb: (ImportData?, String?) -> Unit) =
        postMultipart("importAsr", file, "audio/wav", ImportData::class.java, cb,
            mapOf("type" to type))

    /** 文本识别导入：直接提交描述文本 */
    fun importText(type: String, text: String, cb: (ImportData?, String?) -> Unit) =
        post("importText", mapOf("type" to type, "text" to text), ImportData::class.java, cb)

    /** 批量新增菜品：所有菜归同一大类 class_id、同一状态 status */
    fun saveDishBatch(classId: Int, status: String, dishes: List<Map<String, Any?>>,
                      cb: (BatchSaved?, String?) -> Unit) =
        post("saveDishBatch", mapOf("class_id" to classId, "status" to status,
            "dishes" to dishes), BatchSaved::class.java, cb)

    /** 批量新增桌位 */
    fun saveTableBatch(tables: List<Map<String, Any?>>, cb: (BatchSaved?, String?) -> Unit) =
        post("saveTableBatch", mapOf("tables" to tables), BatchSaved::class.java, cb)

    /** 菜品大类列表 */
    fun classList(cb: (ClassListData?, String?) -> Unit) =
        post("classList", emptyMap(), ClassListData::class.java, cb)

    /** 新增/编辑菜品大类 */
    fun saveClass(id: Int, name: String, brief: String = "", status: Int = 2, cb: (ClassSaved?, String?) -> Unit) =
        post("saveClass", mapOf("id" to id, "name" to name, "brief" to brief, "status" to status),
            ClassSaved::class.java, cb)

    /** 删除菜品大类 */
    fun delClass(id: Int, cb: (ClassSaved?, String?) -> Unit) =
        post("delClass", mapOf("id" to id), ClassSaved::class.java, cb)

    /** 桌位管理列表 */
    fun tableAdmin(cb: (TableAdminData?, String?) -> Unit) =
        post("tableAdmin", emptyMap(), TableAdminData::class.java, cb)

    /** 新建桌位 */
    fun createTable(name: String, seatNum: Int, area: String, cb: (TableSaved?, String?) -> Unit) =
        post("createTable", mapOf("name" to name, "seat_num" to seatNum, "area" to area),
            TableSaved::class.java, cb)

    /** 删除桌位 */
    fun deleteTable(id: Int, cb: (TableSaved?, String?) -> Unit) =
        post("delTable", mapOf("id" to id), TableSaved::class.java, cb)

    /** 启用/停用桌位 */
    fun setTableEnable(id: Int, enable: Int, cb: (TableSaved?, String?) -> Unit) =
        post("setTableEnable", mapOf("id" to id, "enable" to enable), TableSaved::class.java, cb)

    // 规格/做法加价
    fun getSpecs(productId: Int, cb: (SpecData?, String?) -> Unit) =
        post("getSpecs", mapOf("productid" to productId), SpecData::class.java, cb)

    // 保存规格/做法：groups 为规格分组
    fun saveSpecs(productId: Int, groups: List<Map<String, Any?>>, cb: (JsonObject?, String?) -> Unit) =
        post("saveSpecs", mapOf("productid" to productId, "groups" to groups), JsonObject::class.java, cb)

    /**
     * status is passed through as a string, unchanged.
     */
    fun setDishStatus(id: Int, status: String, cb: (JsonObject?, String?) -> Unit) =
        post("setDishStatus", mapOf("id" to id, "status" to status), JsonObject::class.java, cb)

    /** 按手机号查询会员 */
    fun getMemberByPhone(phone: String, cb: (MemberInfo?, String?) -> Unit) =
        post("getMember", mapOf("phone" to phone), MemberWrap::class.java) { data, err ->
            cb(data?.member, err)
        }

    /** 会员列表（分页） */
    fun memberList(keyword: String, page: Int = 1, size: Int = 20,
                   cb: (MemberListData?, String?) -> Unit) =
        post("getMemberList", mapOf("keyword" to keyword, "page" to page, "size" to size),
            MemberListData::class.java, cb)

    /** 新增/更新会员 */
    fun saveMember(phone: String, name: String, sex: String, birthday: String, money: Double,
                   cb: (MemberInfo?, String?) -> Unit) =
        post("saveMember", mapOf("phone" to phone, "name" to name, "sex" to sex,
            "birthday" to birthday, "money" to money), MemberWrap::class.java) { data, err ->
            cb(data?.member, err)
        }

    /** 会员储值：channel 为储值渠道 */
    fun rechargeMember(userid: Int, money: Double, channel: String,
                       cb: (MemberRechargeResult?, String?) -> Unit) =
        post("rechargeMember", mapOf("userid" to userid, "money" to money, "channel" to channel),
            MemberRechargeResult::class.java, cb)

    /** 会员资金明细（分页） */
    fun memberDetail(userid: Int, page: Int = 1, size: Int = 20,
                     cb: (MemberDetailData?, String?) -> Unit) =
        post("getMemberDetail", mapOf("userid" to userid, "page" to page, "size" to size),
            MemberDetailData::class.java, cb)

    /** 储值方案列表 */
    fun rechargeRules(cb: (RechargeRuleData?, String?) -> Unit) =
        post("getRechargeRules", emptyMap(), RechargeRuleData::class.java, cb)

    /** 会员优惠券（分页）。
     *  @param userid 会员 id。page/size 分页。 */
    fun memberCoupon(userid: Int, page: Int = 1, size: Int = 20,
                     cb: (MemberCouponData?, String?) -> Unit) =
        post("getMemberCoupon", mapOf("userid" to userid, "page" to page, "size" to size),
            MemberCouponData::class.java, cb)

    /** 结账时使用会员优惠券。
     *  @param orderId 订单号；couponIds 已勾选的券 id 列表。
     *  cb 可省略。 */
    fun useMemberCoupon(orderId: Int, couponIds: List<Int>,
                        cb: (CouponUseResult?, String?) -> Unit = { _, _ -> }) =
        post("useMemberCoupon", mapOf("orderid" to orderId, "coupon_ids" to couponIds),
            CouponUseResult::class.java, cb)

    /** 会员优惠券使用结果：used=已使用张数。 */
    data class CouponUseResult(val used: Int = 0)

    /** 会员手机号校验：11 位大陆手机号（首位 1、次位 3-9）。*/
    fun validatePhone(raw: String): String? {
        // Surrounding whitespace is ignored, but inner characters are checked as they are.
        val p = raw.trim()
        if (p.isEmpty()) return "请输入会员手机号"
        // "+8613812345678" fails here because of the plus sign.
        if (p.any { !it.isDigit() }) return "手机号只能包含数字"
        // "1381234567" reports its length as 10.
        if (p.length != 11) return "手机号应为 11 位，当前 ${p.length} 位"
        // The prefix rule rejects "12812345678". isDigit accepts non-ASCII digits such as
        // full-width ones, but \d in this regex matches only ASCII digits, so those inputs also
        // end up here.
        if (!p.matches(Regex("^1[3-9]\\d{9}$"))) return "手机号格式不正确，请检查"
        return null
    }

    // ---- 打印机管理 ----
    fun printerList(cb: (PrinterListData?, String?) -> Unit) =
        post("printerList", emptyMap(), PrinterListData::class.java, cb)

    /**
     * The printer fields are nested under a single "printer" key. Some of their names are
     * camelCase (autoPrint, isDefault), unlike the snake_case keys used elsewhere.
     */
    fun printerSave(p: Printer, cb: (PrinterSaved?, String?) -> Unit) =
        post("printerSave", mapOf("printer" to mapOf(
            "id" to p.id, "name" to p.name, "usage" to p.usage, "conn" to p.conn,
            "address" to p.address, "port" to p.port, "paper" to p.paper,
            "copies" to p.copies, "autoPrint" to p.autoPrint, "classes" to p.classes,
            "dishes" to p.dishes, "enabled" to p.enabled, "isDefault" to p.isDefault)),
            PrinterSaved::class.java, cb)

    /**
     * Printer ids are strings here, unlike the integer ids used by the other resources.
     */
    fun printerDelete(id: String, cb: (JsonObject?, String?) -> Unit) =
        post("printerDelete", mapOf("id" to id), JsonObject::class.java, cb)

    /**
     * The whole list goes in one request, and each entry omits the id that printerSave sends.
     * Field names match printerSave otherwise.
     */
    fun printerSync(list: List<Printer>, cb: (PrinterSynced?, String?) -> Unit) {
        val arr = list.map { p -> mapOf(
            "name" to p.name, "usage" to p.usage, "conn" to p.conn, "address" to p.address,
            "port" to p.port, "paper" to p.paper, "copies" to p.copies, "autoPrint" to p.autoPrint,
            "classes" to p.classes, "dishes" to p.dishes, "enabled" to p.enabled, "isDefault" to p.isDefault) }
        // An empty list still sends "list" as an empty JSON array.
        post("printerSync", mapOf("list" to arr), PrinterSynced::class.java, cb)
    }

    // ---- 员工管理 ----
    fun staffList(cb: (StaffListData?, String?) -> Unit) =
        post("staffList", emptyMap(), StaffListData::class.java, cb)

    /**
     * The pwd argument is sent under the key "password".
     */
    fun saveStaff(id: Int, name: String, username: String, phone: String,
                  role: Int, status: Int, pwd: String,
                  cb: (StaffSaved?, String?) -> Unit) =
        post("saveStaff", mapOf("id" to id, "name" to name, "username" to username,
            "phone" to phone, "role" to role, "status" to status, "password" to pwd),
            StaffSaved::class.java, cb)

    /**
     * The deletion result is passed to the callback as raw JSON.
     */
    fun delStaff(id: Int, cb: (JsonObject?, String?) -> Unit) =
        post("delStaff", mapOf("id" to id), JsonObject::class.java, cb)

    /**
     * The reset result is parsed into StaffPwdReset.
     */
    fun resetStaffPwd(id: Int, cb: (StaffPwdReset?, String?) -> Unit) =
        post("resetStaffPwd", mapOf("id" to id), StaffPwdReset::class.java, cb)

    // ---- 店铺信息 ----
    fun shopInfo(cb: (ShopInfoData?, String?) -> Unit) =
        post("shopInfo", emptyMap(), ShopInfoData::class.java, cb)

    /**
     * tel is sent as "service_tel". A null logo is dropped from the body by exec, while an empty
     * string is sent as it is.
     */
    fun saveShopInfo(restId: Int, name: String, mode: Int, tel: String, logo: String? = null,
                     cb: (JsonObject?, String?) -> Unit) =
        post("saveShopInfo", mapOf("restid" to restId, "name" to name, "mode" to mode,
            "service_tel" to tel, "logo" to logo), JsonObject::class.java, cb)

    /**
     * Uses the same multipart path and image/jpeg type as uploadDishImage; only the method name
     * differs.
     */
    fun uploadShopLogo(file: File, cb: (UploadResult?, String?) -> Unit) =
        postMultipart("uploadShopLogo", file, "image/jpeg", UploadResult::class.java, cb)
}
