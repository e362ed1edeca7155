package com.elleto.dcposm.ui

import com.elleto.dcposm.Prefs
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.print.PrinterAuto
import com.elleto.dcposm.print.PrinterStore

/**
 * Opens a reprint of kitchen tickets for an order; stops early with a toast when there is no
 * order, nothing sent to the kitchen, or no kitchen printer.
 */
fun openReprint(frag: BaseFragment, orderId: Int, tableId: Int) {
    if (orderId <= 0) {
        frag.toast("该桌台还没有订单")
        return
    }
    Api.getOrder(orderId, tableId) { order, err ->
        if (order == null) {
            frag.toast(err ?: "读取订单失败")
            return@getOrder
        }
        // Only items with a positive ordered count have reached the kitchen, so an order with none
        // has nothing to reprint.
        if (order.items.none { it.ordered > 0 }) {
            frag.toast("这单还没点过「下单」，后厨手上没有这张单")
            return@getOrder
        }
        // The menu cache is filled first when empty; the dialog opens even if the menu fetch
        // fails.
        if (PrinterAuto.menuEmpty()) {
            Api.getMenu(Prefs.mode, 0, "") { m, _ ->
                if (m != null) PrinterAuto.cacheMenu(m.products, m.classes)
                frag.showReprint(order)
            }
        } else frag.showReprint(order)
    }
}

private fun BaseFragment.showReprint(order: OrderDetail) {
    val hasKitchen = PrinterStore.available("kitchen").isNotEmpty()
    val hasSplit = PrinterStore.available("kitchen_split").isNotEmpty()
    if (!hasKitchen && !hasSplit) {
        toast("没有可用的后厨打印机，请到「设置 → 打印机管理」检查")
        return
    }
    val ctx = context ?: return
    ReprintDialog(ctx, order, hasKitchen, hasSplit) { kitchen, splitWins ->
        doReprint(order, kitchen, splitWins)
    }.show()
}

private fun BaseFragment.doReprint(order: OrderDetail, kitchen: Boolean, splitWins: Boolean) {
    // Negative results and zero are status codes from reprint; any positive value is the number of
    // tickets printed.
    when (val n = PrinterAuto.reprint(order, kitchen, splitWins)) {
        -1 -> toast("这单还没下过单，后厨手上没有这张单")
        -2 -> toast("快餐是收款后才送后厨，收款时票已经自动出了")
        0 -> toast("没有可用的后厨打印机，请到「设置 → 打印机管理」检查")
        else -> toast("已补打 $n 张后厨票")
    }
}
