package com.elleto.dcposm.api

/** No-op callback for [Api.useMemberCoupon]; the result is ignored. */
internal object UseMemberCouponCallback : (Api.CouponUseResult?, String?) -> Unit {
    /**
     * Errors from coupon use are silently dropped.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") useRes: Api.CouponUseResult?, @Suppress("UNUSED_PARAMETER") err: String?) {}
}
