/*
 * Holds table rows and area names; hasEnable, read from has_enable, defaults to 1.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class TableAdminData(val list: List<TableRow> = emptyList(), val areas: List<String> = emptyList(), @SerializedName("has_enable") val hasEnable: Int = 1)
