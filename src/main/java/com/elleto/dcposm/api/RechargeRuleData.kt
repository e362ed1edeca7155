/*
 * Wraps a list of recharge rules, which is empty when not supplied.
 */
package com.elleto.dcposm.api

data class RechargeRuleData(val list: List<RechargeRule> = emptyList())
