package com.elleto.dcposm.api

/** Callback adapter for [Api.saveMember]: unwraps the member. */
internal class SaveMemberCallback(private val cb: (MemberInfo?, String?) -> Unit) : (MemberWrap?, String?) -> Unit {
    /**
     * Null when either the wrapper or its member is missing.
     */
    override fun invoke(wrap: MemberWrap?, err: String?) = cb(wrap?.member, err)
}
