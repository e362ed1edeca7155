/*
 * Shows the pending return requests and lets an approver pass or reject each one after entering a
 * password. load fetches the list and hands it to a SimpleAdapter, and the adapter calls bind to
 * fill each row. The row buttons call audit, which opens an AuthPwdDialog. Its password callback
 * sends the audit request. On success it closes the dialog, prints a ticket when the request was
 * passed, and calls load again so the handled request leaves the list.
 */
package com.elleto.dcposm.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ReturnApply
import com.elleto.dcposm.databinding.ActivityReturnAuditBinding
import com.elleto.dcposm.databinding.ItemReturnApplyBinding
import com.elleto.dcposm.print.PrinterAuto

/**
 * 退菜审核：点餐页提交的退菜申请（待审批），审批人输入本人密码后通过 / 驳回。
 * 通过后服务端从订单扣减该菜，本机出退菜凭单到后厨。
 */
class ReturnAuditActivity : BaseActivity() {

    private lateinit var b: ActivityReturnAuditBinding
    private lateinit var adapter: SimpleAdapter<ReturnApply>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityReturnAuditBinding.inflate(layoutInflater)
        setContentView(b.root)
        lightStatusBar()
        b.btnBack.setOnClickListener { finish() }
        adapter = SimpleAdapter(R.layout.item_return_apply) { v, a, _ -> bind(v, a) }
        b.rvList.layoutManager = LinearLayoutManager(this)
        b.rvList.adapter = adapter
        load()
    }

    private fun load() {
        // Rows come from the "0" argument. When no list comes back, the error or a fallback text
        // is toasted and the adapter keeps whatever it showed before.
        Api.returnApplyList("0") { list, err ->
            if (list == null) { toast(err ?: "加载失败"); return@returnApplyList }
            adapter.submit(list)
            b.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            b.tvSum.text = "待审批 ${list.size} 笔"
        }
    }

    private fun bind(v: View, a: ReturnApply) {
        val h = ItemReturnApplyBinding.bind(v)
        // Options are appended in full-width parentheses only when present.
        h.tvDish.text = a.productName + if (a.options.isNotEmpty()) "（${a.options}）" else ""
        h.tvQty.text = "退 ${a.quantity} 份 · ¥${money(a.amount)}"
        // Empty parts are dropped before joining, so an order with no table name shows "orderCode
        // · 申请人 X" with no leading separator.
        h.tvWhere.text = listOf(a.tableName, a.orderCode, "申请人 ${a.applyStaffName}")
            .filter { it.isNotEmpty() }.joinToString(" · ")
        h.tvReason.text = "原因：" + a.reason.ifEmpty { "未填写" }
        h.tvTime.text = a.createTime
        // Listeners are set again on every bind because rows are recycled for other requests.
        h.btnPass.setOnClickListener { audit(a, true) }
        h.btnReject.setOnClickListener { audit(a, false) }
    }

    /** 本人密码确认后提交审批；通过的申请打印退菜凭单 */
    private fun audit(a: ReturnApply, pass: Boolean) {
        // An empty table name is shown as 快餐 in the dialog's summary line.
        val what = "${a.tableName.ifEmpty { "快餐" }} · ${a.productName} × ${a.quantity}"
        // Declared before assignment so the password callback can refer to the dialog it belongs
        // to.
        lateinit var dlg: AuthPwdDialog
        dlg = AuthPwdDialog(this, what, title = if (pass) "通过退菜" else "驳回退菜",
            okText = if (pass) "确认通过" else "确认驳回") { pwd ->
            Api.auditReturn(a.id, pass, "", pwd) { apply, _, err, _ ->
                if (err != null) { dlg.fail(err); return@auditReturn }
                // Reached only when err is null; an error goes to dlg.fail and returns before this
                // line.
                dlg.close()
                // Prints from the request the server returned, falling back to the local row when
                // it returned none.
                if (pass) PrinterAuto.refundTicket(apply ?: a)
                toast(if (pass) "已通过" else "已驳回")
                load()
            }
        }
        dlg.show()
    }
}
