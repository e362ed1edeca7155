/*
 * Holds one dish record read from JSON by Gson, where SerializedName maps the snake_case keys onto
 * camelCase properties.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and any key missing
 * from the JSON keeps the default shown here.
 */
data class DishRow(
    val id: Int = 0,
    @SerializedName("class_id") val classId: Int = 0,
    @SerializedName("class_name") val className: String = "",
    val name: String = "",
    val brief: String = "",
    val price: Double = 0.0,
    val unit: String = "份",
    val picture: String = "",
    @SerializedName("img_url") val imgUrl: String = "",
    val status: String = "on",
    @SerializedName("status_text") val statusText: String = "在售",
    @SerializedName("sold_today") val soldToday: Int = 0,
    @SerializedName("pos_mode") val posMode: Int = 0,
    @SerializedName("is_hot") val isHot: Int = 0,
    @SerializedName("spec_groups") val specGroups: Int = 0,
    @SerializedName("spec_text") val specText: String = ""
)
