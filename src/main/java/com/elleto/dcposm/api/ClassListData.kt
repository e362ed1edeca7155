/*
 * Wraps a list of class rows, defaulting to an empty list.
 */
package com.elleto.dcposm.api

data class ClassListData(val list: List<ClassRow> = emptyList())
