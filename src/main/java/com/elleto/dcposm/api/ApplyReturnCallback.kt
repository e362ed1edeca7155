package com.elleto.dcposm.api

/** Callback adapter for [Api.applyReturn]: hands the apply id (0 when missing) to [cb]. */
internal class ApplyReturnCallback(private val cb: (Int, String?) -> Unit) : (ApplyIdResult?, String?) -> Unit {
    /**
     * A missing body turns into 0, so callers cannot tell it apart from a real zero id.
     */
    override fun invoke(d: ApplyIdResult?, err: String?) = cb(d?.applyId ?: 0, err)
}
