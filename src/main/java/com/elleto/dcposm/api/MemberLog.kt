/*
 * One member balance log entry; any field missing from the JSON keeps its default.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class MemberLog(
    val id: Int = 0,
    val exchange: Double = 0.0,
    val remain: Double = 0.0,
    val type: String = "add",
    val brief: String = "",
    @SerializedName("create_time") val createTime: String = "",
) {
    /**
     * Only the exact value "add" counts as an addition; any other type, blank included, gives
     * false.
     */
    val isAdd get() = type == "add"
}
