package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

// ================================================================
// DTO - 订单详情
// ================================================================
data class OrderDetail(
    val orderid: Int = 0,
    val version: Int = 0,
    val code: String = "",
    val tableid: Int = 0,
    @SerializedName("table_code")
    val tableCode: String = "",
    @SerializedName("table_name")
    val tableName: String = "",
    val area: String = "",
    @SerializedName("seat_num")
    val seatNum: Int = 0,                 // 餐位数

    val status: Int = 0,
    @SerializedName("status_text")
    val statusText: String = "",
    @SerializedName("pay_status")
    val payStatus: Int = 0,
    @SerializedName("need_pay")
    val needPay: Int = 0,
    @SerializedName("pay_method")
    val payMethod: String = "",
    @SerializedName("pay_method_text")
    val payMethodText: String = "",
    @SerializedName("notify_time")
    val notifyTime: String = "",

    // === 退款相关 ===
    @SerializedName("pay_amount")
    val payAmount: Double = 0.0,
    @SerializedName("refund_amount")
    val refundAmount: Double = 0.0,
    @SerializedName("refund_status")
    val refundStatus: Int = 0,
    @SerializedName("refund_time")
    val refundTime: String = "",
    @SerializedName("refund_remain")
    val refundRemain: Double = 0.0,

    val mode: Int = 1,
    @SerializedName("pick_no")
    val pickNo: String = "",
    @SerializedName("staff_name")
    val staffName: String = "",

    // === 费用 ===
    @SerializedName("food_total")
    val foodTotal: Double = 0.0,
    @SerializedName("seat_fee")
    val seatFee: Double = 0.0,
    val discount: Double = 0.0,
    val total: Double = 0.0,
    @SerializedName("item_count")
    val itemCount: Int = 0,
    val remark: String = "",
    @SerializedName("open_minutes")
    val openMinutes: Int = 0,
    @SerializedName("duration_text")
    val durationText: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("pay_time")
    val payTime: String? = null,

    // === 支付明细 ===
    @SerializedName("pay_details")
    val payDetails: List<PayDetail> = emptyList(),

    // === 点菜明细 ===
    val items: List<OrderItem> = emptyList(),

    // === 加菜记录 ===
    @SerializedName("added_items")
    val addedItems: List<AddedItem> = emptyList()
)
