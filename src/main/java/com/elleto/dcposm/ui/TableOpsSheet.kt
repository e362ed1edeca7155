package com.elleto.dcposm.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.TableItem
import com.elleto.dcposm.databinding.ItemOpRowBinding
import com.elleto.dcposm.databinding.SheetTableOpsBinding

/**
 * 开台/加菜/结账/重打/并台/转台/锁台/清台/编辑 等桌台操作，集中到一张详情底单里。
 *
 * 它本身不做任何事：点哪一项就通过 [onOp] 把 (op, 这张台) 原样回传给宿主，由宿主自行处理。
 */
class TableOpsSheet(
    private val frag: BaseFragment,
    private val root: ViewGroup,
    private val onOp: (op: String, t: TableItem) -> Unit,
    private val onClose: () -> Unit
) {
    /**
     * Inflated without attaching; open() adds it to root later, so frag must already have a layout
     * inflater when this class is constructed.
     */
    private val sheet: SheetTableOpsBinding = SheetTableOpsBinding.inflate(frag.layoutInflater, root, false)
    /**
     * Initialised at construction through ctx, which calls requireContext(), so the fragment must
     * be attached before this class is created. It starts transparent and GONE until showSheet
     * displays it.
     */
    private val mask: View = View(ctx).apply {
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.mask))
        alpha = 0f; visibility = View.GONE
    }

    private var cur: TableItem? = null
    /**
     * Guards the one-time addView calls: open() may run many times, but adding a view that already
     * has a parent throws IllegalStateException.
     */
    private var added = false

    private val ctx get() = frag.requireContext()

    /** otherBusy = 另有别的「就餐中」台（可作并台目标）；otherIdle = 另有别的空闲台（可作转台目标） */
    fun open(t: TableItem, otherBusy: Boolean, otherIdle: Boolean) {
        if (!added) {
            // The mask is added before the sheet, so the sheet is drawn above it and receives
            // touches first.
            root.addView(mask, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            root.addView(sheet.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            // Kept hidden after attaching so only showSheet makes it visible.
            sheet.root.visibility = View.GONE
            added = true
        }
        // Rows are rebuilt before showing, so the sheet always reflects the table and flags passed
        // to this call.
        render(t, otherBusy, otherIdle)
        frag.showSheet(sheet.root, mask, 0.74f, root)
        // Listeners are set again on every open. Setting them again just replaces the previous
        // ones.
        mask.setOnClickListener { close() }
        sheet.btnOpsClose.setOnClickListener { close() }
    }

    fun close() {
        // Hides the sheet, then notifies the host. Row clicks also go through here before onOp
        // runs.
        frag.hideSheet()
        onClose()
    }

    /** 一行操作。disabled 不渲染真 enabled，只把文案换成「为什么点不了」 */
    private class Row(val key: String, val icon: String, val title: String, val desc: String, val enabled: Boolean, val tone: Int)

    // tone：0 主操作 / 1 常规 / 2 危险操作（清台）
    companion object {
        private const val TONE_PRI = 0
        private const val TONE_NOR = 1
        private const val TONE_DANGER = 2
    }

    private fun render(t: TableItem, otherBusy: Boolean, otherIdle: Boolean) {
        // A positive orderid counts as occupied. The status text below checks busy before locked,
        // so a busy table never shows as locked.
        val busy = t.orderid > 0
        val locked = t.status == 5
        val name = t.name.ifEmpty { t.code }
        // Example: a busy table with seatNumNow 3 and seatNum 4 shows 3. An idle table, or a busy
        // one with seatNumNow 0, shows 4.
        val seats = if (busy && t.seatNumNow > 0) t.seatNumNow else t.seatNum

        sheet.tvOpsName.text = name
        // Example: area "大厅", 4 seats, idle, amount 0 gives "大厅 · 4人座 · 空闲".
        val meta = buildList {
            if (t.area.isNotEmpty()) add(t.area)
            add("${seats}人座")
            add(when {
                busy -> "就餐中" + if (t.durationText.isEmpty()) "" else " ${t.durationText}"
                locked -> "已锁定"
                else -> "空闲"
            })
            if (t.amount > 0) add("¥${frag.money(t.amount)}")
        }
        sheet.tvOpsMeta.text = meta.joinToString(" · ")

        // Left empty when amount is not positive, which picks the plain checkout text for the
        // "check" row.
        val amt = if (t.amount > 0) "¥${frag.money(t.amount)}" else ""
        // Row order is fixed. "open" needs the table neither busy nor locked. "merge" and "move"
        // also need a target flag. "lock" uses one key for both locking and unlocking and is
        // enabled whenever the table is not busy. "edit" is always enabled.
        val rows = listOf(
            Row("open", "开", "开台", if (busy) "该台已在就餐中，可加菜或结账" else "为该桌台开启新的一单", !busy && !locked, TONE_PRI),
            Row("add", "加", "加菜", if (busy) "去点单台继续点菜" else "该台还没开台", busy, TONE_PRI),
            Row("check", "结", "结账", when {
                !busy -> "该台还没开台"
                amt.isEmpty() -> "到收银页收款"
                else -> "应收 $amt"
            }, busy, TONE_PRI),
            Row("reprint", "打", "重打后厨单", if (!busy) "该台还没开台" else "厨房没收到 / 票面糊了，把这一单再送一份", busy, TONE_NOR),
            Row("merge", "并", "并台",
                if (!busy) "该台还没开台" else if (!otherBusy) "没有其他就餐中的桌台" else "把本单并入另一张桌台",
                busy && otherBusy, TONE_NOR),
            Row("move", "转", "转台",
                if (!busy) "该台还没开台" else if (!otherIdle) "没有空闲桌台可转入" else "把本单转到一张空闲桌台",
                busy && otherIdle, TONE_NOR),
            Row("lock", if (locked) "解" else "锁",
                if (locked) "解锁桌台" else "锁台",
                if (busy) "就餐中的桌台不能锁定" else if (locked) "解锁后即可正常开台" else "锁定后不能开台",
                !busy, TONE_NOR),
            Row("clear", "清", "清台", when {
                !busy -> "该台还没开台"
                // hasItem only changes the wording here; "clear" is still enabled for any busy
                // table.
                t.hasItem == 1 -> "该桌已点菜，清台前需先结账"
                else -> "开台后未点菜，清台释放桌台"
            }, busy, TONE_DANGER),
            Row("edit", "编", "编辑桌台", "名称 · 标准人数 · 位置", true, TONE_NOR)
        )

        // Clears rows from a previous open so they do not stack up.
        sheet.opsHost.removeAllViews()
        rows.forEachIndexed { i, r ->
            val row = ItemOpRowBinding.inflate(frag.layoutInflater, sheet.opsHost, false)
            row.tvOpIcon.text = r.icon
            row.tvOpTitle.text = r.title
            row.tvOpDesc.text = r.desc
            // The last row hides its divider line.
            if (i == rows.size - 1) row.vOpLine.visibility = View.GONE
            if (r.enabled) {
                row.tvOpIcon.setBackgroundResource(when (r.tone) {
                    TONE_PRI -> R.drawable.bg_circle_soft
                    TONE_DANGER -> R.drawable.bg_circle_red
                    else -> R.drawable.bg_circle_gray
                })
                row.tvOpIcon.setTextColor(
                    ContextCompat.getColor(ctx, when (r.tone) {
                        TONE_PRI -> R.color.primary_deep
                        TONE_DANGER -> R.color.red
                        else -> R.color.text_2
                    })
                )
                row.tvOpTitle.setTextColor(ContextCompat.getColor(ctx, R.color.text))
                row.root.alpha = 1f
                // Closes first, then passes the key and the table captured at render time to the
                // host.
                row.root.setOnClickListener {
                    close()
                    onOp(r.key, t)
                }
            } else {
                // 现状就是不能做：置灰展示，文案换成原因，一点就提示为什么，不留下「点了没反应」。
                row.tvOpIcon.setBackgroundResource(R.drawable.bg_circle_gray)
                row.tvOpIcon.setTextColor(ContextCompat.getColor(ctx, R.color.text_3))
                row.tvOpTitle.setTextColor(ContextCompat.getColor(ctx, R.color.text_3))
                row.root.alpha = 0.75f
                // Disabled rows stay clickable and only toast their reason text; onOp is never
                // called for them.
                row.root.setOnClickListener { frag.toast(r.desc) }
            }
            sheet.opsHost.addView(row.root)
        }
    }
}
