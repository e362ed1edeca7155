/*
 * Pairs a class id and name with a count, and Gson maps the class_id and class_name keys.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class ClassItem(
    @SerializedName("class_id") val classId: Int = 0,
    @SerializedName("class_name") val className: String = "",
    val count: Int = 0
)
