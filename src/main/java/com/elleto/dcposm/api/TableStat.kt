package com.elleto.dcposm.api

/**
 * Counts of tables by state. Every field defaults to zero, so a response missing a count reads as
 * none rather than failing.
 */
data class TableStat(
    val total: Int = 0,
    val idle: Int = 0,       // 空闲
    val dining: Int = 0,     // 就餐中
    val waitpay: Int = 0,    // 待支付
    val locked: Int = 0,     // 已锁定
)
