/*
 * Shows a modal dialog for picking dishes from a product list, and hands the chosen product ids to
 * onPicked when OK is pressed. Category chips and a search box narrow the grid. Every change to
 * the filter or the selection goes through refresh, which filters again, rebinds the adapter with
 * the shared selected set and rewrites the summary line. show must run first, because it inflates
 * the layout and sets the lateinit views that the other methods use.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.R
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.Product

class DishPickerDialog(
    private val context: Context,
    private val classes: List<ClassItem>,
    private val products: List<Product>,
    picked: List<Int>,
    private val onPicked: (List<Int>) -> Unit
) {
    /**
     * Starts as a new set built from the ids passed in, so duplicates collapse and the caller's
     * list is untouched until OK hands back a fresh list.
     */
    private val selected = picked.toMutableSet()
    /**
     * A catId of 0 means no category filter. keyword holds the trimmed search text, and empty
     * means no name filter.
     */
    private var catId = 0; private var keyword = ""
    private val dialog = Dialog(context)
    private lateinit var layCat: LinearLayout
    private lateinit var rv: RecyclerView
    private lateinit var adapter: DishAdapter

    fun show() {
        dialog.setContentView(R.layout.dialog_dish_picker)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            val m = dialog.context.resources.displayMetrics
            // Width is the screen width minus 32dp, so 1080 px at density 3 gives 984 px. Height
            // is 85% of the screen height.
            setLayout((m.widthPixels - 32 * m.density).toInt(), (m.heightPixels * 0.85).toInt())
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            setGravity(Gravity.CENTER)
        }
        layCat = dialog.findViewById(R.id.layCat)
        rv = dialog.findViewById(R.id.rvDish)

        adapter = DishAdapter { toggle(it) }
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.addItemDecoration(GridGapDecoration(2, 10))
        rv.adapter = adapter

        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener {
            onPicked(selected.toList()); dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.btnAllInCat).setOnClickListener { pickAllInCat() }
        // Clear empties the whole selection, including products hidden by the current filter.
        dialog.findViewById<TextView>(R.id.btnClear).setOnClickListener { selected.clear(); refresh() }
        dialog.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                keyword = s?.toString()?.trim().orEmpty()
                // A non-empty search switches back to all categories so matches from every
                // category show, and it rebuilds the chips to move the highlight.
                if (keyword.isNotEmpty() && catId != 0) { catId = 0; buildCatChips() }
                refresh()
            }
        })

        buildCatChips(); refresh()
        dialog.show()
    }

    /**
     * Every chip is rebuilt from scratch because each chip's highlight is fixed from catId when it
     * is created. Categories with no products get no chip.
     */
    private fun buildCatChips() {
        layCat.removeAllViews()
        // The first chip carries id 0, which matches the no-filter case, and shows the total
        // product count.
        addCatChip("全部", 0, products.size)
        classes.forEach { c ->
            val n = products.count { it.classId == c.classId }
            if (n > 0) addCatChip(c.className, c.classId, n)
        }
    }

    private fun addCatChip(label: String, id: Int, count: Int) {
        val tv = TextView(context)
        tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(38))
            .apply { marginEnd = dp(10) }
        tv.text = "$label $count"
        tv.textSize = 13f
        tv.gravity = Gravity.CENTER
        tv.setPadding(dp(16), 0, dp(16), 0)
        tv.setBackgroundResource(if (catId == id) R.drawable.bg_filter_pill_on else R.drawable.bg_filter_pill)
        tv.setTextColor(if (catId == id) android.graphics.Color.WHITE else android.graphics.Color.parseColor("#4B5563"))
        tv.setOnClickListener { catId = id; buildCatChips(); refresh() }
        layCat.addView(tv)
    }

    /**
     * Both filters apply together: a product passes when its class matches, or catId is 0, and its
     * name contains the keyword regardless of case.
     */
    private fun filtered(): List<Product> = products.filter { p ->
        (catId == 0 || p.classId == catId) &&
            (keyword.isEmpty() || p.name.contains(keyword, ignoreCase = true))
    }

    private fun refresh() {
        val list = filtered()
        // The adapter keeps a reference to this same selected set, and the notify inside setData
        // is what makes it redraw after each change.
        adapter.setData(list, selected)
        dialog.findViewById<View>(R.id.tvEmpty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        rv.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        syncPicked()
    }

    private fun toggle(p: Product) {
        if (selected.contains(p.id)) selected.remove(p.id) else selected.add(p.id)
        refresh()
    }

    /**
     * Acts as a toggle over the current filtered list: if every shown product is already selected,
     * all of them are deselected, otherwise all are added. With 3 shown and 2 selected, the third
     * is added, and a second press removes all 3.
     */
    private fun pickAllInCat() {
        val list = filtered()
        if (list.isEmpty()) return
        val allSel = list.all { selected.contains(it.id) }
        list.forEach { if (allSel) selected.remove(it.id) else selected.add(it.id) }
        refresh()
    }

    private fun syncPicked() {
        val tv = dialog.findViewById<TextView>(R.id.tvPicked)
        if (selected.isEmpty()) { tv.text = "已选 0 道菜"; return }
        // Names follow the order of products and include only ids found in products, so the count
        // shown can be lower than selected.size.
        val names = products.filter { selected.contains(it.id) }.map { it.name }
        val head = names.take(3).joinToString("、")
        // Up to three names are listed, and more than three adds a trailing marker. With 5 picks
        // the text shows 5 and the first three names.
        tv.text = if (names.size <= 3) "已选 ${names.size} 道：$head"
        else "已选 ${names.size} 道：$head 等"
    }

    /**
     * Converts dp to pixels and truncates, so 38 at density 2.5 gives 95.
     */
    private fun dp(v: Int) = (v * context.resources.displayMetrics.density).toInt()

    /**
     * Grid adapter with one pill per product. A selected product gets a check-mark prefix, white
     * text and the "on" background, and each tap is passed to onClick.
     */
    private class DishAdapter(
        private val onClick: (Product) -> Unit
    ) : RecyclerView.Adapter<DishAdapter.VH>() {
        private var list: List<Product> = emptyList()
        private var selected: Set<Int> = emptySet()
        fun setData(d: List<Product>, sel: Set<Int>) { list = d; selected = sel; notifyDataSetChanged() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_pick_dish, parent, false))

        override fun getItemCount() = list.size

        override fun onBindViewHolder(h: VH, position: Int) {
            val p = list[position]
            val on = selected.contains(p.id)
            h.tv.text = if (on) "✓ ${p.name}" else p.name
            h.tv.setBackgroundResource(if (on) R.drawable.bg_filter_pill_on else R.drawable.bg_filter_pill)
            h.tv.setTextColor(if (on) android.graphics.Color.WHITE else android.graphics.Color.parseColor("#4B5563"))
            // The listener is set again on every bind so that a recycled holder reports the
            // product now at its position.
            h.tv.setOnClickListener { onClick(p) }
        }

        class VH(v: View) : RecyclerView.ViewHolder(v) { val tv: TextView = v.findViewById(R.id.tvDish) }
    }
}
