package com.elleto.dcposm.api

/** 会员优惠券列表返回的 data 段 */
data class MemberCouponData(
    val list: List<MemberCoupon> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val size: Int = 20,
    val valid: Int = 0                  // 可用张数
)
