/*
 * Holds a payment outcome: order id, total, amount paid, change, method and time.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Each field has a default, and annotations map the snake_case JSON keys.
 */
data class PayResult(
    val orderid: Int = 0,
    val total: Double = 0.0,
    @SerializedName("pay_amount") val payAmount: Double = 0.0,
    val change: Double = 0.0,
    @SerializedName("pay_method") val payMethod: String = "",
    @SerializedName("pay_time") val payTime: String = "",
)
