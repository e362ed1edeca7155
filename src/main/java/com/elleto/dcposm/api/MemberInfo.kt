package com.elleto.dcposm.api

import com.google.gson.annotations.SerializedName

/**
 * 会员中心模型。
 */
data class MemberInfo(
    val userid: Int = 0,
    val phone: String = "",            // 手机号
    val name: String = "",             // 会员姓名
    val level: String = "普通",        // 会员等级:普通/银卡/金卡
    val balance: Double = 0.0,         // 会员余额
    val points: Int = 0,               // 剩余积分
    val total: Double = 0.0,           // 累计消费额
    val discount: String = "",         // 等级折扣文案(如 "9折"/"无折扣")
    val account: Int = 0,
    val coupons: Int = 0,              // 可用优惠券数量
    @SerializedName("create_time") val createTime: String = ""
) {
    /** 脱敏手机号:11 位时保留前三位和后四位 */
    val maskedPhone: String
        get() = if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

    /** 头像占位文字:优先取姓名首字,否则取"会" */
    val avatarText: String
        get() = if (name.isEmpty()) "会" else name.substring(0, 1)

    /** 供头像/徽章着色用的等级色系 key:amber/silver/plain */
    val levelTone: String
        get() = when (level) { "金卡" -> "amber"; "银卡" -> "silver"; else -> "plain" }
}
