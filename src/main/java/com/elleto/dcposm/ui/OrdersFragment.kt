/*
 * Lists sales orders page by page, filtered by a status chip, a date-range chip and a search box,
 * and shows one order's full detail in a bottom sheet. Each filter change calls reload(), which
 * starts again at page 1; scrolling to the end loads the next page and appends it to rows. The seq
 * counter lets only the newest list request update the screen. openDetail rebuilds the sheet from
 * scratch; refund records come from a second request and are added to the head binding only if
 * that head is still current. A refund reopens the detail and reloads the list, while cancelling
 * closes the sheet and reloads the list.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.OrderRow
import com.elleto.dcposm.databinding.FragmentOrdersBinding
import com.elleto.dcposm.databinding.ItemOrderBinding
import com.elleto.dcposm.databinding.ItemOrderItemBinding
import com.elleto.dcposm.databinding.ViewOrderHeadBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 销售订单页（我的 → 销售订单）：状态 chips + 时间范围 chips + 搜索 → 订单列表（滑到底加载下一页）；
 * 点订单弹出详情浮层（单头 / 支付 / 退款记录 / 备注 / 菜品），可退款（需退款权限）或作废未结账订单。
 */
class OrdersFragment : BaseFragment() {

    private var _b: FragmentOrdersBinding? = null
    private val b get() = _b!!

    private lateinit var adapter: SimpleAdapter<OrderRow>
    private lateinit var statusBar: ChipsBar
    private lateinit var rangeBar: ChipsBar
    /**
     * The keys of statuses and ranges are what the list request sends.
     */
    private var status = "all"
    private var range = "today"
    /**
     * page and pages come from the server; more pages are loaded only while page < pages.
     */
    private var page = 1
    private var pages = 1
    /**
     * Stops the scroll listener from starting a second page load while one is pending.
     */
    private var loading = false
    /** 每次重新查询加一，丢弃过时的返回 */
    private var seq = 0
    /**
     * Page 1 replaces this list; later pages are appended to it.
     */
    private var rows: List<OrderRow> = emptyList()
    /** 详情浮层的单头（退款记录回来后往里加） */
    private var head: ViewOrderHeadBinding? = null

    private val statuses = listOf("all" to "全部", "unpaid" to "未结账", "paid" to "已结账",
        "refund" to "有退款", "canceled" to "已作废")
    private val ranges = listOf("today" to "今天", "yesterday" to "昨天", "week" to "近7天",
        "month" to "近30天", "all" to "全部时间")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View { _b = FragmentOrdersBinding.inflate(inflater, container, false); return b.root }

    override fun onDestroyView() { super.onDestroyView(); _b = null }

