package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/** 退货申请返回的申请 id。 */
data class ApplyIdResult(@SerializedName("apply_id") val applyId: Int = 0)
