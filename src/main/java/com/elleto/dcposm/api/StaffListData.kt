/*
 * Staff list payload with staff rows, a self id and role options.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class StaffListData(
    val list: List<StaffRow> = emptyList(),
    @SerializedName("self_id") val selfId: Int = 0,
    val roles: List<StaffRoleOption> = emptyList(),
)
