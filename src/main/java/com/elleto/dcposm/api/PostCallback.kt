package com.elleto.dcposm.api

/** Callback adapter for [Api.post]: drops the business code and passes body and error on. */
internal class PostCallback<T>(private val cb: (T?, String?) -> Unit) : (T?, String?, Int) -> Unit {
    /**
     * Callers that need the business code can't use this adapter.
     */
    override fun invoke(body: T?, err: String?, code: Int) = cb(body, err)
}
