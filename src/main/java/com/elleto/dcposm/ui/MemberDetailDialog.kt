/*
 * Shows one member's details in a fixed-size dialog. The card and stats are painted at once from
 * the MemberInfo passed in. After the dialog appears, it fetches the balance log and usable
 * coupons asynchronously. show() must run first, because it sets the content view and creates the
 * log adapter that the painters and API callbacks rely on. currentMember is replaced whenever the
 * detail response includes a member, so later reloads and recharges use the refreshed record. A
 * recharge from the nested dialog sets dirty and reloads both lists, and onChanged fires on close
 * only if dirty is set.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.MemberCoupon
import com.elleto.dcposm.api.MemberDetailData
import com.elleto.dcposm.api.MemberInfo
import com.elleto.dcposm.api.MemberLog

// 会员详情：会员卡（头像/姓名/号码/等级标签）+ 4 统计格（余额/积分/累计充值/折扣）
// + 可用优惠券（有则显示）+ 余额明细列表 + 底部 取消 | 充 值（→ MemberRechargeDialog）。
// onChanged：充过值时在关闭对话框后回调。
class MemberDetailDialog(
    private val act: BaseActivity,
    private val member: MemberInfo,
    private val onChanged: () -> Unit
) {
    /**
     * Every findViewById here goes through this dialog, so lookups only work once show() has set
     * the content view.
     */
    private val dialog = Dialog(act)
    private var currentMember: MemberInfo = member
    /**
     * Assigned in show() before either load starts, so paintLogs can rely on it being initialised.
     */
    private lateinit var logAdapter: SimpleAdapter<MemberLog>
    private var dirty = false          // 本对话框存续期内是否充过值（关闭时回调）

    fun show() {
        dialog.setContentView(R.layout.dialog_member_detail)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Worked example: 1080px wide at density 3 gives 1080 - 108 = 972px, and 2400px high
            // gives 1968px.
            val dm = dialog.context.resources.displayMetrics
            // 固定像素宽(屏宽-36dp) × 82% 屏高 + 居中
            setLayout((dm.widthPixels - 36 * dm.density).toInt(), (dm.heightPixels * 0.82f).toInt())
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Outside taps are ignored, but the back key still cancels, and the cancel listener routes
        // that through close() so onChanged is honoured.
        dialog.setCanceledOnTouchOutside(false)

        // The binder ignores its third argument and renders each row with bindLog.
        logAdapter = SimpleAdapter(R.layout.item_member_log) { v, l, _ -> bindLog(v, l) }
        dialog.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(act)
            adapter = logAdapter
        }

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { recharge() }
        dialog.setOnCancelListener { close() }

        // Painting the passed-in member first fills the card immediately, and loadLogs may
        // overwrite it with server data.
        paintMember()
        dialog.show()
        // Both requests start after the dialog is visible, and their callbacks write straight into
        // its views.
        loadLogs()
        loadCoupons()
    }

    private fun paintMember() {
        val m = currentMember
        dialog.findViewById<TextView>(R.id.tvAvatar).text = m.avatarText
        dialog.findViewById<TextView>(R.id.tvName).text = m.name
        dialog.findViewById<TextView>(R.id.tvPhone).text = m.maskedPhone
        dialog.findViewById<TextView>(R.id.tvStatBalance).text = "\u00A5" + money(m.balance)
        dialog.findViewById<TextView>(R.id.tvStatPoints).text = m.points.toString()
        dialog.findViewById<TextView>(R.id.tvStatTotal).text = "\u00A5" + money(m.total)
        // An empty discount string shows an em dash instead.
        dialog.findViewById<TextView>(R.id.tvDiscount).text = m.discount.ifEmpty { "\u2014" }
        // 等级标签：按 levelTone 选择底色与文字色
        val tv = dialog.findViewById<TextView>(R.id.tvLevel)
        tv.text = m.level
        when (m.levelTone) {
            "amber" -> { tv.setBackgroundResource(R.drawable.bg_tag_amber); tv.setTextColor(ContextCompat.getColor(act, R.color.amber_text)) }
            "silver" -> { tv.setBackgroundResource(R.drawable.bg_tag_gray); tv.setTextColor(ContextCompat.getColor(act, R.color.text_2)) }
            else -> { tv.setBackgroundResource(R.drawable.bg_tag_gray); tv.setTextColor(ContextCompat.getColor(act, R.color.text_3)) }
        }
    }

    private fun loadLogs() {
        // Requests page 1 with up to 50 entries, so the list never exceeds what one page returns.
        Api.memberDetail(currentMember.userid, 1, 50) { data, e ->
            if (data == null) { toast(e ?: "余额明细加载失败"); return@memberDetail }
            data.member?.let { currentMember = it; paintMember() }   // 顺带刷新最新会员信息
            paintLogs(data)
        }
    }

    private fun paintLogs(d: MemberDetailData) {
        logAdapter.submit(d.list)
        // For example, total 120 with 50 rows gives "最近 50 条 / 共 120 条", while total 30 with 30
        // rows gives "共 30 条".
        dialog.findViewById<TextView>(R.id.tvLogCount).text =
            if (d.total > d.list.size) "最近 ${d.list.size} 条 / 共 ${d.total} 条" else "共 ${d.total} 条"
        dialog.findViewById<TextView>(R.id.tvLogEmpty).visibility = if (d.list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindLog(v: View, l: MemberLog) {
        v.findViewById<TextView>(R.id.tvBrief).text = l.brief.ifEmpty { "\u2014" }
        v.findViewById<TextView>(R.id.tvTime).text = l.createTime.ifEmpty { "\u2014" }
        v.findViewById<TextView>(R.id.tvRemain).text = "余额 \u00A5" + money(l.remain)
        val tvEx = v.findViewById<TextView>(R.id.tvExchange)
        // The sign character comes from isAdd, not from the sign of exchange itself.
        if (l.isAdd) {
            tvEx.text = "+" + money(l.exchange); tvEx.setTextColor(ContextCompat.getColor(act, R.color.green))
        } else {
            // 负向变动：中性色（非红色）
            tvEx.text = "\u2212" + money(l.exchange); tvEx.setTextColor(ContextCompat.getColor(act, R.color.text))
        }
    }

    private fun loadCoupons() {
        // 加载失败时静默忽略，不提示
        Api.memberCoupon(currentMember.userid, 1, 50) { data, _ ->
            data ?: return@memberCoupon
            // Only usable coupons are passed on, so the title count and the overflow count both
            // reflect usable ones.
            paintCoupons(data.list.filter { it.isUsable })
        }
    }

    private fun paintCoupons(list: List<MemberCoupon>) {
        val lay = dialog.findViewById<LinearLayout>(R.id.layCoupon)
        val box = dialog.findViewById<LinearLayout>(R.id.layCouponList)
        // Clearing first means a reload after a recharge doesn't duplicate rows, and an empty
        // result leaves the box empty and hidden.
        box.removeAllViews()
        if (list.isEmpty()) { lay.visibility = View.GONE; return }
        lay.visibility = View.VISIBLE
        dialog.findViewById<TextView>(R.id.tvCouponTitle).text = "持券 ${list.size} 张"
        // 每张可用券一行（最多展示 4 张，多则尾行提示）
        for (c in list.take(4)) {
            val tv = TextView(act).apply {
                text = "· ${c.name}　免 ${c.freeNum} 份 ${c.productName.ifEmpty { "指定菜品" }}（${c.expireText}）"
                textSize = 12f
                setTextColor(ContextCompat.getColor(act, R.color.green))
                setPadding(0, (3 * act.resources.displayMetrics.density).toInt(), 0, 0)
                maxLines = 1; ellipsize = TextUtils.TruncateAt.END
            }
            box.addView(tv)
        }
        // With 6 usable coupons, 4 rows are shown, followed by "…还有 2 张".
        if (list.size > 4) {
            box.addView(TextView(act).apply {
                text = "…还有 ${list.size - 4} 张"
                textSize = 11.5f
                setTextColor(ContextCompat.getColor(act, R.color.text_3))
                setPadding(0, (3 * act.resources.displayMetrics.density).toInt(), 0, 0)
            })
        }
    }

    private fun recharge() {
        // Passes currentMember, which may already be the refreshed record from loadLogs.
        MemberRechargeDialog(act, currentMember) {
            // This is the only place dirty is set, so onChanged is deferred until the dialog
            // closes.
            dirty = true
            loadLogs(); loadCoupons()         // 充值成功 → 刷新详情
        }.show()
    }

    private fun close() {
        // Reached from both buttons, the close icon and the cancel listener, so every exit path
        // checks dirty.
        dialog.dismiss()
        if (dirty) onChanged()
    }

    private fun toast(s: String) = Toast.makeText(act, s, Toast.LENGTH_SHORT).show()

    /**
     * Formats to two decimals, e.g. 3.5 becomes "3.50", using the default locale.
     */
    private fun money(x: Double) = String.format("%.2f", x)
}
