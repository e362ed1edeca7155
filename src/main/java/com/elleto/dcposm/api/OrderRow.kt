package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/** 订单列表行。 */
data class OrderRow(
    val orderid: Int = 0,
    val code: String = "",
    @SerializedName("table_code") val tableCode: String = "",
    @SerializedName("table_name") val tableName: String = "",
    val area: String = "",
    @SerializedName("seat_num") val seatNum: Int = 0,
    val total: Double = 0.0,
    @SerializedName("item_count") val itemCount: Int = 0,
    val status: Int = 0,
    @SerializedName("status_text") val statusText: String = "",
    @SerializedName("pay_status") val payStatus: Int = 0,
    @SerializedName("need_pay") val needPay: Int = 0,
    val mode: Int = 1,
    @SerializedName("pick_no") val pickNo: String = "",
    @SerializedName("staff_name") val staffName: String = "",
    @SerializedName("create_time") val createTime: String = "",
    @SerializedName("pay_time") val payTime: String? = null,
    @SerializedName("pay_method") val payMethod: String = "",
    @SerializedName("pay_method_text") val payMethodText: String = "",
    @SerializedName("refund_amount") val refundAmount: Double = 0.0,
)
