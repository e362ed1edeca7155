/*
 * Payment statistic holding a name, amount, count and percent values.
 */
package com.elleto.dcposm.api

data class StatPay(
    val name: String = "",
    val amount: Double = 0.0,
    val count: Int = 0,
    val percent: Double = 0.0,
)
