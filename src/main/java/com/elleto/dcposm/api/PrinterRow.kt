/*
 * Describes one printer's settings: connection, address, port, paper, copies, encoding, classes
 * and dishes strings, and flags.
 */
package com.elleto.dcposm.api

/**
 * Defaults are port 9100, paper 58, one copy, auto print on, and enabled.
 */
data class PrinterRow(
    val id: Int = 0,
    val name: String = "",
    val usage: String = "",
    val conn: String = "",
    val address: String = "",
    val port: Int = 9100,
    val paper: Int = 58,
    val copies: Int = 1,
    val encoding: String = "",
    val autoPrint: Boolean = true,
    val classes: String = "",
    val dishes: String = "",
    val enabled: Boolean = true,
    val isDefault: Boolean = false,
    val sort: Int = 0,
)
