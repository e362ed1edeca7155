/*
 * Holds one page of member results; by default it is an empty first page of twenty.
 */
package com.elleto.dcposm.api

data class MemberListData(
    val list: List<MemberInfo> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val size: Int = 20,
)
