/*
 * Gson-mapped object holding only an id, which reads as 0 when absent.
 */
package com.elleto.dcposm.api

data class ScheduleSaved(
    val id: Int = 0
)