    override fun initViews() {
        statusBar = ChipsBar(requireContext())
        b.chipsHost.addView(statusBar)
        // A chip tap stores the key, moves the highlight and starts again from page 1.
        statusBar.setChips(statuses, status) { status = it; statusBar.setCurrent(it); reload() }
        rangeBar = ChipsBar(requireContext(), bgRes = R.color.bg)
        b.dateHost.addView(rangeBar)
        rangeBar.setChips(ranges, range) { range = it; rangeBar.setCurrent(it); reload() }

        // The search runs only on the keyboard's search action, and returning true consumes that
        // event.
        b.etQuery.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_SEARCH) { reload(); true } else false
        }

        adapter = SimpleAdapter(R.layout.item_order) { v, o, _ -> bindRow(v, o) }
        b.rvOrders.layoutManager = LinearLayoutManager(requireContext())
        b.rvOrders.adapter = adapter
        b.rvOrders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // dy > 0 skips upward scrolls and the zero-offset call that RecyclerView makes after
            // layout.
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // 滑到底且还有下一页：加载更多
                if (dy > 0 && !rv.canScrollVertically(1) && !loading && page < pages) load(page + 1)
            }
        })
        b.shOrder.btnClose.setOnClickListener { hideSheet() }
    }

    override fun onPageShow() = reload()

    /**
     * pages is reset to 1 so loading more stays off until the first page answers.
     */
    private fun reload() { page = 1; pages = 1; load(1) }

    /** 当前时间范围的起止日期（yyyy-MM-dd）；全部时间时为空 */
    private fun dates(): Pair<String, String> {
        // "all" sends empty dates and relies on the all-time flag in load().
        if (range == "all") return "" to ""
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val c = Calendar.getInstance()
        // Days are counted back inclusive of today: "week" starts 6 days back for 7 days, and
        // "month" starts 29 days back for 30.
        val back = when (range) { "yesterday" -> 1; "week" -> 6; "month" -> 29; else -> 0 }
        c.add(Calendar.DAY_OF_MONTH, -back)
        val start = fmt.format(c.time)
        // "yesterday" uses the same date for start and end; the other ranges end today.
        return start to if (range == "yesterday") start else fmt.format(Calendar.getInstance().time)
    }

    private fun load(p: Int) {
        // Each request takes a new number, and its callback compares it with seq to detect that a
        // newer request was made.
        val my = ++seq
        loading = true
        val (start, end) = dates()
        // Passes 1 as the all-time flag when the range is "all", with 20 rows per page.
        Api.getOrderList(status, b.etQuery.text.toString().trim(), start, end, if (range == "all") 1 else 0,
            p, 20) { data, err ->
            if (_b == null || my != seq) return@getOrderList
            loading = false
            if (data == null) { toast(err ?: "读取订单失败，请重试"); return@getOrderList }
            page = data.page; pages = data.pages
            rows = if (p == 1) data.list else rows + data.list
            adapter.submit(rows)
            b.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            b.tvStat.text = "共 ${data.stat.count} 单 · 实收 ¥${money(data.stat.amount)}"
            // The range label comes from the dates the server echoes back, collapsed to one date
            // when start equals end.
            b.tvRange.text = when {
                range == "all" -> "全部时间"
                data.start == data.end -> data.start
                else -> "${data.start} 至 ${data.end}"
            }
        }
    }

    /**
     * Mode 2, or an order with no table name, is labelled with its pick number instead.
     */
    private fun tableText(mode: Int, name: String, pickNo: String) =
        if (mode == 2 || name.isEmpty()) "快餐 $pickNo" else name

    /**
     * Status 9 is checked first, so it shows grey even when payStatus is 1.
     */
    private fun statusColor(status: Int, payStatus: Int) = ContextCompat.getColor(requireContext(), when {
        status == 9 -> R.color.text_3
        payStatus == 1 -> R.color.green
        else -> R.color.amber_text
    })

    private fun bindRow(v: View, o: OrderRow) {
        val r = ItemOrderBinding.bind(v)
        r.tvTable.text = tableText(o.mode, o.tableName, o.pickNo)
        // Joins the area and seat count, leaving out whichever is empty.
        r.tvMeta.text = listOf(o.area, if (o.seatNum > 0) "${o.seatNum}人" else "").filter { it.isNotEmpty() }.joinToString(" · ")
        r.tvStatus.text = o.statusText
        r.tvStatus.setTextColor(statusColor(o.status, o.payStatus))
        r.tvCode.text = o.code
        r.tvAmount.text = "¥${money(o.total)}"
        r.tvTime.text = o.createTime
        r.tvStaff.text = o.staffName
        r.tvItems.text = "${o.itemCount}件"
        // A refund note takes precedence over the plain payment method.
        r.tvPay.text = when {
            o.refundAmount > 0 -> "${o.payMethodText} · 已退 ¥${money(o.refundAmount)}"
            o.payStatus == 1 -> o.payMethodText
            else -> ""
        }
        r.card.setOnClickListener { openDetail(o.orderid) }
    }

    /** 拉订单详情并展示在浮层（浮层已开着时原地刷新） */
    private fun openDetail(orderId: Int) {
        Api.getOrder(orderId, 0) { d, err ->
            if (_b == null) return@getOrder
            if (d == null) { toast(err ?: "读取订单失败，请重试"); return@getOrder }
            showDetail(d)
            // The sheet opens only if it is closed; if it is already open, its content has just
            // been replaced in place.
            if (!sheetOpen()) showSheet(b.shOrder.root, b.mask, 0.85f, b.root)
            // head was set by showDetail just above, so it is not null here.
            if (d.refundAmount > 0) loadRefunds(d.orderid, head!!)
        }
    }

    private fun showDetail(d: OrderDetail) {
        val body = b.shOrder.odBody
        // Clearing the body removes the old head and item rows, and head then points to the new
        // binding, so late refund replies for the old order are dropped.
        body.removeAllViews()
        val h = ViewOrderHeadBinding.inflate(layoutInflater, body, true)
        head = h
        h.tvTable.text = tableText(d.mode, d.tableName, d.pickNo)
        h.tvArea.text = d.area
        h.tvSeat.text = if (d.seatNum > 0) "${d.seatNum}人" else ""
        h.tvStatus.text = d.statusText
        h.tvStatus.setTextColor(statusColor(d.status, d.payStatus))
        h.tvCode.text = "单号：${d.code}"
        h.tvTime.text = d.createTime
        h.tvStaff.text = d.staffName
        h.tvAmount.text = "¥${money(d.total)}"

        // 支付：实收、方式、时间 + 每笔明细
        h.layPay.visibility = if (d.payStatus == 1) View.VISIBLE else View.GONE
        h.tvPayAmount.text = "实收 ¥${money(d.payAmount)}"
        h.tvPayMethod.text = d.payMethodText
        h.tvPayTime.text = d.payTime ?: ""
        // Each payment shows its method text, falling back to the raw method key when the text is
        // empty.
        d.payDetails.forEach { h.layPayDetails.addView(line("${it.methodText.ifEmpty { it.method }}  ¥${money(it.amount)}  ${it.createTime}")) }

        // 退款：合计在此，明细由 getRefundList 补上
        h.layRefund.visibility = if (d.refundAmount > 0) View.VISIBLE else View.GONE
        h.tvRefundAmount.text = "已退 ¥${money(d.refundAmount)} · 可退 ¥${money(d.refundRemain)}"

        h.layRemark.visibility = if (d.remark.isNotEmpty()) View.VISIBLE else View.GONE
        h.tvRemark.text = d.remark

        h.tvItemsTitle.text = "菜品（${d.itemCount}）"
        d.items.forEach {
            val r = ItemOrderItemBinding.inflate(layoutInflater, body, true)
            r.tvName.text = it.name
            r.tvMeta.text = listOf("¥${money(it.price)}", it.options, it.note).filter { s -> s.isNotEmpty() }.joinToString(" · ")
            r.tvQty.text = "×${it.quantity}"
            r.tvSub.text = "¥${money(it.subtotal)}"
        }

        // 底部操作：已付可退款（需权限），未结账可作废
        val foot = b.shOrder.odFoot
        foot.removeAllViews()
        // Refund is offered only for paid orders and only when Prefs.canRefund is set.
        if (d.payStatus == 1 && Prefs.canRefund) footBtn("退款") {
            RefundDialog(act, d.orderid, "${d.code} · ${tableText(d.mode, d.tableName, d.pickNo)}",
                d.payAmount, d.refundAmount) { openDetail(d.orderid); reload() }.show()
        }
        // Cancelling is offered only for unpaid orders whose status is not 9.
        if (d.payStatus == 0 && d.status != 9) footBtn("作废订单") { cancel(d) }
        // The footer and its divider are hidden when no button was added.
        val any = if (foot.childCount > 0) View.VISIBLE else View.GONE
        foot.visibility = any; b.shOrder.odFootLine.visibility = any
    }

    /** 退款记录加到单头 [h]；其间详情已换过则丢弃 */
    private fun loadRefunds(orderId: Int, h: ViewOrderHeadBinding) {
        Api.getRefundList(orderId) { data, err ->
            if (_b == null || head !== h) return@getRefundList
            if (data == null) { toast(err ?: "读取退款记录失败"); return@getRefundList }
            data.list.forEach {
                h.layRefund.addView(line("${it.createTime}  ${it.staffName}  退 ¥${money(it.amount)}" +
                    if (it.reason.isNotEmpty()) "\n原因：${it.reason}" else ""))
            }
        }
    }

    private fun line(s: String) = TextView(requireContext()).apply {
        text = s; textSize = 12f
        setTextColor(ContextCompat.getColor(context, R.color.text_2))
        setPadding(0, dp(3), 0, 0)
    }

    private fun footBtn(text: String, onClick: () -> Unit) {
        // The four-argument constructor applies the ActionBtnAccent style as the default style.
        val btn = TextView(requireContext(), null, 0, R.style.ActionBtnAccent).apply {
            this.text = text
            setOnClickListener { onClick() }
        }
        b.shOrder.odFoot.addView(btn, LinearLayout.LayoutParams(0, dp(40), 1f).apply {
            // childCount is read before the add, so only a button after the first gets the 10dp
            // left margin.
            if (b.shOrder.odFoot.childCount > 0) leftMargin = dp(10)
        })
    }

    /** 作废未结账订单：填写原因后提交 */
    private fun cancel(d: OrderDetail) {
        val et = EditText(requireContext()).apply { id = R.id.etReason; hint = "请输入作废原因" }
        AlertDialog.Builder(requireContext()).setTitle("作废订单 ${d.code}").setView(et)
            .setPositiveButton("确定作废") { _, _ ->
                Api.cancelOrder(d.orderid, et.text.toString().trim(), d.version) { _, err ->
                    if (_b == null) return@cancelOrder
                    if (err != null) { toast(err); return@cancelOrder }
                    toast("订单已作废")
                    // On success the sheet closes and the list starts again from page 1.
                    hideSheet(); reload()
                }
            }
            .setNegativeButton("取消", null).show()
    }
}
