package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

// 退菜申请模型
data class ReturnApply(
    val id: Int = 0,
    val orderid: Int = 0,
    @SerializedName("order_code") val orderCode: String = "",
    @SerializedName("table_name") val tableName: String = "",
    val itemid: Int = 0,
    val productid: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    val options: String = "",
    val price: Double = 0.0,
    val quantity: Int = 0,
    val amount: Double = 0.0,
    val reason: String = "",
    @SerializedName("apply_staff_name") val applyStaffName: String = "",
    val status: Int = 0,
    @SerializedName("status_text") val statusText: String = "",
    @SerializedName("audit_staff_name") val auditStaffName: String = "",
    @SerializedName("audit_note") val auditNote: String = "",
    @SerializedName("create_time") val createTime: String = ""
) { val pending: Boolean get() = status == 0 }
