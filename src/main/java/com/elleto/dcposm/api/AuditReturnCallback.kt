package com.elleto.dcposm.api

/** Callback adapter for [Api.auditReturn]: splits the result into apply and order. */
internal class AuditReturnCallback(private val cb: (ReturnApply?, OrderDetail?, String?, Int) -> Unit)
    : (AuditResult?, String?, Int) -> Unit {
    /**
     * Both parts become null when data is null; the status code passes through unchanged.
     */
    override fun invoke(data: AuditResult?, err: String?, code: Int) =
        cb(data?.apply, data?.order, err, code)
}
