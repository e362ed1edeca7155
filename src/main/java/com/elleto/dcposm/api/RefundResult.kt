/*
 * Holds one refund response for Gson, where annotated properties such as refundNo read snake_case
 * JSON keys like refund_no.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an absent key yields an empty string or zero.
 */
data class RefundResult(
    @SerializedName("refund_no") val refundNo: String = "",
    val amount: Double = 0.0,
    val channel: String = "",
    @SerializedName("channel_text") val channelText: String = "",
    @SerializedName("refund_amount") val refundAmount: Double = 0.0,
    @SerializedName("refund_status") val refundStatus: Int = 0,
    val remain: Double = 0.0
)
