package com.elleto.dcposm.api

/** Convenience list of sample members for the demo. */
object DemoMembers {
    /**
     * Fixed sample members for the demo; balances include zero to cover the empty case.
     */
    val all: List<MemberInfo> = listOf(
        MemberInfo(phone = "13800138000", name = "庞志辉", level = "金卡", balance = 3268.5),
        MemberInfo(phone = "13901234567", name = "李婉清", level = "银卡", balance = 0.0),
        MemberInfo(phone = "18611112222", name = "王建国", level = "普通", balance = 128.0),
    )
}
