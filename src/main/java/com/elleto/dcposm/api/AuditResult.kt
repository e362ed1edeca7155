package com.elleto.dcposm.api

/** 退货审核返回：申请单与订单。 */
data class AuditResult(val apply: ReturnApply? = null, val order: OrderDetail? = null)
