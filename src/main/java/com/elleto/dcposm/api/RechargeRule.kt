/*
 * Describes a recharge rule with Gson-mapped keys and derives two display values from its gift
 * fields, using the same two tests, so giftText is empty exactly when hasGift is false.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class RechargeRule(
    val id: Int = 0,
    val amount: Double = 0.0,
    @SerializedName("gift_amount") val giftAmount: Double = 0.0,
    @SerializedName("coupon_id") val couponId: Int = 0,
    @SerializedName("coupon_name") val couponName: String = "",
    @SerializedName("coupon_num") val couponNum: Int = 0,
) {
    /**
     * The 0.001 threshold treats tiny floating-point amounts as no cash gift.
     */
    val hasGift: Boolean get() = giftAmount > 0.001 || (couponNum > 0 && couponName.isNotEmpty())

    /** "送 ¥20.00 + 满100减10 ×1" */
    val giftText: String get() {
        val parts = mutableListOf<String>()
        if (giftAmount > 0.001) parts += "送 ¥${"%.2f".format(giftAmount)}"
        // A coupon counts only with a positive count and a non-empty name; couponNum 1 adds just
        // the name, while couponNum 3 adds " ×3".
        if (couponNum > 0 && couponName.isNotEmpty()) parts += couponName + if (couponNum > 1) " ×$couponNum" else ""
        return parts.joinToString(" + ")
    }
}
