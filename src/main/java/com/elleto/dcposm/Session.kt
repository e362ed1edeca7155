/*
 * Session keeps the in-memory state of the current order, the selected table, the payment and
 * customer fields, and the active schedule. resolveSchedule fetches schedule data through
 * Api.getSchedule on its first call or when forced, and applySchedule turns that data into
 * scheduleId, scheduleName and scheduleText. The scheduleReady flag then lets later calls reuse
 * the cache until clearAll or invalidateSchedule clears it. clearAll also runs clearOrder, so
 * leaving the order screen resets the order and the table together.
 */
@file:JvmName("SessionKt")

package com.elleto.dcposm

import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.api.ScheduleData
import com.elleto.dcposm.api.ScheduleItem

/**
 * 会话单例 —— 桌台、点单、当前班次的缓存。
 * 纯内存，进程被回收会丢。
 */
object Session {
    /** 当前正在编辑的订单（新开或已加载）；null = 未点单 */
    var order: OrderDetail? = null

    /** 当前选中的桌台 id（0 = 未选桌） */
    var selectedTableId: Int = 0

    /** 支付方式（默认 cash） */
    var payMethod: String = "cash"

    /** 顾客姓名 */
    var customName: String = ""

    // ===== 当前班次 =====
    /** 当前生效的班次 id（由 applySchedule 算出；<=0 视作全部班次） */
    var scheduleId: Int = 0
    var scheduleName: String = ""
    var scheduleText: String = "" // 班次时间文本

    /** 当前班次分类 id（clearAll 时归零）。 */
    var currentClassId: Int = 0

    /** 班次定义列表，由 applySchedule 从班次数据刷新。 */
    var scheduleList: List<ScheduleItem> = emptyList()

    /** 最近一次班次数据给出的当前班次 id（0=未知）。 */
    var scheduleCurrentId: Int = 0

    /** 最近一次班次数据给出的默认班次 id（0=无）。 */
    var scheduleDefaultId: Int = 0

    /** 班次已解析；为 true 时 resolveSchedule() 不强制就直接用缓存。 */
    private var scheduleReady = false

    fun clearAll() {
        clearOrder()
        // Clearing the flag means the next resolveSchedule call fetches the schedule again.
        scheduleReady = false
        // 退出点单回到主页：清掉班次、支付方式、顾客姓名，与 selectedTableId 一起
        // 让进下一个表单是干净状态
        currentClassId = 0
        payMethod = "cash"
        customName = ""
        Prefs.clearTable()
    }

    // ===== 便利访问 =====
    fun items(): List<OrderItem> = order?.items ?: emptyList()
    /**
     * Falls back to summing item quantities, so quantities 2 and 3 give 5.
     */
    fun itemCount(): Int = order?.itemCount ?: items().sumOf { it.quantity }
    fun total(): Double = order?.total ?: 0.0

    /** 某商品在当前订单里的总数量 */
    fun qtyOf(productId: Int) = items().filter { it.productid == productId }.sumOf { it.quantity }
    /**
     * Resetting selectedTableId here means clearAll doesn't have to reset it again.
     */
    fun clearOrder() {
        order = null
        selectedTableId = 0
    }

    /**
     * 保证 scheduleId 已解析，再回调 cb(scheduleId)。
     * 已解析且不强制 → 直接回调；否则拉取班次数据、刷新缓存后回调。
     */
    fun resolveSchedule(force: Boolean = false, cb: (Int) -> Unit) {
        if (scheduleReady && !force) { cb(scheduleId); return }
        // The error argument is ignored, so a failed fetch still marks the schedule ready and
        // reuses the previous list and ids.
        Api.getSchedule { data, _ ->
            applySchedule(data)
            scheduleReady = true
            cb(scheduleId)
        }
    }

    /** 用班次数据刷新 scheduleList / scheduleCurrentId / scheduleDefaultId，
     *  再算出 scheduleId 以及对应的班次名、时间文本。
     *  - 手动：用设置里选的班次；
     *  - 自动：当前班次，取不到退默认班次。 */
    fun applySchedule(data: ScheduleData?) {
        if (data != null) {
            scheduleList = data.list
            scheduleCurrentId = data.currentId
            scheduleDefaultId = data.defaultId
        }
        // In auto mode with currentId 0 and defaultId 4 this gives 4, and with currentId 3 it
        // gives 3.
        scheduleId = if (!Prefs.scheduleAuto) Prefs.scheduleId else {
            scheduleCurrentId.takeIf { it > 0 } ?: scheduleDefaultId
        }
        // If no list entry matches, name and text become empty and scheduleLabel shows "当前班次".
        val item = scheduleList.firstOrNull { it.id == scheduleId }
        scheduleName = item?.name ?: ""
        scheduleText = item?.text ?: ""
    }

    /** 当前班次显示文本（班次名 + 时间文本）。 */
    fun scheduleLabel(): String {
        // An id of 0 or below means no single schedule is chosen, so the label shows all
        // schedules.
        if (scheduleId <= 0) return "全部班次"
        val name = scheduleName.ifEmpty { "当前班次" }
        return if (scheduleText.isNotEmpty()) "$name $scheduleText" else name
    }

    fun invalidateSchedule() {
        scheduleReady = false
    }
}

/** 这个商品是否能卖（soldOut==0）。 */
fun Product.canSell(): Boolean = soldOut == 0

/** 结算/挂单可点亮：存在(order_id>0) 且 非作废(status!=9) 且 未付(pay_status==0)。 */
fun OrderDetail.isLive(): Boolean = orderid > 0 && status != 9 && payStatus == 0
