/*
 * Holds one staff entry's count and amount, defaulting to zero.
 */
package com.elleto.dcposm.api

data class StatStaff(val name: String = "", val count: Int = 0, val amount: Double = 0.0)
