/*
 * Holds the id returned by a class save, which is 0 when absent.
 */
package com.elleto.dcposm.api

data class ClassSaved(val id: Int = 0)
