/*
 * Pairs a table id with its enable flag, which defaults to 1.
 */
package com.elleto.dcposm.api

data class TableSaved(
    val id: Int = 0,
    val enable: Int = 1,
)
