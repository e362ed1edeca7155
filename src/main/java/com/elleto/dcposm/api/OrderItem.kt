package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/** 订单明细行。 */
data class OrderItem(
    val id: Int = 0,
    val productid: Int = 0,
    val name: String = "",
    val picture: String = "",
    @SerializedName("img_url") val imgUrl: String = "",
    val price: Double = 0.0,
    val quantity: Int = 0,
    /** 已下单数量。 */
    val ordered: Int = 0,
    val options: String = "",
    val note: String = "",
    val subtotal: Double = 0.0,
) {
    /** 新增数量 = quantity − ordered，不小于 0。 */
    val addedQty: Int get() = (quantity - ordered).coerceAtLeast(0)
}
