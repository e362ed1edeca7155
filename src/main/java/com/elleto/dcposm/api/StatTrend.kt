/*
 * Holds trend points and a unit label; unrecognised units show as 按天.
 */
package com.elleto.dcposm.api

data class StatTrend(val unit: String = "day", val points: List<StatPoint> = emptyList()) {
    val unitText: String get() = when(unit){ "hour"->"按小时"; "month"->"按月"; else->"按天" }
}
