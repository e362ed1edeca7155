/*
 * Runs the checkout screen: it loads the current dine-in or fast-food order, shows its bill lines
 * and total, and takes payment by cash, WeChat, Alipay, member balance, a split "combo", or a
 * custom method. The selected method is kept in Session.payMethod, and the pay-method grid
 * re-binds from it. Methods that need the customer's payment code first launch ScanActivity; the
 * one scanLauncher callback then routes the code using whichever pending field (pendingCombo,
 * pendingMix or neither) was set before the launch. Every submit path checks the paying flag and
 * readyToPay() before calling the Api. On success, finishPay() prints, redeems coupons, clears the
 * order and shows the success dialog.
 */
package com.elleto.dcposm.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.MemberInfo
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.api.PayResult
import com.elleto.dcposm.databinding.FragmentCashBinding
import com.elleto.dcposm.isLive
import com.elleto.dcposm.print.PrinterAuto
import com.elleto.dcposm.ui.BaseActivity.Companion.MODE_FAST

/** 收银：支付方式 / 桌信息 / 订单金额 / 收款按钮 */
class CashFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the b getter throws outside that
     * window, so async callbacks must reach views through render(), which checks _b first.
     */
    private var _b: FragmentCashBinding? = null
    private val b get() = _b!!

    /**
     * Created lazily on first open. Nulled in onDestroyView so the next open binds to the new root
     * view.
     */
    private var swapSheet: TableSwapSheet? = null


    private var fastSheet: FastPickSheet? = null

    /**
     * Both adapters are lateinit and assigned in initViews. render() and bindPay rely on that
     * having run.
     */
    private lateinit var billAdapter: SimpleAdapter<OrderItem>
    private lateinit var payAdapter: SimpleAdapter<PayWay>

    // 正在提交收款，防重复提交
    private var paying = false

    // ★ 扫码枪：本台所有「要码」的先扫（支付宝/微信/组合/会员+差额），结果由同一个 launcher 接住再走各自提交
    private lateinit var scanLauncher: ActivityResultLauncher<Intent>
    /**
     * Set just before a scan launch and read once by the scanLauncher callback. pendingCombo takes
     * priority over pendingMix; with neither set, the code goes to payByScan.
     */
    private var pendingCombo: ComboPayDialog.ComboPay? = null
    private var pendingMix: PendingMix? = null

    // ★ 待核销优惠券（会员/组合支付弹窗选中，支付提交时带上减免，支付成功后核销）
    private var pendingCouponIds: List<Int> = emptyList()
    /**
     * Amount subtracted from the order total in scan, cash and combo submits. It is also shown in
     * the toast if coupon redemption fails.
     */
    private var pendingCouponDiscount: Double = 0.0
    /**
     * Resets both coupon fields together, so ids and discount never disagree.
     */
    private fun clearPendingCoupons() { pendingCouponIds = emptyList(); pendingCouponDiscount = 0.0 }

    /**
     * Holds a member-plus-WeChat/Alipay split while the scanner is open, so payMixed can run once
     * the code comes back.
     */
    private data class PendingMix(
        val member: MemberInfo, val balanceAmount: Double,
        val restMethod: String, val restAmount: Double, val discount: Double = 0.0
    )

    // 表/账面显示名（「其他」作为单格，保留自定义方式）
    data class PayWay(val name: String, val key: String, val color: String, val tag: String)

    /**
     * Each key (except "more") is stored in Session.payMethod. "more" only opens the custom-method
     * dialog. Six entries in a 3-column grid fill two rows.
     */
    private val pays = listOf(
        PayWay("现金", "cash", "#16A34A", "¥"),
        PayWay("微信", "wechat", "#22C55E", "微"),
        PayWay("支付宝", "alipay", "#2563EB", "支"),
        PayWay("会员", "balance", "#F97316", "会"),
        PayWay("组合支付", "mix", "#8B5CF6", "组"),
        PayWay("其他", "more", "#64748B", "…")
    )

    /**
     * Keeps the binding in _b so onDestroyView can drop it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = FragmentCashBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun initViews() {
        // The callback clears both pending fields before checking the result. A cancelled or empty
        // scan therefore leaves nothing stale for the next launch.
        scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val combo = pendingCombo;  pendingCombo = null
            val mix = pendingMix;      pendingMix = null
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // A missing extra or an all-blank code becomes "" and is ignored by the next check.
            val code = result.data?.getStringExtra(ScanActivity.EXTRA_RESULT)?.trim() ?: ""
            if (code.isEmpty()) return@registerForActivityResult
            when {
                combo != null -> submitCombo(combo, code)
                mix != null -> payMixed(mix.member, mix.balanceAmount, mix.restMethod, mix.restAmount, code, mix.discount)
                else -> payByScan(code)
            }
        }
        // Unit line example: price 12 with options "large" gives "¥" + money(12) + " · large".
        // With no options, only the price is shown.
        billAdapter = SimpleAdapter(R.layout.item_bill) { v, item, _ ->
            v.findViewById<TextView>(R.id.tvName).text = item.name
            v.findViewById<TextView>(R.id.tvUnit).text =
                "¥" + money(item.price) + (if (item.options.isNotEmpty()) " · " + item.options else "")
            v.findViewById<TextView>(R.id.tvQty).text = "x${item.quantity}"
            v.findViewById<TextView>(R.id.tvMoney).text = "¥" + money(item.subtotal)
        }
        b.rvBill.layoutManager = LinearLayoutManager(requireContext())
        b.rvBill.adapter = billAdapter

        // Each cell is drawn by bindPay, which reads Session.payMethod. Calling
        // notifyDataSetChanged is therefore enough to move the highlight.
        payAdapter = SimpleAdapter(R.layout.item_pay) { v, p, _ -> bindPay(v, p) }
        b.rvPays.layoutManager = GridLayoutManager(requireContext(), 3)
        // Spacing decoration for the 3-column grid; the count passed matches the GridLayoutManager
        // span.
        b.rvPays.addItemDecoration(GridGapDecoration(3, 9))
        b.rvPays.adapter = payAdapter
        payAdapter.submit(pays)
        // The header link and the empty-state button open the same chooser: the fast-order list in
        // fast mode, the table swap sheet otherwise.
        b.tvSwap.setOnClickListener { if (Prefs.mode == MODE_FAST) openFastPick() else openSwap() }
        b.btnPick.setOnClickListener { if (Prefs.mode == MODE_FAST) openFastPick() else openSwap() }

        // 底部收款按钮 → 按选中方式收款
        act.onPayClick { doPay() }
    }

    private fun openSwap() {
        // The sheet's callback reloads the order after a table is picked, so the bill and total
        // refresh.
        if (swapSheet == null) swapSheet = TableSwapSheet(this, b.root) { loadOrder() }
        swapSheet?.open()
    }

    private fun openFastPick() {
        if (fastSheet == null) fastSheet = FastPickSheet(this, b.root) { loadOrder() }
        fastSheet?.open()
    }

    /**
     * Reloads on every page show. The _b check skips the reload when the view is gone.
     */
    override fun onPageShow() {
        if (_b == null) return
        loadOrder()
    }

    /**
     * Fast mode goes by Prefs.fastOrderId. Dine-in needs a table and queries by tableOrderId plus
     * tableId, storing back whatever order id the server returns.
     */
    private fun loadOrder() {
        if (Prefs.mode == MODE_FAST) { loadFastOrder(); return }
        if (Prefs.tableId <= 0) { Session.order = null; render(); return }
        Api.getOrder(Prefs.tableOrderId, Prefs.tableId) { order, _ ->
            if (order != null) { Session.order = order; Prefs.tableOrderId = order.orderid }
            else Session.order = null
            render()
        }
    }

    /**
     * A saved fast order is kept only while order.isLive(). Otherwise fastOrderId is reset to 0,
     * so the stale id is not fetched again on the next page show.
     */
    private fun loadFastOrder() {
        val oid = Prefs.fastOrderId
        if (oid <= 0) { Session.order = null; render(); return }
        Api.getOrder(oid, 0) { order, _ ->
            if (order != null && order.isLive()) { Session.order = order; Prefs.fastOrderId = order.orderid }
            else { Session.order = null; Prefs.fastOrderId = 0 }
            render()
        }
    }

    /**
     * showPick decides between the empty-state panel and the bill. Example: dine-in with tableId 5
     * and no order shows the bill view with an empty list. Fast mode with no order, or orderid 0,
     * shows the pick panel.
     */
    private fun render() {
        if (_b == null) return
        val order = Session.order
        val items = order?.items ?: emptyList()
        val total = order?.total ?: 0.0
        // Uses the server's itemCount when present; otherwise it sums quantities, e.g. lines x2
        // and x3 give "共 5 份".
        val count = order?.itemCount ?: items.sumOf { it.quantity }
        val fast = Prefs.mode == MODE_FAST
        val hasOrder = !fast || (order != null && order.orderid > 0)   // 快餐无订单视同未选
        val showPick = (!fast && Prefs.tableId <= 0) || !hasOrder
        b.layPick.visibility = if (showPick) View.VISIBLE else View.GONE
        b.layMain.visibility = if (showPick) View.GONE else View.VISIBLE
        if (fast) {                                     // 快餐收银占位文案
            b.tvPickIcon.text = "单"
            b.tvPickTitle.text = "还没有待结的快餐单"
            b.tvPickHint.text = "在点单台点了菜就会自动开单；上一单没收钱，可以在这里找回来"
            b.btnPick.text = "查看待结快餐单"
            b.tvSwap.text = "待结单 ›"
        } else {
            b.tvPickIcon.text = "桌"
            b.tvPickTitle.text = "还没有选择桌台"
            b.tvPickHint.text = "请先选择要结账的桌台，再确认收款"
            b.btnPick.text = "选择桌台"
            b.tvSwap.text = "点击切换 ›"
        }
        // Fast mode shows the pick number, falling back to "快餐" when it is missing or empty.
        b.tvTable.text = if (fast) (order?.pickNo ?: "").ifEmpty { "快餐" }
                         else (if (Prefs.tableId > 0) Prefs.tableName else "未选桌台")
        b.tvCode.text = "单号 " + (order?.code ?: "—")
        b.tvAmount.text = money(total)
        b.tvCount.text = "共 $count 份"
        b.tvDiscount.text = "优惠 ¥" + money(order?.discount ?: 0.0)
        billAdapter.submit(items)
        b.tvBillEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // Zero amount and a hidden pay bar while the pick panel shows, so the bottom button cannot
        // charge an unselected order.
        act.payAmount = if (showPick) 0.0 else total
        act.payBar = !showPick
        // Re-binds pay cells so the highlight tracks Session.payMethod after each load.
        payAdapter.notifyDataSetChanged()
    }

    /**
     * The "more" cell is highlighted only when payMethod is "custom" with a non-empty name. In
     * that case it shows the custom name and its first character instead of "其他" and "…".
     */
    private fun bindPay(v: View, p: PayWay) {
        val isMore = p.key == "more"
        val hasCustom = isMore && Session.payMethod == "custom" && Session.customName.isNotEmpty()  // ★
        val on = if (isMore) hasCustom else (p.key == Session.payMethod)
        v.findViewById<View>(R.id.pay).setBackgroundResource(if (on) R.drawable.bg_pay_on else R.drawable.bg_pay)
        val tvName = v.findViewById<TextView>(R.id.tvName)
        tvName.text = if (hasCustom) Session.customName else p.name                 // ★ 已选自定义就显示其名
        tvName.setTextColor(ContextCompat.getColor(requireContext(), if (on) R.color.primary_deep else R.color.text))
        v.findViewById<TextView>(R.id.tvDot).apply {
            text = if (hasCustom) Session.customName.take(1) else p.tag
            setBackgroundColor(Color.parseColor(p.color))
        }
        v.setOnClickListener { onPayMethod(p) }
    }

    // 选中支付方式：微信/支付宝直接扫码，会员/组合弹窗，「其他」填自定义方式，现金只选中
    private fun onPayMethod(p: PayWay) {
        if (p.key == "more") { openMorePay(); return }
        Session.payMethod = p.key
        payAdapter.notifyDataSetChanged()
        when (p.key) {
            "wechat", "alipay" -> openScanner()   // ★ 锁定方式+扫码枪扫码
            "balance" -> openMember()
            "mix" -> openCombo()
            else -> { }                           // 现金：选中即可，不弹窗
        }
    }

    /**
     * Blocked while a payment is in flight. Confirming switches payMethod to "custom", but takes
     * no money until the pay button is pressed.
     */
    private fun openMorePay() {
        if (paying) return
        MorePayDialog(requireContext(), Session.customName) { name ->
            Session.payMethod = "custom"          // 自定义收款方式单独放一格，名字随便填
            Session.customName = name
            payAdapter.notifyDataSetChanged()
            toast("将由「$name」收款，点确认收款完成")
        }.show()
    }

    /**
     * Falls back to the saved id for the current mode when no order is loaded, so checks still
     * work before or after a fetch.
     */
    private fun curOrderId(): Int = Session.order?.orderid
        ?: (if (Prefs.mode == MODE_FAST) Prefs.fastOrderId else Prefs.tableOrderId)

    // 统一校验：必须有桌(堂食)+已下单+金额>0；通过返回 true
    private fun readyToPay(): Boolean {
        val order = Session.order
        if (Prefs.mode != MODE_FAST && Prefs.tableId <= 0) { toast("请先选择桌台"); return false }
        if (curOrderId() <= 0) { toast("请先点菜"); return false }
        if ((order?.total ?: 0.0) <= 0) { toast("当前订单无需收款"); return false }
        // notifyTime 为空表示还没下单，不能结账
        if (order != null && order.notifyTime.isEmpty()) {
            toast(if (Prefs.mode == MODE_FAST) "这一单还没下单，请先在点单台确认菜单" else "该桌台还没下单，请先把菜单送进后厨再结账")
            return false
        }
        return true
    }

    // ★ 支付宝/微信：先锁定本页要收谁的钱，再用扫码枪扫顾客付款码
    private fun openScanner(discount: Double = 0.0) {
        if (paying) return
        if (!readyToPay()) return
        pendingMix = null
        if (discount <= 0.001) clearPendingCoupons() else pendingCouponDiscount = discount
        val order = Session.order
        val payable = round2((order?.total ?: 0.0) - pendingCouponDiscount)
        scanLauncher.launch(
            ScanActivity.newIntent(
                requireContext(), payLabel(), payable,
                if (Prefs.mode == MODE_FAST) "快餐" else Prefs.tableName, order?.code ?: ""
            )
        )
    }

    // ★ 线上支付：把扫码枪读到的顾客付款码提交扣款
    private fun payByScan(authCode: String) {
        if (paying) return
        val method = Session.payMethod
        if (method != "wechat" && method != "alipay") return
        if (!readyToPay()) return

        val order = Session.order
        val orderId = curOrderId()
        val discount = round2(pendingCouponDiscount)
        // Same formula as the amount shown by openScanner, so the charged amount matches the
        // amount displayed.
        val amount = round2((order?.total ?: 0.0) - discount)
        val methodName = payLabel()

        // The activity flag is set alongside the local one. The callback clears both before
        // checking the result, so a failure re-enables paying.
        paying = true; act.paying = true
        Api.scanPay(orderId, method, authCode, amount, discount) { pay, msg ->   // 线上支付传减免后金额
            paying = false; act.paying = false
            if (pay == null) { toast(msg ?: "扫码收款失败，请让顾客刷新付款码后重试"); return@scanPay }
            finishPay(pay, methodName)
        }
    }

    // 会员支付：先选会员再确认扣款
    private fun openMember() {
        if (paying) return
        if (!readyToPay()) return
        MemberPayDialog(requireContext(), Session.order?.total ?: 0.0,
            { r -> onMemberPay(r) }, Session.order?.items ?: emptyList()).show()
    }

    // 会员弹窗返回 → 会员扣款 + 可选顺带现金/微信/支付宝差额
    private fun onMemberPay(r: MemberPayDialog.MemberPay) {
        pendingCouponIds = r.couponIds
        pendingCouponDiscount = r.couponDiscount
        when {
            r.restAmount <= 0.001 -> payByMember(r.member, r.balanceAmount, r.couponDiscount)
            r.balanceAmount <= 0.001 -> {
                // Selects the rest method's cell. Cash submits directly; any other method goes
                // through openScanner with the coupon discount, so the coupons are kept.
                Session.payMethod = r.restMethod       // 选中差额方式按钮；要码的自动弹扫码
                payAdapter.notifyDataSetChanged()
                if (r.restMethod == "cash") payCash(r.couponDiscount) else openScanner(r.couponDiscount)
            }
            r.restMethod == "cash" -> payMixed(r.member, r.balanceAmount, "cash", r.restAmount, "", r.couponDiscount)
            else -> {               // 会员 + 微信/支付宝 → 先扫付款码
                if (paying) return
                if (!readyToPay()) return
                // Saved so the scan callback can call payMixed with the scanned code. The scan
                // screen shows only the rest amount.
                pendingMix = PendingMix(r.member, r.balanceAmount, r.restMethod, r.restAmount, r.couponDiscount)
                val order = Session.order
                scanLauncher.launch(
                    ScanActivity.newIntent(
                        requireContext(), "${payName(r.restMethod)}（差额）", r.restAmount,
                        if (Prefs.mode == MODE_FAST) "快餐" else Prefs.tableName, order?.code ?: ""
                    )
                )
            }
        }
    }

    /**
     * Charges only the given balance amount plus discount. The label comes from the current
     * payMethod.
     */
    private fun payByMember(m: MemberInfo, amount: Double, discount: Double = 0.0) {
        if (paying) return
        if (!readyToPay()) return
        val orderId = curOrderId()
        paying = true; act.paying = true
        Api.memberPay(orderId, m.phone, amount, discount) { pay, msg ->
            paying = false; act.paying = false
            if (pay == null) { toast(msg ?: "会员余额扣款失败"); return@memberPay }
            finishPay(pay, payLabel())
        }
    }

    // 会员 + 现金/微信/支付宝 一笔组合收款
    private fun payMixed(m: MemberInfo, balanceAmount: Double, restMethod: String, restAmount: Double, authCode: String, discount: Double = 0.0) {
        if (paying) return
        if (!readyToPay()) return
        val orderId = curOrderId()
        val methodName = mixLabel(balanceAmount, restMethod, restAmount)
        paying = true; act.paying = true
        val version = Session.order?.version ?: -1
        Api.memberMixPay(orderId, m.phone, balanceAmount, restMethod, restAmount, authCode, discount, version) { pay, msg ->
            paying = false; act.paying = false
            if (pay == null) { toast(msg ?: "组合收款失败，请重试"); return@memberMixPay }
            finishPay(pay, methodName)
        }
    }

    /**
     * Example: balance 0 with wechat gives "微信"; rest 0 gives "会员"; 30 + 20 cash gives "会员 + 现金".
     */
    private fun mixLabel(balanceAmount: Double, restMethod: String, restAmount: Double): String = when {
        balanceAmount <= 0.001 -> payName(restMethod)
        restAmount <= 0.001 -> "会员"
        else -> "会员 + ${payName(restMethod)}"
    }

    /**
     * Unknown keys come back unchanged.
     */
    private fun payName(key: String): String = when (key) {
        "custom" -> Session.customName.ifEmpty { "自定义" }
        else -> pays.firstOrNull { it.key == key }?.name ?: key
    }

    // 打开组合支付弹窗（配好每种方式金额 → 收款）
    private fun openCombo() {
        if (paying) return
        if (!readyToPay()) return
        ComboPayDialog(requireContext(), Session.order?.total ?: 0.0,
            Session.order?.items ?: emptyList(), { r -> onComboPay(r) }).show()
    }

    // 组合支付：先记录券，若含微信/支付宝腿先扫码，再调组合下单。
    private fun onComboPay(r: ComboPayDialog.ComboPay) {
        pendingCouponIds = r.couponIds
        pendingCouponDiscount = r.couponDiscount
        if (r.scanMethod.isEmpty()) { submitCombo(r, ""); return }   // 无扫码腿
        if (paying) return
        if (!readyToPay()) return
        pendingMix = null
        pendingCombo = r
        val order = Session.order
        scanLauncher.launch(
            ScanActivity.newIntent(
                requireContext(), "${payName(r.scanMethod)}（组合）", r.scanAmount,
                if (Prefs.mode == MODE_FAST) "快餐" else Prefs.tableName, order?.code ?: ""
            )
        )
    }

    /**
     * Builds one map per leg. Custom legs add their name (and a note if one is given). Balance
     * legs add the member phone, or "" with no member. WeChat/Alipay legs get the scanned code
     * only when one exists.
     */
    private fun submitCombo(r: ComboPayDialog.ComboPay, authCode: String) {
        if (paying) return
        if (!readyToPay()) return
        val orderId = curOrderId()
        val methods = r.legs.map { leg ->
            hashMapOf<String, Any>("method" to leg.key, "amount" to leg.amount).also { m ->
                when (leg.key) {
                    "custom" -> {
                        m["custom_name"] = leg.customName
                        if (leg.note.isNotEmpty()) m["note"] = leg.note
                    }
                    "balance" -> m["member_phone"] = r.member?.phone ?: ""
                    "wechat", "alipay" -> if (authCode.isNotEmpty()) m["auth_code"] = authCode
                }
            }
        }
        // The amount sent is the leg sum rounded to cents, not the order total.
        val paid = round2(r.legs.sumOf { it.amount })
        paying = true; act.paying = true
        val version = Session.order?.version ?: -1
        Api.payOrder(orderId, methods, paid, r.couponDiscount, version) { pay, msg -> paying = false; act.paying = false   // 组合支付传优惠券减免
            if (pay == null) { toast(msg ?: "组合收款失败，请重试"); return@payOrder }
            finishPay(pay, comboLabel(r))
        }
    }

    /**
     * Joins leg names with "+", e.g. cash then wechat gives "现金+微信".
     */
    private fun comboLabel(r: ComboPayDialog.ComboPay): String = r.legs.joinToString("+") {
        when (it.key) {
            "cash" -> "现金"
            "balance" -> "会员"
            "wechat" -> "微信"
            "alipay" -> "支付宝"
            "custom" -> it.customName.ifEmpty { "自定义" }
            else -> it.key
        }
    }

    // 当前收款方式的展示名（自定义用用户填的名）
    private fun payLabel(): String = if (Session.payMethod == "custom")
        (Session.customName.ifEmpty { "自定义" })
    else (pays.firstOrNull { it.key == Session.payMethod }?.name ?: Session.payMethod)

    // 现金/自定义：直接提交收款，成功后清空当前单并弹成功窗
    private fun payCash(discount: Double = 0.0) {
        if (paying) return
        if (!readyToPay()) return
        if (discount <= 0.001) clearPendingCoupons() else pendingCouponDiscount = discount
        val order = Session.order
        val orderId = curOrderId()
        // This local hides the parameter and reads pendingCouponDiscount, which the line above set
        // or cleared.
        val discount = round2(pendingCouponDiscount)
        val paid = round2((order?.total ?: 0.0) - discount)

        paying = true; act.paying = true
        val method = hashMapOf<String, Any>("method" to Session.payMethod, "amount" to paid)
        // Custom payments also send the name the user typed in MorePayDialog.
        if (Session.payMethod == "custom") method["custom_name"] = Session.customName
        val version = Session.order?.version ?: -1
        Api.payOrder(orderId, listOf(method), paid, discount, version) { pay, msg -> paying = false; act.paying = false   // 补传减免
            if (pay == null) { toast(msg ?: "收款失败"); return@payOrder }
            finishPay(pay, payLabel())
        }
    }

    // 收款成功通用收尾：清当前单 + 弹成功窗
    private fun finishPay(pay: PayResult, label: String) {
        val order = Session.order
        val orderId = curOrderId()
        val ok = PaySuccessDialog.PayResult(
            pay.total, pay.payAmount, pay.change,           // ★ 记录金额 / 实收 / 找零
            label, if (Prefs.mode == MODE_FAST) "快餐" else Prefs.tableName, order?.code ?: ""       // 方式 / 桌号 / 单号
        )
        // 收款成功后自动清空当前单（同步准备，不依赖弹窗按钮）
        if (order != null) PrinterAuto.afterPay(order)
        markCouponsUsed(orderId)      // 带优惠收款 → 核销本单所用的券
        Session.clearOrder()
        // Only the saved id for the current mode is zeroed, so a dine-in and a fast order never
        // clear each other.
        if (Prefs.mode == MODE_FAST) Prefs.fastOrderId = 0 else Prefs.tableOrderId = 0   // 按当前台分流清单
        render()
        // The first callback calls act.select(0). The second reopens the fast-order chooser in
        // fast mode, or calls act.select(2) otherwise.
        PaySuccessDialog(requireContext(),
            ok,
            { act.select(0) },
            { if (Prefs.mode == MODE_FAST) openFastPick() else act.select(2) }  // 快餐留在本页选下一单
        ).show()
    }

    // 底部按钮点击：按选中方式；会员弹选会员，组合弹组合，微信/支付宝弹扫码入口，其他都直接提交
    private fun doPay() {
        // ★ 会员券：仅会员/组合支付保留待核销的券
        if (Session.payMethod != "balance" && Session.payMethod != "mix") clearPendingCoupons()
        // Coupons survive only for balance and mix, whose dialogs set them again. Custom with an
        // empty name toasts and stops; cash and any other key go through payCash.
        when (Session.payMethod) {
            "wechat", "alipay" -> openScanner()
            "custom" -> if (Session.customName.isEmpty()) { toast("请先选择支付方式"); return } else payCash()
            "balance" -> openMember()
            "mix" -> openCombo()
            else -> payCash()
        }
    }

    // 收款成功后核销本单所用会员券；失败时提示手工核销
    private fun markCouponsUsed(orderId: Int) {
        val ids = pendingCouponIds; val disc = pendingCouponDiscount
        clearPendingCoupons()
        if (ids.isEmpty() || orderId <= 0) return
        Api.useMemberCoupon(orderId, ids) { r, em ->
            if (r == null) toast("券核销失败（${em ?: "网络异常"}），本单 ¥${money(disc)} 抵扣已生效，请到会员详情手工核销")
        }
    }

    /**
     * Rounds to cents, e.g. 48.456 → 4845.6 → 4846 → 48.46.
     */
    private fun round2(v: Double) = Math.round(v * 100) / 100.0

    /**
     * Drops the binding and both sheets, so a later view recreates them against its own root.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null; swapSheet = null; fastSheet = null }
}
