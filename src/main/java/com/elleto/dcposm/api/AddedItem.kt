package com.elleto.dcposm.api

/** 下单接口返回的追加项；toItem() 转成 OrderItem 以便展示。 */
data class AddedItem(
    val id: Int = 0,
    val productid: Int = 0,
    val name: String = "",
    val price: Double = 0.0,
    val quantity: Int = 0,
    val options: String = "",
    val note: String = ""
) {
    /**
     * quantity is copied, and subtotal is computed locally, for example 12.5 × 2 = 25.0.
     */
    fun toItem(): OrderItem = OrderItem(
        id = id, productid = productid, name = name,
        price = price, quantity = quantity,
        options = options, note = note, subtotal = price * quantity
    )
}
