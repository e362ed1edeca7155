/*
 * Wraps a list of payment ways with an integer owner flag.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class PayWayData(
    val list: List<PayWayItem> = emptyList(),
    @SerializedName("is_owner") val isOwner: Int = 0,
)
