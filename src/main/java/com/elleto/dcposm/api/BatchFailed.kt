/*
 * One failed batch entry: a name and message, both empty by default.
 */
package com.elleto.dcposm.api

data class BatchFailed(val name: String = "", val msg: String = "")
