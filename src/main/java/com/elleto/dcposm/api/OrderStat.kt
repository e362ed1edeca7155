/*
 * Holds an order count and amount, both zero unless given.
 */
package com.elleto.dcposm.api

data class OrderStat(val count: Int = 0, val amount: Double = 0.0)
