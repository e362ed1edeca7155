package com.elleto.dcposm.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.databinding.ActivityMainBinding

/**
 * 主界面：底部四个标签页 0 点餐 / 1 收银 / 2 桌台 / 3 我的，
 * 另有从“我的”进入的 4 销售订单、5 商品管理（带返回）。
 * 收银页的底部收款栏、点餐页的购物车栏由各页驱动。
 */
class MainActivity : BaseActivity() {

    lateinit var b: ActivityMainBinding
    /** 当前页序号，-1 = 尚未选页 */
    var current = -1
        private set
    private val titles = arrayOf("点餐", "收银", "桌台", "我的", "销售订单", "商品管理")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)
        lightStatusBar()
        b.tabOrder.setOnClickListener { select(0) }
        b.tabCash.setOnClickListener { select(1) }
        b.tabTables.setOnClickListener { select(2) }
        b.tabMine.setOnClickListener { select(3) }
        b.btnBack.setOnClickListener { onBackPressed() }
        b.tvSub.text = "${Prefs.displayShop} · ${Prefs.staffName}"
        payBar = false
        // 重建（如改字号后 recreate）时回到原来的页
        restorePage = savedInstanceState?.getInt("page", -1) ?: -1
    }

    private var restorePage = -1

    override fun onStart() {
        super.onStart()
        // 首次进入：快餐模式进点餐页，桌台模式进桌台页
        if (current < 0) show(if (restorePage >= 0) restorePage else if (Prefs.mode == MODE_FAST) 0 else 2)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("page", current)
    }

    /** 各页的 Fragment。 */
    private fun newPage(i: Int): BaseFragment = when (i) {
        0 -> OrderFragment()
        1 -> CashFragment()
        2 -> TablesFragment()
        3 -> MineFragment()
        4 -> OrdersFragment()
        else -> DishesFragment()
    }

    private fun page(i: Int): BaseFragment? = supportFragmentManager.findFragmentByTag("page$i") as? BaseFragment

    /** 切到底部标签页 i（0..3）。 */
    fun select(i: Int) = show(i)

    /** 打开二级页 4 销售订单 / 5 商品管理。 */
    fun openPage(i: Int) = show(i)

    private fun show(i: Int) {
        if (i == current) { page(i)?.onPageShow(); return }
        val fm = supportFragmentManager
        var next = page(i)
        if (next == null) {
            next = newPage(i)
            fm.beginTransaction().add(R.id.container, next, "page$i").commitNow()
        }
        page(current)?.onPageHide()
        // 其余页（含重建后恢复的页）一律隐藏
        fm.beginTransaction().apply { fm.fragments.filter { it !== next }.forEach { hide(it) } }.show(next).commitNow()
        current = i
        b.tvTitle.text = titles[i]
        b.btnBack.visibility = if (i >= 4) View.VISIBLE else View.GONE
        b.tabBar.visibility = if (i >= 4) View.GONE else View.VISIBLE
        b.cartBar.visibility = if (i == 0) View.VISIBLE else View.GONE
        b.payFoot.visibility = if (i == 1 && payBar) View.VISIBLE else View.GONE
        tab(b.icOrder, b.tvOrder, i == 0); tab(b.icCash, b.tvCash, i == 1)
        tab(b.icTables, b.tvTables, i == 2); tab(b.icMine, b.tvMine, i == 3 || i >= 4)
        next.onPageShow()
    }

    private fun tab(ic: ImageView, tv: TextView, on: Boolean) {
        val c = getColor(if (on) R.color.primary else R.color.text_3)
        ic.setColorFilter(c); tv.setTextColor(c)
    }

    // ===== 收银页底部收款栏 =====
    /** 应收金额，显示在收款按钮上 */
    var payAmount: Double = 0.0
        set(v) { field = v; b.btnPay.text = "收款 ¥${money(v)}" }
    /** 是否显示收款栏（仅收银页） */
    var payBar: Boolean = true
        set(v) { field = v; b.payFoot.visibility = if (v && current == 1) View.VISIBLE else View.GONE }
    /** 收款进行中：按钮置灰防重复提交 */
    var paying: Boolean = false
        set(v) { field = v; b.btnPay.isEnabled = !v; b.btnPay.alpha = if (v) 0.6f else 1f }

    fun onPayClick(cb: () -> Unit) { b.btnPay.setOnClickListener { if (!paying) cb() } }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (page(current)?.handleBack() == true) return
        if (current >= 4) { select(3); return }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    /** 退出登录：通知服务器后清登录态与会话，回登录页。 */
    fun logout() {
        Api.logout { _, _ ->
            Prefs.clearLogin()
            Session.clearAll()
            startActivity(Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }
}
