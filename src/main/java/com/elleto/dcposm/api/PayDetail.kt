/*
 * Holds one payment record; the annotations map snake_case JSON keys onto camelCase properties.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class PayDetail(
    val method: String = "",
    @SerializedName("method_text") val methodText: String = "",
    val amount: Double = 0.0,
    @SerializedName("create_time") val createTime: String = "",
)
