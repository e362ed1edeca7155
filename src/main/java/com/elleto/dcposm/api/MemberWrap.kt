/*
 * Wraps one member under a "member" key; null when it is absent.
 */
package com.elleto.dcposm.api

data class MemberWrap(val member: MemberInfo? = null)
