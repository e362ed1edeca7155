/*
 * Holds one order summary decoded by Gson with snake_case keys mapped to properties: amounts are
 * Doubles, counts and submitted are Ints, and createTime stays a raw string.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class FastOrderRow(
    val orderid: Int = 0,
    val code: String = "",
    @SerializedName("pick_no") val pickNo: String = "",
    val total: Double = 0.0,
    @SerializedName("food_total") val foodTotal: Double = 0.0,
    @SerializedName("item_count") val itemCount: Int = 0,
    @SerializedName("staff_name") val staffName: String = "",
    val submitted: Int = 0,
    @SerializedName("create_time") val createTime: String = ""
)
