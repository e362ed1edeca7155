/*
 * Carries a statistics summary whose snake_case JSON keys Gson maps onto camelCase properties
 * through SerializedName.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to zero, so StatSum() is an all-zero summary.
 */
data class StatSum(
    @SerializedName("order_count") val orderCount: Int = 0,
    @SerializedName("paid_count") val paidCount: Int = 0,
    @SerializedName("unpaid_count") val unpaidCount: Int = 0,
    @SerializedName("canceled_count") val canceledCount: Int = 0,
    val amount: Double = 0.0,
    val should: Double = 0.0,
    val discount: Double = 0.0,
    @SerializedName("item_count") val itemCount: Int = 0,
    val avg: Double = 0.0,
    @SerializedName("pay_total") val payTotal: Double = 0.0
)
