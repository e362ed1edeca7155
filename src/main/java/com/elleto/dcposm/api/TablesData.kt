/*
 * Holds one tables response parsed by Gson: table items, status counts, area names and lock notes,
 * with snake_case JSON keys mapped through @SerializedName.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class TablesData(
    val list: List<TableItem> = emptyList(),
    val stat: TableStat = TableStat(),
    val areas: List<String> = emptyList(),
    @SerializedName("schedule_id") val scheduleId: Int = 0,
    @SerializedName("legacy_count") val legacyCount: Int = 0,
    @SerializedName("lock_notes") val lockNotes: List<String> = emptyList(),
)
