package com.elleto.dcposm.api

/** 统计报表 */
data class StatReport(
    val start: String = "", val end: String = "", val all: Int = 0,
    val sum: StatSum = StatSum(), val pays: List<StatPay> = emptyList(),
    val trend: StatTrend = StatTrend(), val items: List<StatItem> = emptyList(),
    val staff: List<StatStaff> = emptyList()
)
