/*
 * Summarizes a batch save with counts, area names and per-entry failures.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key failed_list into failedList, and lists default to empty.
 */
data class BatchSaved(
    val created: Int = 0,
    val failed: Int = 0,
    val skipped: Int = 0,
    val areas: List<String> = emptyList(),
    @SerializedName("failed_list") val failedList: List<BatchFailed> = emptyList()
)
