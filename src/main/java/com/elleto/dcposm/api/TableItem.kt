/*
 * Holds one table's live state as decoded from JSON by Gson, with snake_case keys mapped to Kotlin
 * names through SerializedName. Every field has a default, and only openTime may be null.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Flags such as hasItem, legacy and locked stay Int rather than Boolean, so their numeric values
 * pass through unchanged.
 */
data class TableItem(
    val id: Int = 0,
    val code: String = "",
    val name: String = "",
    val area: String = "",
    @SerializedName("seat_num") val seatNum: Int = 0,
    @SerializedName("seat_num_now") val seatNumNow: Int = 0,
    val status: Int = 1,
    @SerializedName("status_text") val statusText: String = "",
    val orderid: Int = 0,
    @SerializedName("has_item") val hasItem: Int = 0,
    @SerializedName("schedule_id") val scheduleId: Int = 0,
    @SerializedName("schedule_name") val scheduleName: String = "",
    @SerializedName("legacy") val legacy: Int = 0,
    @SerializedName("legacy_code") val legacyCode: String = "",
    @SerializedName("legacy_amount") val legacyAmount: Double = 0.0,
    val amount: Double = 0.0,
    @SerializedName("open_time") val openTime: String? = null,
    @SerializedName("open_minutes") val openMinutes: Int = 0,
    @SerializedName("duration_text") val durationText: String = "",
    @SerializedName("staff_name") val staffName: String = "",
    val locked: Int = 0,
    @SerializedName("lock_note") val lockNote: String = "",
    @SerializedName("lock_time") val lockTime: String = "",
    @SerializedName("lock_staff") val lockStaff: String = "",
) {
    /**
     * Only the exact value 1 counts as locked, so 0, 2 or any other number reads as unlocked.
     */
    val isLocked: Boolean get() = locked == 1
}
