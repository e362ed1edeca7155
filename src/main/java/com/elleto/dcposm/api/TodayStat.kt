/*
 * Holds today's order count, paid count and amount, read from snake_case JSON keys.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class TodayStat(
    @SerializedName("order_count") val orderCount: Int = 0,
    @SerializedName("paid_count") val paidCount: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
)
