/*
 * Shows the sales report for a chosen time range. The chips call pick, which stores the range
 * code, resets both expansions and calls load. load turns the code into start and end dates and
 * requests the report. It drops any response that arrives after the range changed, and otherwise
 * caches the report and passes it to render. The "view all" links only set a flag and re-render
 * the cached report without a new request. render clears and rebuilds every dynamic box each time,
 * so repeated calls never stack rows.
 */
package com.elleto.dcposm.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.StatReport
import com.elleto.dcposm.databinding.ActivityStatBinding
import java.time.LocalDate

/**
 * 统计报表：按时间范围（今日 / 昨日 / 近7天 / 本月 / 全部）汇总
 * 金额、订单状态、优惠、客单价、营业趋势、收款方式、菜品销量、员工业绩。
 */
class StatActivity : BaseActivity() {

    private lateinit var b: ActivityStatBinding
    private lateinit var chips: ChipsBar
    /**
     * Always one of the codes in ranges; it is compared against each response to discard stale
     * ones.
     */
    private var range = "today"
    /** 菜品 / 员工默认只列前几名，点「查看全部」展开 */
    private var allItems = false
    private var allStaff = false
    /**
     * The last successful report, kept so the expand links can re-render without fetching.
     */
    private var report: StatReport? = null

    private val ranges = listOf("today" to "今日", "yesterday" to "昨日", "week" to "近7天", "month" to "本月", "all" to "全部")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityStatBinding.inflate(layoutInflater)
        setContentView(b.root)
        lightStatusBar()
        b.btnBack.setOnClickListener { finish() }
        chips = ChipsBar(this)
        b.chipsHost.addView(chips)
        chips.setChips(ranges, range) { pick(it) }
        b.tvItemsMore.setOnClickListener { allItems = true; report?.let { render(it) } }
        b.tvStaffMore.setOnClickListener { allStaff = true; report?.let { render(it) } }
        load()
    }

    private fun pick(code: String) {
        // Tapping the chip that is already selected does nothing.
        if (code == range) return
        range = code
        chips.setCurrent(code)
        allItems = false; allStaff = false
        load()
    }

    private fun load() {
        val today = LocalDate.now()
        // "week" covers today plus the six days before it, seven days inclusive. "month" runs from
        // the first of the current month to today. "all" sends today to today and relies on the
        // flag argument set to 1.
        val (start, end) = when (range) {
            "yesterday" -> today.minusDays(1).let { it to it }
            "week" -> today.minusDays(6) to today
            "month" -> today.withDayOfMonth(1) to today
            else -> today to today
        }
        val asked = range
        showLoading(true)
        Api.getStatReport(start.toString(), end.toString(), if (range == "all") 1 else 0) { data, err ->
            // 切换范围后，旧请求的结果丢弃
            if (asked != range) return@getStatReport
            // A stale response returns before this line, so it does not hide the loading state
            // that the newer request turned on.
            showLoading(false)
            if (data == null) { toast(err ?: "统计加载失败"); return@getStatReport }
            report = data
            render(data)
        }
    }

    private fun render(r: StatReport) {
        val s = r.sum
        // Uses one date when start equals end and a span otherwise; the all-time case adds its
        // actual bounds.
        b.tvRange.text = when {
            r.all == 1 -> "全部时间（${r.start} 至 ${r.end}）"
            r.start == r.end -> r.start
            else -> "${r.start} 至 ${r.end}"
        }
        b.tvAmount.text = money(s.amount)
        b.tvAmountSub.text = "已结账 ${s.paidCount} 单 · 售出 ${s.itemCount} 件"
        b.tvShould.text = money(s.should)
        b.tvDiscount.text = money(s.discount)
        b.tvAvg.text = money(s.avg)
        b.tvCntAll.text = s.orderCount.toString()
        b.tvCntPaid.text = s.paidCount.toString()
        b.tvCntUnpaid.text = s.unpaidCount.toString()
        b.tvCntCanceled.text = s.canceledCount.toString()

        // 趋势柱：高度按峰值等比，标签过密时隔几个显示一个
        val pts = r.trend.points
        b.tvTrendUnit.text = r.trend.unitText
        b.boxTrend.removeAllViews(); b.boxTrendLabels.removeAllViews()
        // Null when there are no points.
        val peak = pts.maxByOrNull { it.amount }
        // Rounds the point count up to a multiple of eight, so at most eight labels show: 30
        // points give step 4, labelling indices 0, 4 … 28. With no points the loop below never
        // runs, so a step of 0 is never used for %.
        val step = (pts.size + 7) / 8
        // Every point gets an equal-weight column. Its height is 100dp times its amount over the
        // peak amount, so 250 against a peak of 500 is 50dp.
        pts.forEachIndexed { i, p ->
            val h = if (peak == null || peak.amount <= 0) 0 else (dp(100) * p.amount / peak.amount).toInt()
            // A positive amount gets at least 2dp so it stays visible. All heights are zero when
            // the peak is not positive.
            b.boxTrend.addView(View(this).apply { setBackgroundResource(R.drawable.bg_bar_fill) },
                LinearLayout.LayoutParams(0, maxOf(h, if (p.amount > 0) dp(2) else 0), 1f).apply { setMargins(dp(1), 0, dp(1), 0) })
            // Every point still gets a label cell so labels stay aligned with their bars; only
            // every step-th cell has text.
            b.boxTrendLabels.addView(text(if (i % step == 0) p.label else "", 9f, R.color.text_3).apply { gravity = Gravity.CENTER },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        b.tvTrendPeak.text = if (peak == null || peak.amount <= 0) "暂无营业数据"
            else "峰值 ${peak.label} · ¥${money(peak.amount)} · ${peak.count} 单"

        b.tvPayTotal.text = "合计 ¥${money(s.payTotal)}"
        b.boxPay.removeAllViews()
        r.pays.forEach { row(b.boxPay, it.name, "¥${money(it.amount)} · ${it.count} 笔 · ${pct(it.percent)}", it.percent) }
        b.tvPayEmpty.visibility = if (r.pays.isEmpty()) View.VISIBLE else View.GONE

        b.tvItemsSub.text = "共 ${r.items.size} 种"
        b.boxItems.removeAllViews()
        // Collapsed lists show the first TOP rows in the server's order.
        val items = if (allItems) r.items else r.items.take(TOP)
        items.forEachIndexed { i, it ->
            row(b.boxItems, "${i + 1}. ${it.name}", "×${it.quantity} · ¥${money(it.amount)}", it.percent)
        }
        b.tvItemsEmpty.visibility = if (r.items.isEmpty()) View.VISIBLE else View.GONE
        // With 15 dishes collapsed, 10 rows show and the link reads "查看全部 15 种". Once the list is
        // expanded, the link hides.
        b.tvItemsMore.visibility = if (r.items.size > items.size) View.VISIBLE else View.GONE
        b.tvItemsMore.text = "查看全部 ${r.items.size} 种"

        b.boxStaff.removeAllViews()
        val staff = if (allStaff) r.staff else r.staff.take(TOP)
        // Passing -1 makes row skip the percentage bar for staff.
        staff.forEach { row(b.boxStaff, it.name, "${it.count} 单 · ¥${money(it.amount)}", -1.0) }
        b.tvStaffEmpty.visibility = if (r.staff.isEmpty()) View.VISIBLE else View.GONE
        b.tvStaffMore.visibility = if (r.staff.size > staff.size) View.VISIBLE else View.GONE
        b.tvStaffMore.text = "查看全部 ${r.staff.size} 人"

        b.tvFoot.text = "按下单时间统计 · 实收已扣除退款"
    }

    /** 一行：左名称、右数值；percent ≥ 0 时下方画占比条。 */
    private fun row(box: LinearLayout, left: String, right: String, percent: Double) {
        val line = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, dp(6), 0, dp(2))
            addView(text(left, 13f, R.color.text), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(text(right, 12f, R.color.text_2))
        }
        box.addView(line)
        if (percent < 0) return
        // The value is clamped to 0–100. The fill weight p and the spacer weight 100−p add up to
        // 100, so 37.5 fills 37.5% of the track.
        val p = percent.coerceIn(0.0, 100.0).toFloat()
        val bar = LinearLayout(this).apply {
            setBackgroundResource(R.drawable.bg_bar_track)
            addView(View(context).apply { setBackgroundResource(R.drawable.bg_bar_fill) },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, p))
            addView(View(context), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100f - p))
        }
        box.addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(5)))
    }

    private fun text(s: String, sp: Float, color: Int) = TextView(this).apply {
        text = s; textSize = sp; setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Keeps one decimal and a literal percent sign: 12.345 gives "12.3%".
     */
    private fun pct(v: Double) = "%.1f%%".format(v)

    private companion object { const val TOP = 10 }
}
