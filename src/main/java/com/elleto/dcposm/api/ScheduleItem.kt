/*
 * One schedule entry read by Gson, with snake_case keys mapped to camelCase properties.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys keep these blank or zero defaults.
 */
data class ScheduleItem(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("start_time") val startTime: String = "",
    @SerializedName("end_time") val endTime: String = "",
    val text: String = "",
    @SerializedName("cross_day") val crossDay: Int = 0,
    val color: String = "",
    @SerializedName("is_default") val isDefault: Int = 0
)
