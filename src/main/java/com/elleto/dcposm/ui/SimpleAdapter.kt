/*
 * Generic RecyclerView adapter with one row layout. Holder caches no child views, so the bind
 * callback must find views on every call. submit replaces the list and redraws every row.
 */
package com.elleto.dcposm.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** 通用列表适配器：一个行布局 + 绑定函数 (行视图, 数据, 位置)。 */
class SimpleAdapter<T>(private val layout: Int, private val bind: (View, T, Int) -> Unit) :
    RecyclerView.Adapter<SimpleAdapter.Holder>() {

    class Holder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Readable from outside, but only submit replaces it.
     */
    var items: List<T> = emptyList()
        private set

    /** 换成新数据并整表刷新。 */
    fun submit(list: List<T>) { items = list; notifyDataSetChanged() }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = bind(holder.itemView, items[position], position)
}
