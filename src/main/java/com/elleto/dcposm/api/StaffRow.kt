/*
 * One staff record, mapping snake_case JSON keys onto camelCase properties through Gson's
 * SerializedName.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * canRefund and isSelf are integer flags, and role and status default to 1 while other numbers
 * default to 0.
 */
data class StaffRow(
    val id: Int = 0,
    val name: String = "",
    val username: String = "",
    val phone: String = "",
    val role: Int = 1,
    @SerializedName("role_text") val roleText: String = "",
    @SerializedName("can_refund") val canRefund: Int = 0,
    val status: Int = 1,
    @SerializedName("status_text") val statusText: String = "",
    @SerializedName("last_login_time") val lastLoginTime: String = "",
    @SerializedName("is_self") val isSelf: Int = 0,
)
