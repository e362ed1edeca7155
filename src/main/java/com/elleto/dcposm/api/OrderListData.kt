/*
 * Holds one page of OrderRow results with paging counters, start and end strings, and an OrderStat
 * summary.
 */
package com.elleto.dcposm.api

data class OrderListData(
    val list: List<OrderRow> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val size: Int = 20,
    val pages: Int = 1,
    val start: String = "",
    val end: String = "",
    val stat: OrderStat = OrderStat(),
)
