/*
 * Runs the ordering screen: a category list, a two-column dish grid, a cart sheet, and the host
 * activity's bottom cart bar. Every edit goes through the server, sends the current order version,
 * and stores the returned order in Session.order before calling render(), which reads only Session
 * and Prefs. withOrder supplies a live order and, in fast mode, opens one on demand. busy blocks a
 * second edit while one request is pending, and a failed request reloads the order so a stale
 * version is replaced. Fast mode (Prefs.mode 2) keeps its order id in Prefs.fastOrderId and can
 * hold orders; table mode needs a selected, opened table and keeps Prefs.tableOrderId.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.OrderDetail
import com.elleto.dcposm.api.OrderItem
import com.elleto.dcposm.api.Product
import com.elleto.dcposm.canSell
import com.elleto.dcposm.databinding.FragmentOrderBinding
import com.elleto.dcposm.databinding.ItemCartBinding
import com.elleto.dcposm.databinding.ItemCatBinding
import com.elleto.dcposm.databinding.ItemDishBinding
import com.elleto.dcposm.isLive
import com.elleto.dcposm.print.PrinterAuto

/** 点餐：左侧分类 / 右侧菜品，购物车浮层，底部购物车栏（MainActivity 的 cartBar）下单 / 结账 */
class OrderFragment : BaseFragment() {

