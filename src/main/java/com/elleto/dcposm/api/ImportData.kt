/*
 * Groups imported rows with an accompanying text, type label and count.
 */
package com.elleto.dcposm.api

data class ImportData(
    val items: List<ImportRow> = emptyList(),
    val text: String = "",
    val type: String = "",
    val count: Int = 0
)
