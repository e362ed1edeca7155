/*
 * Describes one refund entry, with Gson mapping snake_case keys like staff_name and create_time.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other numeric defaults, status is 1 when absent.
 */
data class RefundRow(
    @SerializedName("refund_no") val refundNo: String = "",
    val amount: Double = 0.0,
    val channel: String = "",
    val status: Int = 1,
    val reason: String = "",
    @SerializedName("staff_name") val staffName: String = "",
    @SerializedName("create_time") val createTime: String = ""
)
