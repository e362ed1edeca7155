/*
 * Holds four integer tallies named like DishRow status values, each defaulting to 0.
 */
package com.elleto.dcposm.api

data class DishStat(
    val all: Int = 0,
    val on: Int = 0,
    val off: Int = 0,
    val soldout: Int = 0
)
