/*
 * Result of saving a staff member, carrying only its numeric id.
 */
package com.elleto.dcposm.api

data class StaffSaved(val id: Int = 0)
