/*
 * Gson-mapped list of schedule rows plus the current and default ids.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class ScheduleListData(
    val list: List<ScheduleRow> = emptyList(),
    @SerializedName("current_id") val currentId: Int = 0,
    @SerializedName("default_id") val defaultId: Int = 0
)