    companion object {
        /** 服务器业务码：减已下单的菜需要授权密码 */
        const val CODE_AUTH = 403
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the b getter throws while it is null, so
     * asynchronous callbacks check _b first.
     */
    private var _b: FragmentOrderBinding? = null
    private val b get() = _b!!

    private lateinit var catAdapter: SimpleAdapter<ClassItem>
    private lateinit var dishAdapter: SimpleAdapter<Product>
    private lateinit var cartAdapter: SimpleAdapter<OrderItem>
    /**
     * Both sheets are created the first time they are opened and reused after that.
     */
    private var swapSheet: TableSwapSheet? = null
    private var fastSheet: FastPickSheet? = null

    // 改单请求进行中，防连点（订单带版本号，同一版本只能改一次）
    private var busy = false

    private val fast get() = Prefs.mode == 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = FragmentOrderBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun initViews() {
        catAdapter = SimpleAdapter(R.layout.item_cat) { v, c, _ -> bindCat(v, c) }
        b.rvCats.layoutManager = LinearLayoutManager(requireContext())
        b.rvCats.adapter = catAdapter
        dishAdapter = SimpleAdapter(R.layout.item_dish) { v, p, _ -> bindDish(v, p) }
        b.rvDishes.layoutManager = GridLayoutManager(requireContext(), 2)
        // The grid gets GridGapDecoration(2, 8) for the gaps between dish cards.
        b.rvDishes.addItemDecoration(GridGapDecoration(2, 8))
        b.rvDishes.adapter = dishAdapter
        cartAdapter = SimpleAdapter(R.layout.item_cart) { v, item, _ -> bindCart(v, item) }
        b.shCart.rvCart.layoutManager = LinearLayoutManager(requireContext())
        b.shCart.rvCart.adapter = cartAdapter
        b.shCart.btnCartClose.setOnClickListener { hideSheet() }
        b.shCart.btnCartClear.setOnClickListener { clearCart() }

        b.btnOpen.setOnClickListener { openTable() }
        // In fast mode this button opens the pending-order picker instead of switching tables.
        b.btnSwap.setOnClickListener { if (fast) openFastPick() else openSwap() }
        // curOrderId() is used so reprinting works even before Session.order has loaded.
        b.btnReprint.setOnClickListener { openReprint(this, curOrderId(), Prefs.tableId) }

        // 底部购物车栏：点栏展开购物车；堂食「下单」送后厨，快餐「挂单」；「结账」去收银页
        act.b.cartBar.setOnClickListener { showSheet(b.shCart.root, b.mask, 0.6f, b.root) }
        act.b.btnGoSubmit.setOnClickListener { if (fast) hold() else submit() }
        act.b.btnGoPay.setOnClickListener { goPay() }
    }

    override fun onPageShow() {
        if (_b == null) return
        // Rendering first shows the cached Session state while the menu and order requests are
        // still running.
        render()
        loadMenu()
        loadOrder()
    }

    /**
     * Falls back to the stored id for the current mode when Session has no order.
     */
    private fun curOrderId(): Int = Session.order?.orderid ?: (if (fast) Prefs.fastOrderId else Prefs.tableOrderId)

    // ===== 菜单 =====
    private fun loadMenu() {
        // The class id is captured before the request, so the callback checks the class that was
        // actually requested.
        val classId = Session.currentClassId
        Api.getMenu(Prefs.mode, classId, "") { m, err ->
            val b = _b ?: return@getMenu
            if (m == null) { toast(err ?: "读取菜单失败，请重试"); return@getMenu }
            // 后厨出单按分类分发，整份菜单顺便缓存给打印
            if (classId == 0) PrinterAuto.cacheMenu(m.products, m.classes)
            // Adds a pseudo-category with id 0 whose count is the sum of all the others; for
            // example 5 + 3 gives 8.
            catAdapter.submit(listOf(ClassItem(0, "全部", m.classes.sumOf { it.count })) + m.classes)
            dishAdapter.submit(m.products)
            b.tvEmpty.visibility = if (m.products.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun bindCat(v: View, c: ClassItem) {
        val cb = ItemCatBinding.bind(v)
        val on = c.classId == Session.currentClassId
        cb.tvName.text = c.className
        cb.tvName.setTextColor(color(if (on) R.color.primary else R.color.text_2))
        cb.vBar.visibility = if (on) View.VISIBLE else View.INVISIBLE
        cb.card.setBackgroundColor(color(if (on) R.color.white else R.color.bg_sunken))
        cb.card.setOnClickListener {
            // Tapping the category that is already selected does nothing.
            if (on) return@setOnClickListener
            Session.currentClassId = c.classId
            // Rebinding every category moves the highlight, and the menu is then fetched for the
            // new class.
            catAdapter.notifyDataSetChanged()
            loadMenu()
        }
    }

    private fun bindDish(v: View, p: Product) {
        val d = ItemDishBinding.bind(v)
        val sell = p.canSell()
        // The quantity shown on the card comes from Session across all cart lines of this product.
        val qty = Session.qtyOf(p.id)
        d.tvName.text = p.name
        d.ivDish.scaleType = ImageView.ScaleType.CENTER
        d.ivDish.setImageResource(R.drawable.ic_dish)
        // A placeholder icon is shown centred first, and ImageLoader replaces it when the image
        // URL loads.
        ImageLoader.load(d.ivDish, p.imgUrl)
        d.tvDesc.text = p.brief
        d.tvDesc.visibility = if (p.brief.isEmpty()) View.GONE else View.VISIBLE
        d.tvPrice.text = "¥" + money(p.price)
        // The flag shows for sold-out or hot dishes, and sold-out takes precedence in its text and
        // colours.
        d.tvFlag.visibility = if (!sell || p.isHot == 1) View.VISIBLE else View.GONE
        d.tvFlag.text = if (!sell) "售罄" else "热销"
        d.tvFlag.setBackgroundResource(if (!sell) R.drawable.bg_tag_gray else R.drawable.bg_tag_red)
        d.tvFlag.setTextColor(color(if (!sell) R.color.text_3 else R.color.red))
        d.card.alpha = if (sell) 1f else 0.5f
        d.tvQty.text = qty.toString()
        // INVISIBLE rather than GONE keeps the card's layout steady when the quantity drops to 0.
        d.btnDec.visibility = if (qty > 0) View.VISIBLE else View.INVISIBLE
        d.tvQty.visibility = d.btnDec.visibility
        d.card.setOnClickListener { addDish(p) }
        d.btnAdd.setOnClickListener { addDish(p) }
        d.btnDec.setOnClickListener { decDish(p) }
    }

    // ===== 订单 =====
    private fun loadOrder() {
        if (fast) {
            val oid = Prefs.fastOrderId
            // With no stored fast order there is nothing to fetch, so the cart is shown empty.
            if (oid <= 0) { Session.order = null; render(); return }
            Api.getOrder(oid, 0) { order, _ ->
                if (order != null && order.isLive()) Session.order = order
                else { Session.order = null; Prefs.fastOrderId = 0 }
                render()
            }
            return
        }
        if (Prefs.tableId <= 0) { Session.order = null; render(); return }
        // Table mode fetches by the stored order id and the table id, and saves the id of whatever
        // live order comes back.
        Api.getOrder(Prefs.tableOrderId, Prefs.tableId) { order, _ ->
            if (order != null && order.isLive()) { Session.order = order; Prefs.tableOrderId = order.orderid }
            else { Session.order = null; Prefs.tableOrderId = 0 }
            render()
        }
    }

    private fun render() {
        val b = _b ?: return
        // An order that is not live is treated the same as having no order.
        val order = Session.order?.takeIf { it.isLive() }
        val items = order?.items ?: emptyList()
        // Sums the portions that have not yet been sent to the kitchen; the bar tip uses this.
        val added = items.sumOf { it.addedQty }
        b.tvTable.text = when {
            // A fast order with a pick number reads like "快餐 · 12 号"; without one the label is
            // just the mode name.
            fast -> order?.pickNo?.takeIf { it.isNotEmpty() }?.let { "快餐 · $it 号" } ?: "快餐"
            Prefs.tableId > 0 -> Prefs.tableName
            else -> "未选桌台"
        }
        b.tvMeta.text = when {
            order != null -> "单号 ${order.code} · ${order.statusText}" + (if (fast) "" else " · ${order.seatNum}人")
            fast -> "点了菜就会自动开单"
            Prefs.tableId <= 0 -> "请先选择桌台"
            else -> "空闲 · 开台后才能点菜"
        }
        // The open-table button appears only in table mode, with a table selected and no live
        // order.
        b.btnOpen.visibility = if (!fast && Prefs.tableId > 0 && order == null) View.VISIBLE else View.GONE
        b.btnSwap.text = if (fast) "待结单" else "换桌"
        b.btnReprint.visibility = if (!fast && order != null) View.VISIBLE else View.GONE

        val bar = act.b
        bar.tvCartCnt.text = Session.itemCount().toString()
        bar.tvCartSum.text = "¥" + money(Session.total())
        bar.tvCartTip.text = when {
            items.isEmpty() -> "还没有点菜"
            added > 0 -> "$added 份未下单"
            else -> "已全部下单"
        }
        bar.btnGoSubmit.text = if (fast) "挂单" else "下单"
        cartAdapter.submit(items)
        // The dish grid is rebound so the per-dish quantity badges follow the new order.
        dishAdapter.notifyDataSetChanged()
    }

    /** 取到可改的订单再执行 [block]：快餐没有单就先开一张，堂食要先开台 */
    private fun withOrder(block: (OrderDetail) -> Unit) {
        // Ignores taps while an edit is still pending.
        if (busy) return
        val o = Session.order
        // busy is set before the block runs; the block is expected to end through done(), which
        // clears it.
        if (o != null && o.isLive()) { busy = true; block(o); return }
        // Table mode never opens an order by itself and asks for a table or an opened table
        // instead.
        if (!fast) { toast(if (Prefs.tableId <= 0) "请先选择桌台" else "请先开台再点菜"); return }
        busy = true
        // Fast mode with no order creates one, stores it, then runs the block; busy stays set the
        // whole time.
        Api.fastOrder { d, err ->
            if (d == null) { busy = false; toast(err ?: "开单失败，请重试"); return@fastOrder }
            Session.order = d; Prefs.fastOrderId = d.orderid
            block(d)
        }
    }

    /** 改单请求的收尾：成功换上新单；失败提示并重新拉单（版本过期时拿到最新的） */
    private fun done(d: OrderDetail?, err: String?) {
        busy = false
        // On failure the order is reloaded so the next edit uses the latest version.
        if (d == null) { toast(err ?: "操作失败，请重试"); loadOrder(); return }
        Session.order = d
        render()
    }

    private fun addDish(p: Product) {
        if (!p.canSell()) { toast("「${p.name}」已售罄"); return }
        withOrder { o -> Api.addItem(o.orderid, p.id, 1, version = o.version) { d, err -> done(d, err) } }
    }

    /** 菜品卡上的减号：优先减未下单的那一行 */
    private fun decDish(p: Product) {
        // Prefers the last line that still has unsent portions, then the last line of any kind;
        // with no line for the dish nothing happens.
        val lines = Session.items().filter { it.productid == p.id }
        val line = lines.lastOrNull { it.addedQty > 0 } ?: lines.lastOrNull() ?: return
        changeQty(line, line.quantity - 1)
    }

    /**
     * 改数量（0 = 删掉这一行）。减到已下单的份数以下时服务器回 [CODE_AUTH]，
     * 弹授权密码框，带密码（part = ordered）再提交一次。
     */
    private fun changeQty(item: OrderItem, q: Int, pwd: String = "", dlg: AuthPwdDialog? = null) {
        val o = Session.order ?: return
        // Only the first attempt takes the busy lock; the retry from the password dialog skips it,
        // because askAuth has already released it.
        if (dlg == null) { if (busy) return; busy = true }
        // "ordered" is sent only with a password, that is, only on the authorised retry.
        val part = if (pwd.isEmpty()) "" else "ordered"
        // On a first attempt, CODE_AUTH opens the password dialog; on a retry, a failure keeps
        // that dialog open with the error; every other case closes it and finishes through done().
        val cb = { d: OrderDetail?, err: String?, code: Int ->
            when {
                dlg == null && code == CODE_AUTH -> { busy = false; askAuth(item, q, err) }
                dlg != null && d == null -> dlg.fail(err ?: "授权失败")
                else -> { dlg?.close(); done(d, err) }
            }
        }
        // A target quantity of 0 or less deletes the line; otherwise it sets the new quantity.
        if (q <= 0) Api.delItem(item.id, pwd, part, o.version, cb)
        else Api.setItemNum(item.id, q, pwd, part, o.version, cb)
    }

    private fun askAuth(item: OrderItem, q: Int, msg: String?) {
        // lateinit lets the dialog's own callback refer to the dialog it is passed to.
        lateinit var dlg: AuthPwdDialog
        // The title shows how many portions are returned; for example with quantity 3 and target 1
        // it reads "退 2 份".
        dlg = AuthPwdDialog(act, "${item.name} · 已下单 ${item.ordered} 份 · 退 ${item.quantity - q} 份",
            footTip = msg ?: "") { pwd -> changeQty(item, q, pwd, dlg) }
        dlg.show()
    }

    // ===== 购物车 =====
    private fun bindCart(v: View, item: OrderItem) {
        val c = ItemCartBinding.bind(v)
        c.tvName.text = item.name
        // Options and the note are joined with " · ", and empty parts are dropped.
        c.tvSub.text = listOf(item.options, if (item.note.isNotEmpty()) "备注：${item.note}" else "")
            .filter { it.isNotEmpty() }.joinToString(" · ")
        c.tvTag.text = when {
            item.ordered <= 0 -> "未下单"
            item.addedQty > 0 -> "已下单 ${item.ordered} · 加 ${item.addedQty}"
            else -> "已下单"
        }
        c.tvTag.setBackgroundResource(if (item.ordered > 0) R.drawable.bg_tag_green else R.drawable.bg_tag_amber)
        c.tvTag.setTextColor(color(if (item.ordered > 0) R.color.green else R.color.amber_text))
        c.tvMoney.text = "¥" + money(item.subtotal)
        c.tvQty.text = item.quantity.toString()
        // Both buttons go through changeQty, so going below the ordered count can ask for a
        // password.
        c.btnDec.setOnClickListener { changeQty(item, item.quantity - 1) }
        c.btnInc.setOnClickListener { changeQty(item, item.quantity + 1) }
        // 已下单的菜可以申请退菜（店长审核）
        c.btnAct.visibility = if (item.ordered > 0) View.VISIBLE else View.GONE
        c.btnAct.setOnClickListener { applyReturn(item) }
        // Tapping the row opens the note editor.
        c.rowRoot.setOnClickListener { editNote(item) }
    }

    private fun editNote(item: OrderItem) {
        val et = EditText(requireContext()).apply { setText(item.note); hint = "口味、忌口等"; setSingleLine() }
        AlertDialog.Builder(requireContext()).setTitle("备注 · ${item.name}").setView(et)
            .setPositiveButton("确定") { _, _ ->
                val o = Session.order ?: return@setPositiveButton
                // The note is saved with the current version, and the result goes through done().
                Api.setItemNote(item.id, et.text.toString().trim(), o.version) { d, err -> done(d, err) }
            }
            .setNegativeButton("取消", null).show()
    }

    private fun applyReturn(item: OrderItem) {
        lateinit var dlg: ReturnApplyDialog
        // The dialog stays open with the error on failure and closes on success; the order itself
        // is not reloaded here.
        dlg = ReturnApplyDialog(act, item) { qty, reason ->
            Api.applyReturn(item.id, qty, reason) { id, err ->
                if (id == null) { dlg.fail(err ?: "提交失败，请重试"); return@applyReturn }
                dlg.close()
                toast("退菜申请已提交，店长审核通过后退菜")
            }
        }
        dlg.show()
    }

    private fun clearCart() {
        val o = Session.order ?: return
        confirm("清空还没下单的菜品吗？已下单的不受影响") {
            // The result goes through done(), so a failure reloads the order.
            Api.clearOrder(o.orderid, o.version) { d, err -> done(d, err) }
        }
    }

    // ===== 下单 / 挂单 / 结账 =====
    private fun submit() {
        val o = Session.order ?: run { toast("还没有点菜"); return }
        // The toast counts the portions just sent; for example added lines of 2 and 1 give "已下单 3
        // 份".
        send(o) { d -> toast("已下单 ${d.addedItems.sumOf { it.quantity }} 份，后厨已收到") }
    }

    /** 把新加的菜送后厨，成功后交给自动出单 */
    private fun send(o: OrderDetail, then: (OrderDetail) -> Unit) {
        Api.submitOrder(o.orderid, "", o.version) { d, err ->
            if (d == null) { toast(err ?: "下单失败，请重试"); loadOrder(); return@submitOrder }
            Session.order = d
            // The returned order is passed on for automatic kitchen printing before the screen is
            // re-rendered.
            PrinterAuto.afterSubmit(d)
            render()
            then(d)
        }
    }

    /** 快餐挂单：这一单先放着（收银页「待结单」可取回），点单台开始下一单 */
    private fun hold() {
        val o = Session.order ?: run { toast("还没有点菜"); return }
        Api.holdOrder(o.orderid, "", o.version) { d, err ->
            if (d == null) { toast(err ?: "挂单失败，请重试"); loadOrder(); return@holdOrder }
            toast("已挂单 ${d.pickNo.ifEmpty { d.code }}，可在收银页「待结单」取回")
            // After holding, both the session and the stored id are cleared, so the next dish
            // opens a new fast order.
            Session.order = null; Prefs.fastOrderId = 0
            render()
        }
    }

    /** 结账：还有未下单的先送后厨，再通知收银，切到收银页 */
    private fun goPay() {
        val o = Session.order
        if (o == null || o.items.isEmpty()) { toast("还没有点菜"); return }
        // Unsent items are submitted first, and needPay then uses the order that submit returned,
        // which carries the newer version.
        if (o.items.any { it.addedQty > 0 }) send(o) { needPay(it) } else needPay(o)
    }

    private fun needPay(o: OrderDetail) {
        Api.needPay(o.orderid, o.version) { d, err ->
            if (d == null) { toast(err ?: "结账失败，请重试"); loadOrder(); return@needPay }
            Session.order = d
            // Switches the host activity to page index 1 once the server accepts the checkout.
            act.select(1)
        }
    }

    // ===== 顶部按钮 =====
    private fun openTable() {
        // The dialog title combines the table name and area, with the table's seat count as the
        // default.
        OpenTableDialog(requireContext(), "${Prefs.tableName} · ${Prefs.tableArea}", Prefs.tableSeat, { seat: Int ->
            doOpenTable(seat)
        }).show()
    }

    private fun doOpenTable(seat: Int, force: Boolean = false) {
        Api.openTable(Prefs.tableId, seat, Prefs.mode, force = if (force) 1 else 0) { d, e, code ->
            if (d == null) {
                // Server code 5 on a first attempt asks for confirmation and retries with force;
                // any other failure only shows a toast.
                if (code == 5 && !force) confirm("${e ?: "尚未开始营业"}\n\n仍要为「${Prefs.tableName}」开台吗？") { doOpenTable(seat, true) }
                else toast(e ?: "开台失败")
                return@openTable
            }
            // Saves the new order id so loadOrder() can fetch this table's order later.
            Prefs.tableOrderId = d.orderid
            Session.order = d
            toast("「${Prefs.tableName}」已开台 · $seat 人")
            render()
        }
    }

    private fun openSwap() {
        // Any change made in the sheet reloads the order here.
        if (swapSheet == null) swapSheet = TableSwapSheet(this, b.root) { loadOrder() }
        swapSheet?.open()
    }

    private fun openFastPick() {
        if (fastSheet == null) fastSheet = FastPickSheet(this, b.root, b.mask) { loadOrder() }
        fastSheet?.open()
    }

    private fun color(id: Int) = ContextCompat.getColor(requireContext(), id)

    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
