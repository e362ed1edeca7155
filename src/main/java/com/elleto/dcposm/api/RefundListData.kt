/*
 * Wraps a list of RefundRow items, which is empty when not supplied.
 */
package com.elleto.dcposm.api

data class RefundListData(val list: List<RefundRow> = emptyList())
