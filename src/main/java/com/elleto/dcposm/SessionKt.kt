@file:JvmName("SessionKt")

package com.elleto.dcposm

import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.Product

/** 这个商品是否能卖（soldOut==0）。 */
fun Product.canSell(): Boolean = soldOut == 0

/** 结算/挂单可点亮：存在(order_id>0) 且 非作废(status!=9) 且 未付(pay_status==0)。 */
fun OrderDetail.isLive(): Boolean = orderid > 0 && status != 9 && payStatus == 0
