/*
 * Holds one integer count n, which defaults to 0 when not supplied.
 */
package com.elleto.dcposm.api

data class PrinterSynced(val n: Int = 0)
