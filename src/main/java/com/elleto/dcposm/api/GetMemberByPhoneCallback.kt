package com.elleto.dcposm.api

/** Callback adapter for [Api.getMemberByPhone]: unwraps the member. */
internal class GetMemberByPhoneCallback(private val cb: (MemberInfo?, String?) -> Unit) : (MemberWrap?, String?) -> Unit {
    /**
     * A null wrapper and a wrapper without a member look the same to cb.
     */
    override fun invoke(wrap: MemberWrap?, err: String?) = cb(wrap?.member, err)
}
