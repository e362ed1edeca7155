/*
 * Describes one payment way; enabled is an integer that defaults to 1.
 */
package com.elleto.dcposm.api

data class PayWayItem(val id: Int = 0, val name: String = "", val enabled: Int = 1, val sort: Int = 0)
