/*
 * Holds a shop switch result, with Gson mapping snake_case keys; posMode defaults to 1.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class SwitchShopData(
    @SerializedName("rest_id") val restId: Int = 0,
    @SerializedName("rest_name") val restName: String = "",
    @SerializedName("pos_mode") val posMode: Int = 1
)
