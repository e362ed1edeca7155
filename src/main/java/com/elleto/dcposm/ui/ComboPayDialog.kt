package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.MemberInfo
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.databinding.DialogComboPayBinding

/**
 * 组合支付弹窗：一单分几种方式付 —— 会员余额 / 现金 / 微信或支付宝 / 自定义方式（券、挂账等），
 * 可顺带用会员券。各项金额之和须够应收；只有现金可以多收找零。
 * 确认后回调 [ComboPay]，含扫码的由收银页先扫付款码再提交。
 */
class ComboPayDialog(
    private val ctx: Context,
    private val total: Double,
    private val items: List<OrderItem>,
    private val onPay: (ComboPay) -> Unit,
) {
    /** 一种方式付的一笔：key = balance/cash/wechat/alipay/custom；custom 带方式名和备注 */
    data class Leg(val key: String, val amount: Double, val customName: String = "", val note: String = "")

    /** scanMethod 为空表示没有要扫码的一笔 */
    data class ComboPay(
        val legs: List<Leg>,
        val member: MemberInfo?,
        val scanMethod: String,
        val scanAmount: Double,
        val couponIds: List<Int>,
        val couponDiscount: Double,
    )

    private val dialog = Dialog(ctx)
    private val b = DialogComboPayBinding.inflate(LayoutInflater.from(ctx))
    private var member: MemberInfo? = null
    private var scanMethod = "wechat"
    private var voucherName = ""
    private var ways: List<String> = emptyList()
    private val coupons = CouponPicker(ctx, items, b.layCoupon, b.tvCouponTitle, b.chipCouponOn,
        b.chipCouponOff, b.layCouponList) { refresh() }

    fun show() {
        dialog.setContentView(b.root)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = ctx.resources.displayMetrics
            setLayout((dm.widthPixels - 32 * dm.density).toInt(), (dm.heightPixels * 0.85f).toInt())
            setGravity(Gravity.CENTER)
        }
        b.btnClose.setOnClickListener { dialog.dismiss() }
        b.btnCancel.setOnClickListener { dialog.dismiss() }
        b.btnQuery.setOnClickListener { query() }
        b.btnPay.setOnClickListener { pay() }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { refresh() }
        }
        listOf(b.etBalance, b.etCash, b.etScan, b.etVoucherAmount).forEach { it.addTextChangedListener(watcher) }
        buildScanWays()
        refresh()
        dialog.show()
        loadWays()
    }

    /** 自定义收款方式（后台启用的） */
    private fun loadWays() {
        Api.payWayList { data, _ ->
            if (!dialog.isShowing) return@payWayList
            ways = data?.list?.filter { it.enabled == 1 }?.map { it.name } ?: emptyList()
            buildVoucherWays()
        }
    }

    private fun query() {
        val phone = b.etPhone.text.toString().trim()
        Api.validatePhone(phone)?.let { toast(it); return }
        Api.getMemberByPhone(phone) { m, err ->
            if (!dialog.isShowing) return@getMemberByPhone
            if (m == null) { toast(err ?: "未找到该会员"); return@getMemberByPhone }
            member = m
            bindPayMember(b.cardMember, b.memAvatar, b.memName, b.memLevel, b.memPhone, b.memBalance, m)
            b.layBalanceInput.visibility = View.VISIBLE
            coupons.load(m)
            refresh()
        }
    }

    private fun num(et: EditText): Double = round2(et.text.toString().trim().toDoubleOrNull() ?: 0.0)

    private fun payable() = round2((total - coupons.discount()).coerceAtLeast(0.0))

    private fun refresh() {
        val payable = payable()
        b.tvAmount.text = "应收 ¥${money(payable)}" +
            (if (coupons.discount() > 0) "（券已抵 ¥${money(coupons.discount())}）" else "")
        val sum = round2(num(b.etBalance) + num(b.etCash) + num(b.etScan) + num(b.etVoucherAmount))
        b.tvSummary.text = when {
            sum < payable - 0.001 -> "已配 ¥${money(sum)}，还差 ¥${money(payable - sum)}"
            sum > payable + 0.001 -> "已配 ¥${money(sum)}，找零 ¥${money(sum - payable)}"
            else -> "已配 ¥${money(sum)}，金额已配齐"
        }
        b.tvTip.text = member?.let { "会员余额 ¥${money(it.balance)}" } ?: "用会员余额或会员券请先查询会员"
    }

    private fun buildScanWays() {
        b.layScanWays.removeAllViews()
        val dp = ctx.resources.displayMetrics.density
        listOf("wechat" to "微信", "alipay" to "支付宝").forEachIndexed { i, (key, name) ->
            val tv = payChip(ctx, name, key == scanMethod)
            tv.setOnClickListener { scanMethod = key; buildScanWays() }
            b.layScanWays.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                if (i > 0) marginStart = (6 * dp).toInt()
            })
        }
    }

    private fun buildVoucherWays() {
        b.layVoucherWays.removeAllViews()
        val dp = ctx.resources.displayMetrics.density
        b.svVoucher.visibility = if (ways.isEmpty()) View.GONE else View.VISIBLE
        ways.forEachIndexed { i, name ->
            val tv = payChip(ctx, name, name == voucherName)
            tv.setOnClickListener { voucherName = if (voucherName == name) "" else name; buildVoucherWays() }
            b.layVoucherWays.addView(tv, LinearLayout.LayoutParams(-2, -1).apply {
                if (i > 0) marginStart = (6 * dp).toInt()
            })
        }
    }

    private fun pay() {
        val payable = payable()
        val bal = num(b.etBalance); val cash = num(b.etCash); val scan = num(b.etScan); val voucher = num(b.etVoucherAmount)
        val sum = round2(bal + cash + scan + voucher)
        val m = member
        when {
            bal > 0 && m == null -> { toast("请先查询会员"); return }
            m != null && bal > m.balance + 0.001 -> { toast("会员余额不足，当前余额 ¥${money(m.balance)}"); return }
            voucher > 0 && voucherName.isEmpty() -> { toast("请选择其他收款方式"); return }
            sum < payable - 0.001 -> { toast("金额不足，还差 ¥${money(payable - sum)}"); return }
            // 多收的只能是现金找零
            sum - payable > cash + 0.001 -> { toast("只有现金可以多收找零，请核对各项金额"); return }
        }
        val legs = ArrayList<Leg>()
        if (bal > 0) legs += Leg("balance", bal)
        if (cash > 0) legs += Leg("cash", cash)
        if (scan > 0) legs += Leg(scanMethod, scan)
        if (voucher > 0) legs += Leg("custom", voucher, voucherName, b.etVoucherCode.text.toString().trim())
        dialog.dismiss()
        onPay(ComboPay(legs, m, if (scan > 0) scanMethod else "", scan, coupons.selectedIds(), coupons.discount()))
    }

    private fun toast(msg: String) = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
}

private fun money(v: Double) = "%.2f".format(v)
private fun round2(v: Double) = Math.round(v * 100) / 100.0
