/*
 * Holds an id, name and mode; mode defaults to 1, not 0.
 */
package com.elleto.dcposm.api

data class RestItem(val id: Int = 0, val name: String = "", val mode: Int = 1)
