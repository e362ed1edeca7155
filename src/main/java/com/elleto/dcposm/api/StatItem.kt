/*
 * One statistics entry with a name, quantity, amount and percent.
 */
package com.elleto.dcposm.api

data class StatItem(
    val name: String = "",
    val quantity: Int = 0,
    val amount: Double = 0.0,
    val percent: Double = 0.0,
)
