/*
 * Wraps FastOrderRow entries, and an absent list key yields an empty list.
 */
package com.elleto.dcposm.api

data class FastOrderListData(
    val list: List<FastOrderRow> = emptyList()
)
