/*
 * Shows a payment dialog for one order total that settles the bill from a member's balance, with
 * optional free-item coupons. The cashier looks a member up by phone, and CouponPicker then loads
 * that member's coupons and works out the coupon discount. The balance covers as much of the
 * remaining payable amount as it can, and any shortfall goes to the method picked from the rest
 * chips. CouponPicker calls refresh() after each of its renders, so the amount, hint and tip lines
 * are recomputed whenever the coupon selection or the member changes. pay() dismisses the dialog
 * and passes a MemberPay holding the split amounts and the selected coupon ids to onPay.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.MemberCoupon
import com.elleto.dcposm.api.MemberInfo
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.databinding.DialogMemberPayBinding

/**
 * 会员支付弹窗：按手机号查会员 → 可选用券 → 余额抵扣，余额不够时差额选现金/微信/支付宝。
 * 确认后回调 [MemberPay]，由收银页提交扣款。
 */
class MemberPayDialog(
    private val ctx: Context,
    private val total: Double,
    private val onPay: (MemberPay) -> Unit,
    private val items: List<OrderItem>,
) {
    /** 会员扣 balanceAmount，其余 restAmount 用 restMethod(cash/wechat/alipay)；couponIds 用券，抵 couponDiscount */
    data class MemberPay(
        val member: MemberInfo,
        val balanceAmount: Double,
        val restMethod: String,
        val restAmount: Double,
        val couponIds: List<Int>,
        val couponDiscount: Double,
    )

    private val dialog = Dialog(ctx)
    private val b = DialogMemberPayBinding.inflate(LayoutInflater.from(ctx))
    /**
     * Stays null until a phone query succeeds; refresh() hides the rest section and pay() refuses
     * to go on while it is null.
     */
    private var member: MemberInfo? = null
    /**
     * Must be one of the keys in restWays, because refresh() looks up its label with first{},
     * which throws when nothing matches.
     */
    private var restMethod = "cash"
    private val restWays = listOf("cash" to "现金", "wechat" to "微信", "alipay" to "支付宝")
    /**
     * Its onChange lambda runs only when the picker renders, so it can call refresh() even though
     * this field is created during construction.
     */
    private val coupons = CouponPicker(ctx, items, b.layCoupon, b.tvCouponTitle, b.chipCouponOn,
        b.chipCouponOff, b.layCouponList) { refresh() }

    fun show() {
        dialog.setContentView(b.root)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = ctx.resources.displayMetrics
            // The dialog is 32dp narrower than the screen; for example a 1080px-wide screen at
            // density 3 gives 1080 - 96 = 984px.
            setLayout((dm.widthPixels - 32 * dm.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        b.btnClose.setOnClickListener { dialog.dismiss() }
        b.btnCancel.setOnClickListener { dialog.dismiss() }
        b.btnQuery.setOnClickListener { query() }
        b.btnPay.setOnClickListener { pay() }
        buildRestWays()
        refresh()
        dialog.show()
    }

    private fun query() {
        val phone = b.etPhone.text.toString().trim()
        // validatePhone returns an error message for bad input, or null when the input is
        // acceptable.
        Api.validatePhone(phone)?.let { toast(it); return }
        Api.getMemberByPhone(phone) { m, err ->
            if (!dialog.isShowing) return@getMemberByPhone
            if (m == null) { toast(err ?: "未找到该会员"); return@getMemberByPhone }
            member = m
            bindPayMember(b.cardMember, b.memAvatar, b.memName, b.memLevel, b.memPhone, b.memBalance, m)
            // Loading coupons resets the old selection and fetches the new member's coupons; each
            // render of the picker refreshes this dialog again.
            coupons.load(m)
            refresh()
        }
    }

    /** 应收（扣券后） */
    private fun payable() = round2((total - coupons.discount()).coerceAtLeast(0.0))

    /**
     * The balance covers at most the payable amount; for example a balance of 30 against 45.5
     * payable gives 30, and with no member it is 0.
     */
    private fun balancePart(): Double = round2(minOf(member?.balance ?: 0.0, payable()))

    private fun refresh() {
        val payable = payable()
        // The payable amount is shown before any member is found, with the coupon saving appended
        // only while it is positive.
        b.tvAmount.text = "应收 ¥${money(payable)}" +
            (if (coupons.discount() > 0) "（券已抵 ¥${money(coupons.discount())}）" else "")
        val m = member
        if (m == null) { b.layRest.visibility = View.GONE; b.tvTip.text = ""; return }
        // The shortfall is payable minus the balance part; for example 45.5 - 30 = 15.5 is left
        // for the chosen rest method.
        val bal = balancePart(); val rest = round2(payable - bal)
        // The 0.001 threshold treats a floating-point leftover after rounding as no shortfall.
        b.memHint.text = if (rest > 0.001) "余额不足，还差 ¥${money(rest)}" else "余额充足"
        b.layRest.visibility = if (rest > 0.001) View.VISIBLE else View.GONE
        b.tvTip.text = "会员余额 ¥${money(bal)}" +
            (if (rest > 0.001) " + ${restWays.first { it.first == restMethod }.second} ¥${money(rest)}" else "")
    }

    private fun buildRestWays() {
        // All chips are rebuilt on each selection, so the highlighted chip always matches
        // restMethod.
        b.layRestWays.removeAllViews()
        val dp = ctx.resources.displayMetrics.density
        restWays.forEachIndexed { i, (key, name) ->
            val tv = payChip(ctx, name, key == restMethod)
            tv.setOnClickListener { restMethod = key; buildRestWays(); refresh() }
            // A weight of 1 gives the three chips equal widths; every chip except the first gets a
            // 6dp start margin.
            b.layRestWays.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                if (i > 0) marginStart = (6 * dp).toInt()
            })
        }
    }

    private fun pay() {
        val m = member ?: run { toast("请先查询会员"); return }
        // The split is recomputed from the current state with the same formulas that refresh()
        // uses, so the amounts paid match what the tip showed.
        val bal = balancePart(); val rest = round2(payable() - bal)
        dialog.dismiss()
        // The coupon ids list is empty when coupons are switched off, and the discount is 0 in
        // that case.
        onPay(MemberPay(m, bal, restMethod, rest, coupons.selectedIds(), coupons.discount()))
    }

    private fun toast(msg: String) = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
}

