/*
 * Holds one member coupon mapped by Gson from snake_case JSON keys, with defaults filling absent
 * fields, and derives display text from it. faceText falls back to the coupon name when
 * productName is empty. expireText keeps only the first ten characters of expireTime, and any
 * shorter value, including the empty default, shows 永久有效.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/** 会员某张优惠券 */
data class MemberCoupon(
    val id: Int = 0,
    @SerializedName("coupon_id") val couponId: Int = 0,
    val name: String = "",
    val type: Int = 1,
    @SerializedName("type_text") val typeText: String = "",
    @SerializedName("product_id") val productId: Int = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("free_num") val freeNum: Int = 1,
    val source: String = "",
    val status: Int = 0,
    @SerializedName("status_text") val statusText: String = "",
    val usable: Int = 0,
    @SerializedName("get_time") val getTime: String = "",
    @SerializedName("expire_time") val expireTime: String = "",
    @SerializedName("use_orderid") val useOrderid: Int = 0,
    @SerializedName("use_time") val useTime: String = ""
) {
    /** 券面显示："免 1 份 卤肉饭"，无商品名时用券名 */
    val faceText: String get() = "免 ${freeNum} 份 ${productName.ifEmpty { name }}"
    /** 到期文案："至 2025-07-01" / "永久有效" */
    val expireText: String
        get() = if (expireTime.length >= 10) "至 ${expireTime.substring(0, 10)}" else "永久有效"
    /**
     * True only when usable is exactly 1, so the default 0 and any other code count as not usable.
     */
    val isUsable: Boolean get() = usable == 1
}
