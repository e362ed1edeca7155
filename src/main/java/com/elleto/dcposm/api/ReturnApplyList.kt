package com.elleto.dcposm.api

/** 退货申请列表 */
data class ReturnApplyList(
    val list: List<ReturnApply> = emptyList()
)
