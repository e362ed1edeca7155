/*
 * Groups the menu classes and products from one response; both default to empty.
 */
package com.elleto.dcposm.api

data class MenuData(
    val classes: List<ClassItem> = emptyList(),
    val products: List<Product> = emptyList()
)
