/*
 * Shop details decoded by Gson; only restId and serviceTel rename their JSON keys.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class ShopInfoData(
    @SerializedName("rest_id") val restId: Int = 0,
    val name: String = "",
    val mode: Int = 1,
    val logo: String = "",
    @SerializedName("service_tel") val serviceTel: String = ""
)
