/*
 * Shows the staff list and handles each row's actions: edit, enable/disable, reset password and
 * delete. Api.staffList fills rows and roles through apply, and roles are passed on to
 * StaffEditDialog. Each row action calls the Api and, on success, calls load again, so the screen
 * is always rebuilt from a fresh server list. The own-account rules are applied twice: bind greys
 * out the buttons, and resetPwd, del and toggle check again before any request. onCreate must
 * create the adapter before load, because apply submits to it.
 */
package com.elleto.dcposm.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.StaffListData
import com.elleto.dcposm.api.StaffRoleOption
import com.elleto.dcposm.api.StaffRow
import com.elleto.dcposm.databinding.ActivityStaffBinding

/**
 * 员工管理：列表 + 新增/编辑。
 */
class StaffActivity : BaseActivity() {

    private lateinit var binding: ActivityStaffBinding
    private lateinit var adapter: SimpleAdapter<StaffRow>
    /**
     * The last list received, used only by hintText; bind works from the row it is given.
     */
    private var rows: List<StaffRow> = emptyList()

    /** 角色选项，传给 StaffEditDialog */
    private var roles: List<StaffRoleOption> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStaffBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lightStatusBar()
        binding.btnBack.setOnClickListener { finish() }
        binding.btnAdd.setOnClickListener { edit(null) }

        // The third lambda argument is ignored; each row is drawn only from its StaffRow.
        adapter = SimpleAdapter(R.layout.item_staff) { v, r, _ -> bind(v, r) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        load()
    }

    /**
     * On failure, rows, the adapter and tvEmpty are left as they were, so the old list stays on
     * screen while the error shows in both a toast and the hint line.
     */
    fun load() {
        Api.staffList { data, err ->
            if (data == null) {
                val msg = err ?: "未知错误"
                toast(msg)
                binding.tvHint.text = msg
                return@staffList
            }
            apply(data)
        }
    }

    private fun apply(d: StaffListData) {
        rows = d.list
        roles = d.roles
        adapter.submit(rows)
        binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        binding.tvHint.text = hintText()
    }

    private fun hintText(): String {
        if (rows.isEmpty()) return "还没有员工，点右上角「+ 新增」添加"
        // Only enabled accounts count as 店长: with 5 rows, 4 with status 1 and one of those with
        // role 3, this gives "启用 4 / 共 5 人 ｜ 店长 1 人".
        val enabled = rows.count { it.status == 1 }
        val boss = rows.count { it.role == 3 && it.status == 1 }
        return "启用 $enabled / 共 ${rows.size} 人 ｜ 店长 $boss 人"
    }

