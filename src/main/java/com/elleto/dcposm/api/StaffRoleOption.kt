/*
 * One role choice pairing a numeric id with its name.
 */
package com.elleto.dcposm.api

data class StaffRoleOption(val id: Int = 0, val name: String = "")
