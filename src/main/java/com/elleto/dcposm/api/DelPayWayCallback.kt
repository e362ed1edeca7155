package com.elleto.dcposm.api

import com.google.gson.JsonObject

/** Callback adapter for [Api.delPayWay]: success when there is no error. */
internal class DelPayWayCallback(private val cb: (Boolean, String?) -> Unit) : (JsonObject?, String?) -> Unit {
    /**
     * The response body is ignored; success depends on err alone.
     */
    override fun invoke(d: JsonObject?, err: String?) = cb(err == null, err)
}
