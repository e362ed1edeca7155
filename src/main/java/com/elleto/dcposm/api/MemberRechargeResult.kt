/*
 * The result of a member recharge: balance before and after, money paid, gift amount, coupons and
 * rule text.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * The snake_case JSON keys map through SerializedName.
 */
data class MemberRechargeResult(
    val userid: Int = 0,
    val before: Double = 0.0,
    val after: Double = 0.0,
    val channel: String = "",
    val money: Double = 0.0,
    @SerializedName("gift_amount") val giftAmount: Double = 0.0,
    val coupons: List<MemberCoupon> = emptyList(),
    @SerializedName("rule_text") val ruleText: String = "",
)
