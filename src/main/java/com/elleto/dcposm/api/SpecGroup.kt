/*
 * One named group of SpecValue entries with a sort integer; values defaults to empty.
 */
package com.elleto.dcposm.api

data class SpecGroup(
    val name: String = "",
    val sort: Int = 0,
    val values: List<SpecValue> = listOf()
)
