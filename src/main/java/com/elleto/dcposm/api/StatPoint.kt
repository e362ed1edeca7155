/*
 * One labelled data point holding an amount and a count.
 */
package com.elleto.dcposm.api

data class StatPoint(
    val label: String = "",
    val amount: Double = 0.0,
    val count: Int = 0,
)
