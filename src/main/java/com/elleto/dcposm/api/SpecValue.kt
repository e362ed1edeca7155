/*
 * One spec value with an id, a name, a Double price and an Int default field.
 */
package com.elleto.dcposm.api

data class SpecValue(
    val id: Int = 0,
    val name: String = "",
    val price: Double = 0.0,
    val default: Int = 0
)
