/*
 * Describes a product record whose snake_case JSON keys map to camelCase properties through Gson
 * SerializedName annotations. Flags such as isHot and soldOut are plain Ints, not Booleans. Since
 * all parameters have defaults, Kotlin also generates a no-argument constructor.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class Product(
    val id: Int = 0,
    @SerializedName("class_id") val classId: Int = 0,
    val name: String = "",
    val brief: String = "",
    val price: Double = 0.0,
    @SerializedName("market_price") val marketPrice: Double = 0.0,
    val remain: Int = 0,
    val picture: String = "",
    @SerializedName("img_url") val imgUrl: String = "",
    @SerializedName("is_hot") val isHot: Int = 0,
    @SerializedName("pos_mode") val posMode: Int = 0,
    @SerializedName("sold_out") val soldOut: Int = 0,
    @SerializedName("sold_today") val soldToday: Int = 0,
    @SerializedName("spec_groups") val specGroups: Int = 0,
)
