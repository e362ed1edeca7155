package com.elleto.dcposm.api

/** Callback adapter for [Api.returnApplyList]: unwraps the list (empty when missing). */
internal class ReturnApplyListCallback(private val cb: (List<ReturnApply>, String?) -> Unit)
    : (ReturnApplyList?, String?) -> Unit {
    /**
     * Callers always get a list, so an error still delivers an empty list.
     */
    override fun invoke(d: ReturnApplyList?, err: String?) = cb(d?.list ?: emptyList(), err)
}
