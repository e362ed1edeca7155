/*
 * Wraps printer rows with an integer empty flag, zero by default.
 */
package com.elleto.dcposm.api

data class PrinterListData(val list: List<PrinterRow> = emptyList(), val empty: Int = 0)
