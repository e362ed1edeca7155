/*
 * Describes one imported entry; Gson fills seatNum from the JSON key seat_num.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class ImportRow(
    val name: String = "",
    val price: Double = 0.0,
    val brief: String = "",
    val area: String = "",
    @SerializedName("seat_num") val seatNum: Int = 0
)
