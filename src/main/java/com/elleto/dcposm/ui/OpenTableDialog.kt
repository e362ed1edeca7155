/*
 * Asks for the number of diners when a table is opened. It shows the table title, an editable
 * count, minus and plus buttons, and quick chips for 2, 4, 6, 8 and 10. show() builds every view
 * and must run before anything else, because etNum is only assigned there. The EditText is the
 * single holder of the count: current() reads it, setNum() writes it, and each text change runs
 * syncQuick() to highlight the matching chip. The done flag lets only the first of OK, the close
 * and cancel buttons, or a back-key cancel take effect.
 */
package com.elleto.dcposm.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R

class OpenTableDialog(
    private val context: Context,
    tableTitle: String,
    private val defaultSeat: Int,
    private val onConfirm: (Int) -> Unit,
    private val onCancel: () -> Unit = {},
) {
    private val dialog = Dialog(context)
    private lateinit var etNum: EditText
    // Latched to true by the first confirm or close, and never reset.
    private var done = false
    private val title = tableTitle
    // The index order here matches quickViews, which syncQuick relies on.
    private val quick = listOf(2, 4, 6, 8, 10)
    private val quickViews = mutableListOf<TextView>()

    fun show() {
        dialog.setContentView(R.layout.dialog_open_table)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = dialog.context.resources.displayMetrics
            // Width is the screen width less 88dp, for example 1080px at density 3 gives 816px.
            setLayout((dm.widthPixels - 88 * dm.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // The keyboard stays hidden until the field is tapped.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.tvTable).text = title
        etNum = dialog.findViewById(R.id.etNum)
        // The caret is moved to the end so that typing appends to the default.
        etNum.setText(startSeat().toString())
        etNum.setSelection(etNum.text.length)
        etNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = syncQuick()
        })

        // current() reads empty text as 0, so minus gives -1 and plus gives 1, and setNum clamps
        // both to 1.
        dialog.findViewById<TextView>(R.id.btnMinus).setOnClickListener { setNum(current() - 1) }
        dialog.findViewById<TextView>(R.id.btnPlus).setOnClickListener { setNum(current() + 1) }
        dialog.findViewById<TextView>(R.id.btnClose).setOnClickListener { close(cancel = true) }
        dialog.findViewById<TextView>(R.id.btnCancel).setOnClickListener { close(cancel = true) }
        dialog.findViewById<TextView>(R.id.btnOk).setOnClickListener { confirm() }
        // Only a real cancel, such as the back key, reaches here, because touches outside are
        // disabled and dismiss() does not trigger it.
        dialog.setOnCancelListener { close(cancel = true) }

        // The chips must exist before syncQuick can colour them.
        buildQuick()
        syncQuick()
        dialog.show()
    }

    // Non-numeric, empty or overflowing text parses to null and becomes 0.
    private fun current(): Int = etNum.text.toString().toIntOrNull() ?: 0

    private fun setNum(n: Int) {
        // Clamped to 1..99, so 100 becomes 99.
        val v = n.coerceIn(1, 99)
        // setText fires afterTextChanged, which re-syncs the chips.
        etNum.setText(v.toString())
        etNum.setSelection(etNum.text.length)
    }

    private fun buildQuick() {
        val lay = dialog.findViewById<LinearLayout>(R.id.layQuick)
        val dm = context.resources.displayMetrics
        val pad = (7 * dm.density).toInt()
        quick.forEachIndexed { i, n ->
            val tv = TextView(context).apply {
                text = "${n}人"
                textSize = 12.5f
                gravity = Gravity.CENTER
                isSingleLine = true
                setPadding(0, pad, 0, pad)
                setOnClickListener { setNum(n) }
            }
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                // All chips share the width equally, and only the gaps between them get a margin.
                if (i > 0) marginStart = (6 * dm.density).toInt()
            }
            lay.addView(tv, lp)
            quickViews.add(tv)
        }
    }

    private fun syncQuick() {
        val cur = current()
        quickViews.forEachIndexed { i, tv ->
            val on = quick[i] == cur
            tv.setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_pill_quick)
            tv.setTextColor(ContextCompat.getColor(context, if (on) R.color.white else R.color.text_2))
        }
    }

    private fun confirm() {
        val n = current()
        // A count of zero or less shows a toast and keeps the dialog open.
        if (n <= 0) {
            Toast.makeText(context, "请输入就餐人数", Toast.LENGTH_SHORT).show()
            return
        }
        if (done) return
        done = true
        dialog.dismiss()
        // A typed value above 99, such as 150, is clamped to 99 here.
        onConfirm(n.coerceIn(1, 99))
    }

    private fun close(cancel: Boolean) {
        if (done) return
        done = true
        dialog.dismiss()
        if (cancel) onCancel()
    }

    // A default outside 1..99, such as 0, falls back to 4.
    private fun startSeat(): Int = if (defaultSeat in 1..99) defaultSeat else 4
}
