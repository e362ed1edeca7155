/*
 * Schedule row read by Gson, holding ScheduleItem's fields except color, plus weeks, status, mode,
 * sort, order and remark.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Only status defaults to 1, so a row whose JSON lacks it reads as 1, not 0.
 */
data class ScheduleRow(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("start_time") val startTime: String = "",
    @SerializedName("end_time") val endTime: String = "",
    val text: String = "",
    @SerializedName("cross_day") val crossDay: Int = 0,
    val weeks: String = "",
    @SerializedName("week_text") val weekText: String = "",
    val status: Int = 1,
    @SerializedName("is_default") val isDefault: Int = 0,
    @SerializedName("pos_mode") val posMode: Int = 0,
    val sort: Int = 0,
    @SerializedName("order_num") val orderNum: Int = 0,
    val remark: String = ""
)
