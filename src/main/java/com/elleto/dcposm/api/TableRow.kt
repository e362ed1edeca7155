/*
 * Describes one table row decoded by Gson, giving its setup fields plus a summary of any open
 * order, with snake_case keys mapped through SerializedName and every field defaulted.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class TableRow(
    val id: Int = 0,
    val code: String = "",
    val name: String = "",
    val area: String = "",
    @SerializedName("seat_num") val seatNum: Int = 0,
    val status: Int = 1,
    @SerializedName("status_text") val statusText: String = "",
    val enable: Int = 1,
    @SerializedName("has_open_order") val hasOpenOrder: Int = 0,
    @SerializedName("open_orderid") val openOrderId: Int = 0,
    @SerializedName("open_code") val openCode: String = "",
    @SerializedName("open_amount") val openAmount: Double = 0.0,
)
