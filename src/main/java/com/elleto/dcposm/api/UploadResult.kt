/*
 * Holds an upload result: url, picture, width, height and size, plus the src_width, src_height and
 * src_size keys kept in separate fields.
 */
package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

data class UploadResult(
    val url: String = "",
    val picture: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0,
    @SerializedName("src_width") val srcWidth: Int = 0,
    @SerializedName("src_height") val srcHeight: Int = 0,
    @SerializedName("src_size") val srcSize: Long = 0,
)