    private fun bind(v: View, r: StaffRow) {
        val on = r.status == 1
        val tvAvatar = v.findViewById<TextView>(R.id.tvAvatar)
        val tvName = v.findViewById<TextView>(R.id.tvName)
        val tvRole = v.findViewById<TextView>(R.id.tvRole)
        val tvSelf = v.findViewById<TextView>(R.id.tvSelf)
        val tvAccount = v.findViewById<TextView>(R.id.tvAccount)
        val tvLogin = v.findViewById<TextView>(R.id.tvLogin)
        val tvStatus = v.findViewById<TextView>(R.id.tvStatus)
        val btnEdit = v.findViewById<TextView>(R.id.btnEdit)
        val btnToggle = v.findViewById<TextView>(R.id.btnToggle)
        val btnReset = v.findViewById<TextView>(R.id.btnReset)
        val btnDel = v.findViewById<TextView>(R.id.btnDel)

        // Takes the last character, so "张三" shows "三"; a one-character name shows itself, and an
        // empty name gives empty text.
        tvAvatar.text = if (r.name.length > 1) r.name.takeLast(1) else r.name.take(1)
        tvAvatar.setBackgroundResource(if (on) R.drawable.bg_circle_pri else R.drawable.bg_circle_gray)

        tvName.text = r.name
        tvName.setTextColor(ContextCompat.getColor(this, if (on) R.color.text else R.color.text_3))

        // Role 3 gets red and role 2 gets amber; any other value, including unknown ones, gets
        // gray. The label below falls back to these same three words only when roleText is empty.
        when (r.role) {
            3 -> {
                tvRole.setBackgroundResource(R.drawable.bg_tag_red)
                tvRole.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
            2 -> {
                tvRole.setBackgroundResource(R.drawable.bg_tag_amber)
                tvRole.setTextColor(ContextCompat.getColor(this, R.color.amber_text))
            }
            else -> {
                tvRole.setBackgroundResource(R.drawable.bg_tag_gray)
                tvRole.setTextColor(ContextCompat.getColor(this, R.color.text_2))
            }
        }
        tvRole.text = r.roleText.ifEmpty {
            when (r.role) { 3 -> "店长"; 2 -> "主管"; else -> "服务员" }
        }

        tvSelf.visibility = if (r.isSelf == 1) View.VISIBLE else View.GONE

        // username 和 phone 相同时不重复显示
        tvAccount.text = if (r.phone.isNotEmpty() && r.phone != r.username) {
            "账号 ${r.username} · ${r.phone}"
        } else {
            "账号 ${r.username}"
        }

        tvLogin.text = if (r.lastLoginTime.isEmpty()) "从未登录" else "上次登录 ${r.lastLoginTime}"

        tvStatus.text = if (on) "启用" else "停用"
        tvStatus.setBackgroundResource(if (on) R.drawable.bg_tag_green else R.drawable.bg_tag_gray)
        tvStatus.setTextColor(ContextCompat.getColor(this, if (on) R.color.green else R.color.text_3))

        btnToggle.text = if (on) "停用" else "启用"
        // 不能停用自己的账号
        gray(btnToggle, r.isSelf != 1 || !on)
        // resetPwd checks isSelf again, so the greyed button is not the only guard.
        gray(btnReset, r.isSelf != 1)
        // 删除只给已停用、且不是自己的行
        btnDel.visibility = if (!on && r.isSelf != 1) View.VISIBLE else View.GONE
        // Always styled as usable; the rule for delete is carried by the visibility set above.
        gray(btnDel, true)

        btnEdit.setOnClickListener { edit(r) }
        btnToggle.setOnClickListener { toggle(r) }
        btnReset.setOnClickListener { resetPwd(r) }
        btnDel.setOnClickListener { del(r) }
        // 点行也能进编辑
        v.setOnClickListener { edit(r) }
    }

    /** 灰掉一个按钮的可用状态，让「能点」和「点不动」在屏幕上一眼分出来 */
    private fun gray(v: TextView, usable: Boolean) {
        // Sets both flags, so a greyed view ignores taps as well as looking inactive.
        v.isEnabled = usable
        v.isClickable = usable
        v.setBackgroundResource(if (usable) R.drawable.bg_chip else R.drawable.bg_btn_off)
        v.setTextColor(ContextCompat.getColor(this, if (usable) R.color.text_2 else R.color.text_3))
    }

    /**
     * A null row means a new staff member. syncSelf and load start two separate requests, and
     * nothing here orders their callbacks.
     */
    private fun edit(r: StaffRow?) {
        StaffEditDialog(this, r, roles) {
            syncSelf()
            load()
        }.show()
    }

    private fun resetPwd(r: StaffRow) {
        if (r.isSelf == 1) {
            alert("不能在这里重置自己的密码：请在「我的 → 修改密码」操作")
            return
        }
        confirm("确定重置「${r.name}」的密码吗？重置后原密码立即失效，他已登录的设备会被踢下线。") {
            // Loading is turned off in the callback on both the success and the failure path.
            showLoading(true)
            Api.resetStaffPwd(r.id) { d, err ->
                showLoading(false)
                // Counts as success only with a result and no error; otherwise the server error is
                // shown, or a default message.
                if (d != null && err == null) {
                    // 新密码只在这个弹窗里显示，关闭后重新加载列表
                    alert("「${r.name}」的新密码：\n\n${d.password}\n\n请当场转告本人，登录后建议尽快在「修改密码」里改成自己的。") { load() }
                } else {
                    toast(err ?: "重置失败，请重试")
                }
            }
        }
    }

    private fun del(r: StaffRow) {
        if (r.isSelf == 1) {
            alert("不能删除自己的账号")
            return
        }
        confirm("确定删除「${r.name}」吗？删除后不可恢复，他的历史订单仍会保留；以后若要重新招他，需要重新建号。") {
            showLoading(true)
            // The response body is not used; success is judged by err alone.
            Api.delStaff(r.id) { _, err ->
                showLoading(false)
                if (err != null) toast(err) else {
                    toast("已删除「${r.name}」")
                    load()
                }
            }
        }
    }

    private fun toggle(r: StaffRow) {
        // A status other than 1 counts as disabled, so the new status is 1 for any such row.
        val on = r.status == 1
        // 只挡「自己停自己」；自己已停用时可以启用回来
        if (on && r.isSelf == 1) {
            alert("不能停用自己的账号：停用后这台机器会立刻下线。如确需停用，请用另一个店长账号操作。")
            return
        }
        val action = if (on) "停用" else "启用"
        // Empty when enabling, so the confirm text then ends right after the question.
        val tail = buildString {
            if (on) append("停用后他已登录的收银机会立即下线；停用后这一行才会出现「删除」。")
        }
        confirm("确定${action}「${r.name}」吗？$tail") {
            // 其余字段原样带回，只切换 status
            Api.saveStaff(r.id, r.name, r.username, r.phone, r.role, if (on) 0 else 1, "") { _, err ->
                if (err != null) toast(err) else {
                    toast("已${action}「${r.name}」")
                    load()
                }
            }
        }
    }

    /** 重新拉取店铺信息，把当前账号的角色、退款权限和姓名写回 Prefs */
    private fun syncSelf() {
        // Errors are ignored; if no data comes back, Prefs stays unchanged.
        Api.getShop { d, _ ->
            if (d == null) return@getShop
            Prefs.roleName = d.roleName
            Prefs.role = d.role
            // Stored as a boolean: 1 gives true, and any other value gives false.
            Prefs.canRefund = d.canRefund == 1
            // 姓名为空时不覆盖
            if (d.staffName.isNotEmpty()) Prefs.staffName = d.staffName
        }
    }
}