private fun money(v: Double) = "%.2f".format(v)
/**
 * Rounds to two decimal places; for example 12.3456 becomes 1234.56, then 1235, then 12.35.
 */
private fun round2(v: Double) = Math.round(v * 100) / 100.0

/** 单选/多选用的小圆角 chip */
internal fun payChip(ctx: Context, text: String, on: Boolean): TextView = TextView(ctx).apply {
    this.text = text; textSize = 13f; gravity = Gravity.CENTER
    // The horizontal padding is 12dp converted to pixels at the screen density; there is no
    // vertical padding.
    setPadding((12 * ctx.resources.displayMetrics.density).toInt(), 0, (12 * ctx.resources.displayMetrics.density).toInt(), 0)
    setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_chip)
    setTextColor(ContextCompat.getColor(ctx, if (on) R.color.primary_deep else R.color.text_2))
}

/** 会员卡片：头像字 / 名字 / 等级 / 脱敏手机号 / 余额 */
internal fun bindPayMember(card: View, avatar: TextView, name: TextView, level: TextView, phone: TextView,
                        balance: TextView, m: MemberInfo) {
    card.visibility = View.VISIBLE
    avatar.text = m.avatarText
    // A member with an empty name is shown with a generic fallback label instead.
    name.text = m.name.ifEmpty { "会员" }
    level.text = m.level
    phone.text = m.maskedPhone
    balance.text = "余额 ¥${money(m.balance)}"
}

/**
 * 会员券（免单券：免 N 份某菜）：列出会员可用券，「用券」时勾选的券按本单该菜的单价 × 份数抵扣，
 * 本单没有该菜的券不能选。会员/组合支付弹窗共用。
 */
