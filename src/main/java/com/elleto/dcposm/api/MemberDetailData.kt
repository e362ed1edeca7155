package com.elleto.dcposm.api

/** 会员详情返回的 data 段 */
data class MemberDetailData(
    val member: MemberInfo? = null,
    val list: List<MemberLog> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val size: Int = 20
)
