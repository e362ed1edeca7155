package com.elleto.dcposm.api

// ---- Menu ----

data class DishListData(
    val list: List<DishRow> = emptyList(),
    val classes: List<ClassItem> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val size: Int = 10,
    val pages: Int = 1,
    val stat: DishStat = DishStat()
)
