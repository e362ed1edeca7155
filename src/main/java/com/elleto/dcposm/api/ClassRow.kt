/*
 * One class row with id, name, brief, sort, status and its text, posMode and count.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * status defaults to 2 and the other numbers to 0, while snake_case keys map through
 * SerializedName.
 */
data class ClassRow(
    @SerializedName("class_id") val classId: Int = 0,
    @SerializedName("class_name") val className: String = "",
    val brief: String = "",
    val sort: Int = 0,
    val status: Int = 2,
    @SerializedName("status_text") val statusText: String = "",
    @SerializedName("pos_mode") val posMode: Int = 0,
    val count: Int = 0
)
