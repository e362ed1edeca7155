/*
 * Holds a single id field, which stays 0 when the JSON omits it.
 */
package com.elleto.dcposm.api

data class DishSaved(val id: Int = 0)
