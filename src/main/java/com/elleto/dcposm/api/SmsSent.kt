/*
 * Holds a demo integer and a code string decoded from JSON.
 */
package com.elleto.dcposm.api

data class SmsSent(val demo: Int = 0, val code: String = "")