internal class CouponPicker(
    private val ctx: Context,
    private val items: List<OrderItem>,
    private val box: View,
    private val title: TextView,
    private val chipOn: TextView,
    private val chipOff: TextView,
    private val list: LinearLayout,
    private val onChange: () -> Unit,
) {
    /**
     * Holds only usable coupons, because load() filters out the rest.
     */
    private var coupons: List<MemberCoupon> = emptyList()
    /**
     * Keeps ids in the order they were picked, and selectedIds() returns them in that order.
     */
    private val picked = LinkedHashSet<Int>()
    /**
     * While false, discount() and selectedIds() ignore picked entirely.
     */
    private var use = false

    init {
        // Switching coupons on starts over with every coupon that matches a dish in this order
        // already picked.
        chipOn.setOnClickListener { use = true; picked.clear(); picked += coupons.filter { fits(it) }.map { it.id }; render() }
        chipOff.setOnClickListener { use = false; picked.clear(); render() }
    }

    /** 拉会员可用券；没有可用券时整块隐藏 */
    fun load(m: MemberInfo) {
        // State is cleared and rendered before the fetch, so the previous member's coupons
        // disappear at once.
        coupons = emptyList(); picked.clear(); use = false; render()
        Api.memberCoupon(m.userid) { data, _ ->
            coupons = data?.list?.filter { it.isUsable } ?: emptyList()
            render()
        }
    }

    /** 本单有这道菜才能用 */
    private fun fits(c: MemberCoupon) = items.any { it.productid == c.productId && it.quantity > 0 }

    fun selectedIds(): List<Int> = if (use) picked.toList() else emptyList()

    /** 勾选券的抵扣额：同一道菜被几张券免时，免的总份数不超过本单份数 */
    fun discount(): Double {
        // Example: an order has 3 of product 7 at 12 each, and two picked coupons each free 2 of
        // product 7. The first frees min(2,3)=2 for 24 and leaves 1; the second frees min(2,1)=1
        // for 12; the total is 36.
        if (!use) return 0.0
        val left = HashMap<Int, Int>()
        // Quantities are summed across every line of the same product, so the cap applies to the
        // whole order.
        items.forEach { left[it.productid] = (left[it.productid] ?: 0) + it.quantity }
        var sum = 0.0
        coupons.filter { it.id in picked }.forEach { c ->
            val n = minOf(c.freeNum, left[c.productId] ?: 0)
            // The unit price comes from the first line of that product; if no line matches, the
            // price is 0.
            val price = items.firstOrNull { it.productid == c.productId }?.price ?: 0.0
            sum += n * price
            left[c.productId] = (left[c.productId] ?: 0) - n
        }
        return round2(sum)
    }

    private fun render() {
        // The box is hidden when the member has no usable coupons.
        box.visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE
        title.text = "可用优惠券 ${coupons.size} 张" + (if (discount() > 0) "，抵 ¥${money(discount())}" else "")
        chipOn.setBackgroundResource(if (use) R.drawable.bg_chip_on else R.drawable.bg_chip)
        chipOff.setBackgroundResource(if (use) R.drawable.bg_chip else R.drawable.bg_chip_on)
        list.removeAllViews()
        list.visibility = if (use) View.VISIBLE else View.GONE
        val dp = ctx.resources.displayMetrics.density
        coupons.forEach { c ->
            val ok = fits(c)
            val on = c.id in picked
            val tv = TextView(ctx).apply {
                // The check glyph shows whether the coupon is picked, and coupons that do not
                // match a dish in this order are labelled as such.
                text = (if (on) "☑ " else "☐ ") + c.faceText + "  " + c.expireText + (if (ok) "" else "（本单无此菜）")
                textSize = 13f
                setPadding((10 * dp).toInt(), (8 * dp).toInt(), (10 * dp).toInt(), (8 * dp).toInt())
                setBackgroundResource(if (on) R.drawable.bg_coupon_on else R.drawable.bg_coupon)
                setTextColor(ContextCompat.getColor(ctx, if (ok) R.color.text else R.color.text_3))
                // A disabled row cannot be clicked, so coupons that do not match stay out of
                // picked.
                isEnabled = ok
                // remove() returns false when the id was absent, so a single tap toggles the
                // coupon in or out.
                setOnClickListener { if (!picked.remove(c.id)) picked += c.id; render() }
            }
            list.addView(tv, LinearLayout.LayoutParams(-1, -2).apply { topMargin = (4 * dp).toInt() })
        }
        // Each render ends by notifying the owner, which is how the dialog's payable amount keeps
        // up with the coupon selection.
        onChange()
    }
}
