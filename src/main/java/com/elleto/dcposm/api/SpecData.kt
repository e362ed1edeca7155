/*
 * Lists the SpecGroup entries for one productid; groups defaults to an empty list.
 */
package com.elleto.dcposm.api

data class SpecData(val productid: Int = 0, val groups: List<SpecGroup> = listOf())
