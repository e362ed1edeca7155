package com.elleto.dcposm.api

import com.google.gson.JsonObject

/** Callback adapter for [Api.savePayWay]: success when there is no error. */
internal class SavePayWayCallback(private val cb: (Boolean, String?) -> Unit) : (JsonObject?, String?) -> Unit {
    /**
     * Same rule as deletion: success means no error, whatever the body.
     */
    override fun invoke(r: JsonObject?, err: String?) = cb(err == null, err)
}
