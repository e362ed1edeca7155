/*
 * Shows the category list from Api.classList in a RecyclerView and lets the user add, edit, enable
 * or disable, and delete categories. load fetches the rows, hands them to the adapter and writes a
 * summary into the hint line. bind wires each row's buttons to edit, toggle and askDel. Every
 * successful save, toggle or delete calls load again, so the list always shows the server's state
 * rather than being patched locally.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ClassListData
import com.elleto.dcposm.api.ClassRow
import com.elleto.dcposm.databinding.ActivityClassBinding

// 分类管理：新增、修改、启用/停用、删除
class ClassActivity : BaseActivity() {

    private lateinit var binding: ActivityClassBinding
    private lateinit var adapter: SimpleAdapter<ClassRow>
    /**
     * Last list received by load, replaced as a whole on each successful fetch.
     */
    private var rows: List<ClassRow> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lightStatusBar()

        binding.btnBack.setOnClickListener { finish() }
        binding.btnAdd.setOnClickListener { edit(null) }

        // The row binder ignores the adapter's third argument and leaves all view work to bind.
        adapter = SimpleAdapter(R.layout.item_class) { v, r, _ -> bind(v, r) }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        load()
    }

    private fun load() {
        Api.classList { data, err ->
            if (data == null) {
                // On failure the adapter keeps its previous rows. Only the toast and the hint show
                // the error, with a fixed text when err is null.
                val msg = err ?: "未知错误"
                toast(msg)
                binding.tvHint.text = msg
                return@classList
            }
            rows = data.list
            adapter.submit(rows)
            binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE

            // Status 2 counts as enabled, while dishes sums count over every row, disabled ones
            // included. For example, statuses 2, 3, 2 with counts 4, 0, 1 give "启用 2 / 共 3 类 ｜ 名下共
            // 5 道菜".
            val n = rows.count { it.status == 2 }
            val dishes = rows.sumOf { it.count }
            binding.tvHint.text = when {
                rows.isEmpty() -> "还没有分类，点右上角「+ 新增分类」添加"
                else -> "启用 $n / 共 ${rows.size} 类 ｜ 名下共 $dishes 道菜"
            }
        }
    }

    private fun bind(v: View, r: ClassRow) {
        val on = r.status == 2

        val tvDot = v.findViewById<TextView>(R.id.tvDot)
        // The dot shows the first character of the name, so "热菜" shows "热". A one-character or
        // empty name is used unchanged.
        tvDot.text = if (r.className.length > 1) r.className.substring(0, 1) else r.className
        tvDot.setBackgroundResource(if (on) R.drawable.bg_circle_pri else R.drawable.bg_circle_gray)

        val tvName = v.findViewById<TextView>(R.id.tvName)
        tvName.text = r.className
        tvName.setTextColor(ContextCompat.getColor(this, if (on) R.color.text else R.color.text_3))

        val tvStatus = v.findViewById<TextView>(R.id.tvStatus)
        // The tag appears only for rows whose status is not 2. It shows the server's statusText,
        // or "已停用" when that is empty.
        if (on) {
            tvStatus.visibility = View.GONE
        } else {
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = r.statusText.ifEmpty { "已停用" }
            tvStatus.setBackgroundResource(R.drawable.bg_tag_gray)
            tvStatus.setTextColor(ContextCompat.getColor(this, R.color.text_2))
        }

        val tvBrief = v.findViewById<TextView>(R.id.tvBrief)
        val brief = r.brief.trim()
        // A blank or whitespace-only brief hides the line instead of leaving an empty gap.
        tvBrief.visibility = if (brief.isEmpty()) View.GONE else View.VISIBLE
        tvBrief.text = brief

        val tvCount = v.findViewById<TextView>(R.id.tvCount)
        // A count of zero or less reads "还没有菜" in the lighter color.
        tvCount.text = if (r.count > 0) "旗下 ${r.count} 道菜" else "还没有菜"
        tvCount.setTextColor(ContextCompat.getColor(this, if (r.count > 0) R.color.text_2 else R.color.text_3))

        val btnToggle = v.findViewById<TextView>(R.id.btnToggle)
        btnToggle.text = if (on) "停用" else "启用"

        // Listeners are set again on every bind, so a recycled view always acts on the row it
        // currently shows.
        v.findViewById<TextView>(R.id.btnEdit).setOnClickListener { edit(r) }
        btnToggle.setOnClickListener { toggle(r) }
        v.findViewById<TextView>(R.id.btnDel).setOnClickListener { askDel(r) }
    }

    /**
     * 新增（r=null）/ 修改（r!=null）同一个弹窗。停用走 toggle 不走这里，从列表行直接点。
     */
    private fun edit(r: ClassRow?) {
        val view = layoutInflater.inflate(R.layout.dialog_class_edit, null)
        val etName = view.findViewById<EditText>(R.id.etName)
        val etBrief = view.findViewById<EditText>(R.id.etBrief)
        // The name is capped at 12 characters and the brief at 20 while typing. The only check on
        // save is that the trimmed name is not empty.
        etName.filters = arrayOf(InputFilter.LengthFilter(12))
        etBrief.filters = arrayOf(InputFilter.LengthFilter(20))
        etName.setText(r?.className ?: "")
        etBrief.setText(r?.brief ?: "")

        val dlg = AlertDialog.Builder(this)
            .setTitle(if (r == null) "新增分类" else "修改分类")
            .setView(view)
            .setNegativeButton("取消", null)
            .setPositiveButton("保存", null)   // 用 OnShow 接管，校验不过不关弹窗
            .create()
        dlg.setOnShowListener {
            // The button is replaced inside the show listener so that an empty name returns early
            // and the dialog stays open.
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val name = etName.text.toString().trim()
                if (name.isEmpty()) { toast("请填写分类名称"); return@setOnClickListener }
                dlg.dismiss()
                // A new category is sent with id 0 and status 2. An edit keeps the row's id and
                // current status, so saving here never changes whether a category is enabled.
                save(r?.classId ?: 0, name, etBrief.text.toString().trim(), r?.status ?: 2)
            }
        }
        dlg.show()
    }

    private fun save(id: Int, name: String, brief: String, status: Int) {
        Api.saveClass(id, name, brief, status) { _, err ->
            if (err != null) toast(err) else {
                // Id 0 marks the new-category case, matching the default that edit passes.
                toast(if (id == 0) "已新增" else "已保存")
                load()
            }
        }
    }

    private fun toggle(r: ClassRow) {
        // Only status 2 becomes 3, and any other value becomes 2. The row is resent through
        // saveClass with its name and brief unchanged.
        val next = if (r.status == 2) 3 else 2
        Api.saveClass(r.classId, r.className, r.brief, next) { _, err ->
            if (err != null) toast(err) else {
                toast(if (next == 2) "已启用" else "已停用，这一类不再出现在点餐台")
                load()
            }
        }
    }

    /**
     * 名下还有菜时不让删，只提示；空分类确认后再删。
     */
    private fun askDel(r: ClassRow) {
        // The block relies on the count from the last load. This dialog only explains and never
        // deletes.
        if (r.count > 0) {
            AlertDialog.Builder(this)
                .setTitle("「${r.className}」还有 ${r.count} 道菜，不能删")
                .setMessage("先把这些菜改到别的分类；或者点「停用」把这一类收起来，菜还在。")
                .setPositiveButton("知道了", null)
                .show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("删除分类「${r.className}」？")
            .setMessage("空分类，删掉不影响任何菜品，删了不能恢复。")
            .setNegativeButton("再想想", null)
            .setPositiveButton("删除") { _, _ -> doDel(r) }
            .show()
    }

    private fun doDel(r: ClassRow) {
        // Reached only after the confirm dialog, for rows whose count is zero or less. The list is
        // reloaded on success.
        Api.delClass(r.classId) { _, err ->
            if (err != null) toast(err) else {
                toast("已删除")
                load()
            }
        }
    }
}
