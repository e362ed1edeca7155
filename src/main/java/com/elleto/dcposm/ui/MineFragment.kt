/*
 * The fragment shows the signed-in staff member's name, role and shop, and a list of feature rows
 * that open their own screens, switch the host's page, or pop up a dialog. Each time the page is
 * shown, syncRole refreshes the role from the server while render fills the summaries from Prefs
 * straight away. render also starts several async API calls whose callbacks fill in counts later.
 * Every callback that reads binding first checks it for null, because the view may be gone by the
 * time the reply arrives. The font and power dialogs write Prefs, then recreate the activity or
 * call render again.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.Session
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.databinding.FragmentMineBinding
import com.elleto.dcposm.power.ScreenKeeper
import com.elleto.dcposm.print.PrinterStore
import com.elleto.dcposm.ui.BaseActivity.Companion.MODE_FAST

/**
 * 【我的】页：个人信息 + 下列功能，每行可进入单独页面。
 *  - 员工管理 / 店铺信息 / 台号管理 仅店长(role=3) 可见。
 */
class MineFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentMineBinding? = null
    /**
     * Throws if used while binding is null, so async callbacks must test binding before touching
     * b.
     */
    private val b get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun initViews() {
        b.rowStat.setOnClickListener {
            startActivity(Intent(requireContext(), StatActivity::class.java))
        }
        b.rowMember.setOnClickListener {
            startActivity(Intent(requireContext(), MemberActivity::class.java))
        }

        // 订单 / 商品：切换到对应分页
        b.rowOrders.setOnClickListener {
            // Switches the host activity's page by index instead of starting a new activity; the
            // index must match the host's page order.
            act.openPage(4)
        }
        b.rowDishes.setOnClickListener {
            act.openPage(5)
        }

        b.rowShop.setOnClickListener {
            startActivity(Intent(requireContext(), ShopInfoActivity::class.java))
        }
        b.rowStaff.setOnClickListener {
            startActivity(Intent(requireContext(), StaffActivity::class.java))
        }
        b.rowTable.setOnClickListener {
            startActivity(Intent(requireContext(), TableAdminActivity::class.java))
        }
        b.rowShift.setOnClickListener {
            startActivity(Intent(requireContext(), ShiftActivity::class.java))
        }
        b.rowPrinter.setOnClickListener {
            startActivity(Intent(requireContext(), PrinterActivity::class.java))
        }
        b.rowFont.setOnClickListener { pickFont() }
        b.rowAudit.setOnClickListener {
            startActivity(Intent(requireContext(), ReturnAuditActivity::class.java))
        }
        b.rowPower.setOnClickListener { pickPower() }
        b.rowChangePwd.setOnClickListener {
            // Runs afterPwdChanged once the dialog reports a successful change.
            ChangePwdDialog(act) { afterPwdChanged() }.show()
        }
        b.rowLogout.setOnClickListener { act.logout() }
    }

    /** 字体大小选择；选中新档位后 recreate 当前 Activity 使字号生效。 */
    private fun pickFont() {
        // Read before the dialog opens, so tapping the level already in use returns without
        // recreating the activity.
        val cur = Prefs.fontLevel
        AlertDialog.Builder(requireContext())
            .setTitle("字体大小（当前：${Prefs.fontLabel}）")
            .setItems(Prefs.getFontLabels()) { _, which ->
                if (which == cur) return@setItems
                // The tapped position is stored directly as the level, so the list order from
                // getFontLabels must match the level numbering.
                Prefs.fontLevel = which
                act.recreate()
            }
            .show()
    }

    /** 电源管理：屏幕常亮、开机自动常亮、系统自动熄屏。 */
    private fun pickPower() {
        val ctx = requireContext()
        // Only changes the third item's label; on tap, applySystemTimeout is still tried first,
        // and the permission screen opens only when it returns false.
        val canAuto = ScreenKeeper.canWriteSettings(ctx)
        val items = arrayOf(
            "屏幕常亮（${onOff(Prefs.keepScreen)}）",
            "开机自动常亮（${onOff(Prefs.bootKeepScreen)}）",
            if (canAuto) "系统自动熄屏（设为最大）" else "系统自动熄屏（去授权）"
        )
        AlertDialog.Builder(ctx)
            .setTitle("电源管理")
            .setItems(items) { _, which ->
                when (which) {
                    0 -> ScreenKeeper.setEnabled(ctx, !Prefs.keepScreen)
                    1 -> Prefs.bootKeepScreen = !Prefs.bootKeepScreen
                    else -> if (!ScreenKeeper.applySystemTimeout(ctx)) ScreenKeeper.openWriteSettings(ctx)
                }
                // Runs after every choice, so tvPowerSum reflects the current Prefs.keepScreen.
                render()
            }
            .show()
    }

    private fun onOff(v: Boolean) = if (v) "开" else "关"

    /** 改密后：清本地登录态直接强退到登录页（无需再确认） */
    internal fun afterPwdChanged() {
        // Clears saved login and session state before starting LoginActivity; act.finish then
        // drops the current screen so Back cannot return to it.
        Prefs.clearLogin()
        Session.clearAll()
        startActivity(Intent(requireContext(), LoginActivity::class.java))
        act.finish()
    }

    /**
     * render first shows cached Prefs values; syncRole calls render again once getShop returns
     * data.
     */
    override fun onPageShow() { syncRole(); render() }

    private fun syncRole() {
        Api.getShop { data, _ ->
            if (binding == null) return@getShop
            if (data != null) {
                Prefs.roleName = data.roleName
                Prefs.role = data.role
                Prefs.canRefund = data.canRefund == 1
                // An empty staffName from the server keeps the name stored earlier.
                if (data.staffName.isNotEmpty()) Prefs.staffName = data.staffName
                render()
            }
        }
    }

    private fun render() {
        val name = Prefs.staffName.ifEmpty { "未登录" }
        b.tvName.text = name
        // Shows the last character, e.g. "张三" gives "三", and "未登录" gives "录"; a one-character name
        // is shown as is.
        b.tvAvatar.text = if (name.length > 1) name.takeLast(1) else name.take(1)
        // Empty parts are dropped: roleName "店长" with an empty shop gives "店长", and both empty
        // gives "—".
        b.tvRole.text = listOf(Prefs.roleName, Prefs.displayShop).filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { "—" }

        // 三个角色功能入口仅店长可见（role = 3）。
        val shopOwner = Prefs.role == 3
        listOf(b.rowStaff, b.divStaff, b.rowShop, b.divShop, b.rowTable, b.divTable)
            .forEach { it.visibility = if (shopOwner) View.VISIBLE else View.GONE }
        // Placeholders are reset on every render, so old counts stay hidden until the new replies
        // arrive.
        b.tvStaffSum.text = "—"
        // 店铺信息摘要：点餐模式（仅店长）
        b.tvShopSum.text = if (shopOwner) "点餐模式：" + (if (Prefs.mode == MODE_FAST) "快餐" else "正餐") else ""
        b.tvTableSum.text = "—"
        if (shopOwner) {
            Api.staffList { data, _ ->
                if (binding == null || data == null) return@staffList
                // Counts entries with status 1 against the full list; for example, 3 of 5 gives
                // "启用 3 / 共 5 人".
                val on = data.list.count { it.status == 1 }
                b.tvStaffSum.text = "启用 $on / 共 ${data.list.size} 人"
            }
            Api.tableAdmin { data, _ ->
                if (binding == null || data == null) return@tableAdmin
                val on = data.list.count { it.enable == 1 }
                b.tvTableSum.text = "在用 $on / 共 ${data.list.size} 张台"
            }
        }

        // 各项功能摘要
        val ps = PrinterStore.list()
        val active = ps.count { it.enabled }
        // The empty case is checked first, so an empty list shows "未配置" and not "已停用".
        b.tvPrinterSum.text = when {
            ps.isEmpty() -> "未配置"
            active == 0  -> "已停用"
            else         -> "启用 $active / 共 ${ps.size} 台"
        }
        b.tvPrinterSum.setTextColor(
            if (ps.isEmpty()) resources.getColor(R.color.text_3, null) else resources.getColor(R.color.primary, null)
        )
        b.tvFontSum.text = Prefs.fontLabel
        // 退款审核全员可见，摘要显示待审批笔数
        b.rowAudit.visibility = View.VISIBLE
        b.tvAuditSum.text = "—"
        Api.returnApplyList("0") { d, _ ->
            if (binding == null) return@returnApplyList
            // A null reply counts as zero, so it shows "无待审批".
            val n = d.orEmpty().count { it.pending }
            b.tvAuditSum.text = if (n > 0) "待审批 $n 笔" else "无待审批"
            b.tvAuditSum.setTextColor(resources.getColor(if (n > 0) R.color.primary else R.color.text_3, null))
        }
        b.tvPowerSum.text = if (Prefs.keepScreen) "常亮" else "跟随系统"
        b.tvPowerSum.setTextColor(resources.getColor(if (Prefs.keepScreen) R.color.primary else R.color.text_3, null))
        // 交班：摘要显示排班
        Session.resolveSchedule { _ -> b.tvShiftSum.text = Session.scheduleLabel() }
        // 会员：摘要拉接口取总数，点进 MemberActivity 看列表
        b.tvMemberSum.text = "—"
        // Only total is read from the reply.
        Api.memberList("", 1, 1) { data, _ ->
            if (binding == null || data == null) return@memberList
            b.tvMemberSum.text = "共 ${data.total} 位"
        }
        // 统计报表：摘要显示今日金额
        b.tvStatSum.text = "—"
        b.tvStatSum.setTextColor(resources.getColor(R.color.text_3, null))
        Api.getStatReport("", "", 0) { data, _ ->
            if (binding == null || data == null) return@getStatReport
            // Only sum.amount from the report is shown.
            b.tvStatSum.text = "今日 ¥${money(data.sum.amount)}"
            b.tvStatSum.setTextColor(resources.getColor(R.color.primary, null))
        }

        b.tvFoot.text = "当前服务器 ${Prefs.host.removePrefix("https://").removePrefix("http://")}"
    }

    /**
     * Clearing binding is what makes pending callbacks skip their UI updates after the view is
     * gone.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }
}
