/*
 * Gson-mapped schedule items plus current and default ids; absent keys keep the defaults below.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class ScheduleData(
    val list: List<ScheduleItem> = emptyList(),
    @SerializedName("current_id") val currentId: Int = 0,
    @SerializedName("default_id") val defaultId: Int = 0,
    val day: Int = 0
)
