/*
 * Shows a member recharge dialog. It displays the member's details, takes an amount typed in or
 * picked from a chip, and takes one channel. It previews the resulting balance against a 9999.99
 * cap, then submits. show() must run first because it sets the content view and binds the lateinit
 * views that every other method reads. Edits to the amount field drive paintPreview, and loadRules
 * later replaces the default chips with backend tiers and repaints. The busy flag is shared by
 * save and close, and a successful submit dismisses the dialog and then calls onDone.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.MemberInfo
import com.elleto.dcposm.api.RechargeRule

/**
 * 会员充值弹窗：录入金额 → 选渠道 → 提交。
 * 成功后关闭弹窗并回调刷新会员页。
 */
class MemberRechargeDialog(
    private val act: BaseActivity,
    private val member: MemberInfo,
    private val onDone: () -> Unit
) {
    /**
     * Created with the dialog object but has no content until show() calls setContentView.
     */
    private val dialog = Dialog(act)
    private lateinit var etMoney: EditText
    private lateinit var tvPreview: TextView
    private lateinit var tvGift: TextView

    // 账户余额上限 9999.99；提交前本地先拦截
    private val maxRemain = 9999.99
    /**
     * Defaults to the first channel, so Api.rechargeChannels must not be empty, because first()
     * throws on an empty list.
     */
    private var channel: String = Api.rechargeChannels.first()
    private var rules: List<RechargeRule> = emptyList()       // 后台充值赠送规则（满充满送）
    /**
     * Used for the quick chips only while rules is empty.
     */
    private val defaultQuick = listOf(100.0, 200.0, 500.0, 1000.0)

    fun show() {
        dialog.setContentView(R.layout.dialog_member_recharge)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 弹窗铺到屏宽：左右各留 22dp 边距
            val dm = dialog.context.resources.displayMetrics
            // Width is the screen width minus 44dp. For example, at 1080px and density 3 that is
            // 1080 - 132 = 948px.
            setLayout((dm.widthPixels - 44 * dm.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Outside taps do nothing, so the dialog closes only through the buttons, the back key or
        // a successful save.
        dialog.setCanceledOnTouchOutside(false)

        // These must be bound here before buildQuick, paintPreview or save touch them.
        etMoney = dialog.findViewById(R.id.etMoney)
        tvPreview = dialog.findViewById(R.id.tvPreview)
        tvGift = dialog.findViewById(R.id.tvGift)

        dialog.findViewById<TextView>(R.id.tvAvatar).text = member.avatarText
        dialog.findViewById<TextView>(R.id.tvName).text = member.name
        dialog.findViewById<TextView>(R.id.tvPhone).text = member.maskedPhone
        dialog.findViewById<TextView>(R.id.tvBalance).text = "¥" + money(member.balance)

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { save() }
        // The back key cancels the dialog through close(), so busy is set the same way as with the
        // close buttons.
        dialog.setOnCancelListener { close() }

        buildQuick()
        buildChannels()
        etMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { paintPreview() }
        })
        // Runs once with the field empty, so the placeholder shows and the gift line stays hidden.
        paintPreview()
        dialog.show()
        // Called after the dialog is visible, so the default chips can be used while the request
        // is pending.
        loadRules()
    }

    /** 拉后台充值规则：有规则就用后台档位 + 标出赠送；拉不到或为空则保留默认档，不挡充值。 */
    private fun loadRules() {
        // The error argument is ignored, and any failure leaves the default chips in place.
        Api.rechargeRules { data, _ ->
            if (data == null || data.list.isEmpty()) return@rechargeRules
            rules = data.list
            buildQuick()      // 重建快捷金额（带赠送提示）
            paintPreview()    // 金额若已输入，按新规则刷新一次预览/赠送行
        }
    }

    /** 按充值金额匹配赠送规则：取规则列表中最后一条门槛不高于该金额的规则。 */
    private fun matchRule(m: Double): RechargeRule? =
        rules.lastOrNull { m + 0.001 >= it.amount }

    /** 快捷充值金额：有后台规则用后台档位+赠送提示，否则回退默认档。点 chip 直接填到输入框。 */
    private fun buildQuick() {
        val lay = dialog.findViewById<LinearLayout>(R.id.layQuick)
        lay.removeAllViews()
        val dp = act.resources.displayMetrics.density
        // Only the first four rule amounts become chips. For example, rules at 100, 300, 500, 1000
        // and 2000 give four chips and drop 2000.
        val vals = if (rules.isNotEmpty()) rules.map { it.amount }.take(4) else defaultQuick
        vals.forEachIndexed { i, v ->
            val rule = matchRule(v)
            val hasGift = rule != null && rule.hasGift
            val tv = TextView(act).apply {
                // hasGift is true only when rule is non-null, which the !! relies on.
                text = if (hasGift) "¥${trim(v)}\n${rule!!.giftText}" else "¥${trim(v)}"
                textSize = if (hasGift) 10.5f else 12.5f
                gravity = Gravity.CENTER
                maxLines = 2
                setBackgroundResource(R.drawable.bg_chip)
                setTextColor(ContextCompat.getColor(act, if (hasGift) R.color.primary else R.color.text_2))
                // setText fires the TextWatcher, so the preview repaints, and the cursor moves to
                // the end.
                setOnClickListener { etMoney.setText(trim(v)); etMoney.setSelection(etMoney.text.length) }
            }
            // Width 0 with weight 1 splits the row evenly, and gift chips are 44dp tall to fit the
            // second line.
            val lp = LinearLayout.LayoutParams(0, ((if (hasGift) 44 else 36) * dp).toInt(), 1f).apply {
                if (i > 0) marginStart = (6 * dp).toInt()
            }
            lay.addView(tv, lp)
        }
    }

    /** 渠道 chip：单选，选中项高亮。 */
    private fun buildChannels() {
        val lay = dialog.findViewById<LinearLayout>(R.id.layChannel)
        lay.removeAllViews()
        // Cleared so that a rebuild does not keep stale views that paintChannels would recolour.
        chipViews.clear()
        val dp = act.resources.displayMetrics.density
        Api.rechargeChannels.forEachIndexed { i, ch ->
            val tv = TextView(act).apply {
                text = ch; textSize = 12.5f
                gravity = Gravity.CENTER
                // Only the channel field changes, and it is read again at submit time.
                setOnClickListener { channel = ch; paintChannels() }
            }
            val lp = LinearLayout.LayoutParams(0, (36 * dp).toInt(), 1f).apply {
                if (i > 0) marginStart = (6 * dp).toInt()
            }
            lay.addView(tv, lp)
            chipViews += tv to ch
        }
        paintChannels()
    }

    /**
     * Initialized at construction, before show() can run buildChannels, despite its position in
     * the class.
     */
    private val chipViews = ArrayList<Pair<TextView, String>>()
    private fun paintChannels() {
        val on = ContextCompat.getColor(act, R.color.white)
        val off = ContextCompat.getColor(act, R.color.text_2)
        for ((tv, ch) in chipViews) {
            // Selection is matched by channel name, so exactly the chip whose name equals channel
            // is highlighted.
            val sel = (ch == channel)
            tv.setBackgroundResource(if (sel) R.drawable.bg_chip_on else R.drawable.bg_chip)
            tv.setTextColor(if (sel) on else off)
        }
    }

    private fun amount(): Double? {
        val v = etMoney.text.toString().trim().toDoubleOrNull()
        // Returns null for blank, non-numeric, zero or negative input.
        return if (v == null || v <= 0) null else v
    }

    private fun paintPreview() {
        val a = amount()
        if (a == null) {
            tvPreview.text = "输入金额后这里会显示充值后的余额"
            tvPreview.setTextColor(ContextCompat.getColor(act, R.color.text_2))
            tvGift.visibility = View.GONE
            return
        }
        val rule = matchRule(a)
        // With no matching rule the gift is 0 and the preview shows the plain balance.
        val gift = rule?.giftAmount ?: 0.0
        // 充值余额 + 赠送余额 都计入 9999.99 上限
        val after = member.balance + a + gift
        // The 0.001 tolerance keeps an exact 9999.99 allowed. For example, balance 9500 plus 500
        // plus a 50 gift gives 10050, which is over the cap and turns the preview red.
        if (after > maxRemain + 0.001) {
            tvPreview.text = "充值后余额将达 ¥${money(after)}（含赠送 ¥${money(gift)}），" +
                "超过账户上限 ¥${money(maxRemain)}（当前 ¥${money(member.balance)}），请改小金额"
            tvPreview.setTextColor(ContextCompat.getColor(act, R.color.red))
        } else {
            var t = "充值后余额：¥${money(member.balance)} → ¥${money(after)}"
            if (gift > 0.001) t += "（含赠送 ¥${money(gift)}）"
            tvPreview.text = t
            tvPreview.setTextColor(ContextCompat.getColor(act, R.color.text_2))
        }
        // 满充满送提示：赠送余额 + 优惠券
        if (rule != null && rule.hasGift) {
            val parts = mutableListOf<String>()
            if (gift > 0.001) parts += "¥${money(gift)} 余额"
            // A coupon is listed only when both a count and a name exist, and the ×n suffix
            // appears only for counts above 1.
            if (rule.couponNum > 0 && rule.couponName.isNotEmpty())
                parts += rule.couponName + (if (rule.couponNum > 1) " ×${rule.couponNum}" else "")
            tvGift.text = "本单赠送：${parts.joinToString(" + ")}（充 ${trim(rule.amount)} 送）"
            tvGift.visibility = View.VISIBLE
        } else {
            tvGift.visibility = View.GONE
        }
    }

    private var busy = false
    /**
     * busy blocks a second submit while a request is in flight, and close() also sets it. Once the
     * dialog is closing, a late tap on the confirm button is ignored.
     */
    private fun save() {
        // Also returns after close(), because close leaves busy set.
        if (busy) return
        val a = amount()
        if (a == null) { Toast.makeText(act, "请输入大于 0 的充值金额", Toast.LENGTH_SHORT).show(); return }
        val rule = matchRule(a)
        val gift = rule?.giftAmount ?: 0.0
        val after = member.balance + a + gift                    // 充值+赠送 都计入上限
        // Repeats the preview's cap check, since the preview only warns and does not disable the
        // button.
        if (after > maxRemain + 0.001) {
            Toast.makeText(act, "充值后余额（含赠送）将超过账户上限 ¥${money(maxRemain)}",
                Toast.LENGTH_SHORT).show(); return
        }
        busy = true
        // Only the amount and channel are sent. The gift, coupons and final balance in the toast
        // come from res, not from the local rule match.
        Api.rechargeMember(member.userid, a, channel) { res, err ->
            busy = false
            // On failure the dialog stays open with the typed amount, so the user can retry.
            if (err != null || res == null) {
                Toast.makeText(act, err ?: "充值失败", Toast.LENGTH_SHORT).show(); return@rechargeMember
            }
            // Dismissed directly, not through close(), so busy stays false and onDone still runs
            // below.
            dialog.dismiss()
            // 成功反馈：金额 + 赠送（余额/优惠券）+ 渠道 + 充值后余额
            val sb = StringBuilder("已充值 ¥").append(money(a))
            if (res.giftAmount > 0.001) sb.append("，赠送 ¥").append(money(res.giftAmount))
            if (res.coupons.isNotEmpty()) {
                sb.append("，赠券 ")
                val grouped = res.coupons.groupBy { it.name }
                // Coupons are grouped by name. For example, names A, A, B read as A×2、B.
                sb.append(grouped.map { (n, l) -> n + (if (l.size > 1) "×${l.size}" else "") }.joinToString("、"))
            }
            sb.append("（${res.channel}），余额 ¥").append(money(res.after))
            Toast.makeText(act, sb.toString(), Toast.LENGTH_LONG).show()
            onDone()
        }
    }

    private fun close() {
        // Ignored while a request is in flight, so Close, Cancel and the back key cannot close the
        // dialog mid-submit.
        if (busy) return
        busy = true
        dialog.dismiss()
    }

    /**
     * Always two decimals. For example, 1234.5 becomes 1234.50.
     */
    private fun money(x: Double) = String.format("%.2f", x)
    /**
     * Whole values drop the decimals and others keep two. For example, 100.0 becomes 100 and 99.5
     * becomes 99.50.
     */
    private fun trim(v: Double) = if (v == v.toLong().toDouble()) v.toLong().toString()
    else String.format("%.2f", v)
}
