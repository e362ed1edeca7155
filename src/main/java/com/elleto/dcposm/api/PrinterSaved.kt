/*
 * Holds a single integer id, which defaults to 0 when not supplied.
 */
package com.elleto.dcposm.api

data class PrinterSaved(val id: Int = 0)
