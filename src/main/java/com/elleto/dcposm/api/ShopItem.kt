/*
 * Decoded entry tying a staff id to a company and shop; its JSON key companyid has no underscore.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class ShopItem(
    @SerializedName("staff_id") val staffId: Int = 0,
    @SerializedName("companyid") val companyId: Int = 0,
    @SerializedName("shop_name") val shopName: String = "",
    @SerializedName("pos_mode") val posMode: Int = 1
)
