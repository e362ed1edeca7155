/*
 * Wraps a single password string for a staff password reset.
 */
package com.elleto.dcposm.api

data class StaffPwdReset(val password: String = "")
