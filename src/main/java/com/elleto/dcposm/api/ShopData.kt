/*
 * Holds staff, role, shop and rest fields decoded from JSON by Gson; SerializedName maps the
 * snake_case keys, while role, rests and today use their own names.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys leave 0, empty text, posMode 1, or null rests and
 * today.
 */
data class ShopData(
    @SerializedName("staff_id") val staffId: Int = 0,
    @SerializedName("staff_name") val staffName: String = "",
    val role: Int = 0,
    @SerializedName("role_name") val roleName: String = "",
    @SerializedName("can_refund") val canRefund: Int = 0,
    @SerializedName("shop_name") val shopName: String = "",
    @SerializedName("rest_id") val restId: Int = 0,
    @SerializedName("rest_name") val restName: String = "",
    @SerializedName("pos_mode") val posMode: Int = 1,
    val rests: List<RestItem>? = null,
    val today: TodayStat? = null
)
