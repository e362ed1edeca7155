package com.elleto.dcposm.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.MemberInfo
import com.elleto.dcposm.databinding.ActivityMemberBinding
import com.elleto.dcposm.databinding.ItemMemberBinding

/**
 * 会员管理：按手机号/姓名搜索、分页列表（滑到底或点页脚加载下一页）+ 新增会员（MemberEditDialog）。
 * 点行看详情（MemberDetailDialog），行尾「充值」直接充值（MemberRechargeDialog）；开卡/充值后刷新列表。
 */
class MemberActivity : BaseActivity() {

    private lateinit var binding: ActivityMemberBinding
    private lateinit var adapter: SimpleAdapter<MemberInfo>
    private val rows = ArrayList<MemberInfo>()
    private val pageSize = 20
    private var page = 1
    private var total = 0
    private var loading = false
    private var seq = 0                 // 每次重新搜索 +1，丢弃旧关键字的返回

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lightStatusBar()
        binding.btnBack.setOnClickListener { finish() }
        binding.btnAdd.setOnClickListener { MemberEditDialog(this) { reload() }.show() }
        binding.btnClear.setOnClickListener { binding.etKeyword.setText("") }
        // 输入即搜
        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.btnClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Every edit restarts from page 1, including clearing through btnClear.
                reload()
            }
        })

        adapter = SimpleAdapter(R.layout.item_member) { v, m, _ -> bind(ItemMemberBinding.bind(v), m) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) false means
                // the bottom is reached. Layout passes report dy 0, so they never load.
                if (dy > 0 && !rv.canScrollVertically(1)) loadMore()
            }
        })
        binding.tvFoot.setOnClickListener { loadMore() }
        reload()
    }

    /** 从第一页重新拉（关键字变了、开卡或充值之后）。 */
    private fun reload() {
        // Bumping seq invalidates any request still in flight, so its reply cannot mix into the
        // new keyword's rows.
        seq++
        load(1)
    }

    private fun loadMore() {
        // Only one page request runs at a time, and none once every row is loaded. total comes
        // from the last reply, so while it is still 0 nothing extra is requested.
        if (!loading && rows.size < total) load(page + 1)
    }

    private fun load(p: Int) {
        // Snapshot the search generation. A reply whose generation no longer matches seq belongs
        // to an old keyword, so it is dropped before it touches loading or rows.
        val s = seq
        val kw = binding.etKeyword.text.toString().trim()
        loading = true
        binding.tvFoot.text = "加载中…"
        Api.memberList(kw, p, pageSize) { data, err ->
            if (s != seq) return@memberList         // 期间关键字已变，这次结果作废
            loading = false
            if (data == null) { toast(err ?: "会员列表加载失败"); paintFoot(); return@memberList }
            // Page 1 replaces the list and later pages append. page and total only advance on
            // success, so a failed loadMore asks for the same page again.
            if (p == 1) rows.clear()
            rows.addAll(data.list)
            page = p; total = data.total
            // The adapter gets a copy, not the list this activity keeps mutating.
            adapter.submit(rows.toList())
            binding.tvHint.text = if (kw.isEmpty()) "共 $total 位会员" else "找到 $total 位会员"
            binding.tvEmpty.text = if (kw.isEmpty()) "还没有会员，点右上角「+ 新增」开卡" else "没有找到与「$kw」匹配的会员"
            binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            paintFoot()
        }
    }

    private fun paintFoot() {
        binding.tvFoot.text = when {
            // Example: 20 of 45 loaded shows "20 / 45". An empty list shows no footer text because
            // tvEmpty covers that case.
            rows.size < total -> "已显示 ${rows.size} / $total 位，点击加载更多"
            rows.isEmpty() -> ""
            else -> "已全部加载"
        }
    }

    private fun bind(b: ItemMemberBinding, m: MemberInfo) {
        b.tvAvatar.text = m.avatarText
        b.tvName.text = m.name
        b.tvLevel.text = m.level
        when (m.levelTone) {
            "amber" -> { b.tvLevel.setBackgroundResource(R.drawable.bg_tag_amber); b.tvLevel.setTextColor(ContextCompat.getColor(this, R.color.amber_text)) }
            "silver" -> { b.tvLevel.setBackgroundResource(R.drawable.bg_tag_gray); b.tvLevel.setTextColor(ContextCompat.getColor(this, R.color.text_2)) }
            else -> { b.tvLevel.setBackgroundResource(R.drawable.bg_tag_gray); b.tvLevel.setTextColor(ContextCompat.getColor(this, R.color.text_3)) }
        }
        b.tvSub.text = m.maskedPhone + "　积分 ${m.points}" + if (m.coupons > 0) "　券 ${m.coupons} 张" else ""
        b.tvBalance.text = "\u00A5" + money(m.balance)
        // Detail and recharge both reload on completion, so balance and points shown in the row
        // refresh.
        b.root.setOnClickListener { MemberDetailDialog(this, m) { reload() }.show() }
        b.btnRecharge.setOnClickListener { MemberRechargeDialog(this, m) { reload() }.show() }
    }
}
