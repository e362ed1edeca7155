/*
 * Holds one integer relogin value, which defaults to 0 when not supplied.
 */
package com.elleto.dcposm.api

data class PwdChanged(val relogin: Int = 0)
