package com.elleto.dcposm.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.ClassItem
import com.elleto.dcposm.api.DishRow
import com.elleto.dcposm.api.DishStat
import com.elleto.dcposm.api.ImportData
import com.elleto.dcposm.api.ImportRow
import com.elleto.dcposm.databinding.FragmentDishesBinding
import com.elleto.dcposm.databinding.ItemDishRowBinding
import java.io.File

/**
 * 商品管理页（从“我的”进入）：分类 chips → 状态 chips（全部/在售/停售/售罄）→ 搜索 → 菜品列表（分页）；
 *  新增/编辑菜品走底部浮层（可传菜品图），行上直接上架/下架；
 *  文字/语音录入批量导入；分类管理跳 ClassActivity。
 */
class DishesFragment : BaseFragment() {

    private var _b: FragmentDishesBinding? = null
    private val b get() = _b!!

    private lateinit var adapter: SimpleAdapter<DishRow>
    private lateinit var catBar: ChipsBar
    private lateinit var stBar: ChipsBar
    private var importSheet: ImportSheet? = null  // 首次导入时才建
    private var importing = false                 // 批量创建中防重复点

    private var classes: List<ClassItem> = emptyList()
    private var stat = DishStat()
    private var rows: List<DishRow> = emptyList()
    private var total = 0
    private var classFilter = 0                   // 0 = 全部分类
    private var statusFilter = "all"
    private var keyword = ""
    private var page = 1
    private var pages = 1
    private var loading = false
    private var seq = 0                           // 只认最后一次请求的结果
    private var backFromClass = false             // 从分类管理回来要重新拉分类

    // 编辑浮层：当前菜品（null = 新增）；picture 为 null 表示图片未改动，"" 表示移除
    private var editing: DishRow? = null
    private var picture: String? = null
    private var uploading = false

    private val statusValues: Array<String> get() = resources.getStringArray(R.array.dish_status_value)

    // 从相册/文件选菜品图，选中后立即上传
    private val pickPhoto: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) upload(uri) }

    // 录音权限：授权后直接打开语音录入
    private val micPerm: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) openVoice() else toast("需要录音权限才能语音录入")
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View { _b = FragmentDishesBinding.inflate(inflater, container, false); return b.root }

    override fun initViews() {
        catBar = ChipsBar(requireContext())
        b.catHost.addView(catBar)
        stBar = ChipsBar(requireContext(), bgRes = R.color.bg)
        b.stHost.addView(stBar)

        adapter = SimpleAdapter(R.layout.item_dish_row) { v, d, _ -> bindDish(v, d) }
        b.rvDishes.layoutManager = LinearLayoutManager(requireContext())
        b.rvDishes.adapter = adapter
        // 滑到底自动加载下一页
        b.rvDishes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (!rv.canScrollVertically(1) && !loading && page < pages) load(page + 1)
            }
        })

        b.etQuery.doAfterTextChanged {
            val k = it?.toString()?.trim() ?: ""
            if (k != keyword) { keyword = k; load(1) }
        }
        b.btnClassMgr.setOnClickListener {
            backFromClass = true
            startActivity(Intent(requireContext(), ClassActivity::class.java))
        }
        b.btnUpload.setOnClickListener { edit(null) }
        b.btnText.setOnClickListener { openText() }
        b.btnVoice.setOnClickListener { askMic() }

        val sh = b.shDish
        sh.btnClose.setOnClickListener { hideSheet() }
        sh.btnCancel.setOnClickListener { hideSheet() }
        sh.btnSave.setOnClickListener { save() }
        sh.boxPhoto.setOnClickListener { pickPhoto.launch("image/*") }
        sh.btnPhoto.setOnClickListener { pickPhoto.launch("image/*") }
        sh.btnPhotoClear.setOnClickListener { picture = ""; showPhoto(null, "") }
        val st = ArrayAdapter(requireContext(), R.layout.spinner_item, resources.getStringArray(R.array.dish_status))
        st.setDropDownViewResource(R.layout.spinner_dropdown_item)
        sh.spStatus.adapter = st
    }

    override fun onPageShow() { if (_b == null) return; load(1) }

    override fun onResume() {
        super.onResume()
        // 分类管理里改了分类：回来重新拉分类和列表
        if (backFromClass && _b != null) { backFromClass = false; load(1) }
    }

    /** 拉第 p 页；p = 1 时整表替换，否则接在后面 */
    private fun load(p: Int) {
        val my = ++seq
        loading = true
        Api.getDishList(classFilter, statusFilter, keyword, p, PAGE_SIZE) { d, err ->
            if (_b == null || my != seq) return@getDishList
            loading = false
            if (d == null) { toast(err ?: "菜品加载失败"); return@getDishList }
            classes = d.classes
            stat = d.stat
            total = d.total
            page = d.page
            pages = d.pages
            rows = if (p == 1) d.list else rows + d.list
            render()
        }
    }

    private fun render() {
        // 选中的分类被删掉了：退回全部
        if (classFilter != 0 && classes.none { it.classId == classFilter }) { classFilter = 0; load(1); return }
        val cats = mutableListOf("0" to "全部 ${classes.sumOf { it.count }}")
        classes.forEach { cats += it.classId.toString() to "${it.className} ${it.count}" }
        catBar.setChips(cats, classFilter.toString()) { k ->
            classFilter = k.toInt(); catBar.setCurrent(k); load(1)
        }
        val sts = listOf("all" to "全部 ${stat.all}", "on" to "在售 ${stat.on}",
            "off" to "停售 ${stat.off}", "soldout" to "售罄 ${stat.soldout}")
        stBar.setChips(sts, statusFilter) { k -> statusFilter = k; stBar.setCurrent(k); load(1) }

        val cname = classes.firstOrNull { it.classId == classFilter }?.className ?: "全部分类"
        b.tvClassSum.text = "$cname · 共 $total 道"
        adapter.submit(rows)
        b.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        b.tvEmpty.text = if (classes.isEmpty()) "还没有分类，先点「分类管理」新增" else "没有符合条件的菜品"
    }

    private fun bindDish(v: View, d: DishRow) {
        val r = ItemDishRowBinding.bind(v)
        r.tvName.text = d.name
        r.tvPrice.text = "¥${money(d.price)}/${d.unit}"
        r.tvSub.text = listOf(d.className, d.brief, d.specText, if (d.soldToday > 0) "今日售 ${d.soldToday}" else "")
            .filter { it.isNotEmpty() }.joinToString(" · ")
        r.ivDishIcon.visibility = if (d.picture.isEmpty()) View.VISIBLE else View.GONE
        r.ivDish.setImageDrawable(null)
        ImageLoader.load(r.ivDish, d.imgUrl)

        val on = d.status == "on"
        r.tvStatus.text = d.statusText.ifEmpty { if (on) "在售" else "停售" }
        val soldOut = on && d.statusText == "售罄"
        r.tvStatus.setBackgroundResource(when { soldOut -> R.drawable.bg_tag_amber; on -> R.drawable.bg_tag_green; else -> R.drawable.bg_tag_gray })
        r.tvStatus.setTextColor(ContextCompat.getColor(requireContext(),
            when { soldOut -> R.color.amber_text; on -> R.color.green; else -> R.color.text_2 }))
        // 点状态标签：上架 / 下架
        r.tvStatus.setOnClickListener { toggle(d) }
        r.btnEdit.setOnClickListener { edit(d) }
    }

    private fun toggle(d: DishRow) {
        val next = if (d.status == "on") "off" else "on"
        val msg = if (next == "off") "停售「${d.name}」？停售后点餐台不再显示" else "恢复在售「${d.name}」？"
        confirm(msg) {
            Api.setDishStatus(d.id, next) { _, err ->
                if (_b == null) return@setDishStatus
                if (err != null) { toast(err); return@setDishStatus }
                toast(if (next == "on") "「${d.name}」已上架" else "「${d.name}」已停售")
                load(1)
            }
        }
    }

    // ===== 新增 / 编辑浮层 =====

    private fun edit(d: DishRow?) {
        if (classes.isEmpty()) { toast("还没有分类，先点「分类管理」新增"); return }
        editing = d
        picture = null
        uploading = false
        val sh = b.shDish
        sh.tvTitle.text = if (d == null) "新增菜品" else "编辑菜品"
        sh.etName.setText(d?.name ?: "")
        sh.etPrice.setText(if (d == null) "" else money(d.price))
        sh.etDesc.setText(d?.brief ?: "")
        val cat = ArrayAdapter(requireContext(), R.layout.item_spinner, classes.map { it.className })
        cat.setDropDownViewResource(R.layout.item_spinner_dd)
        sh.spCat.adapter = cat
        // 新增时默认选当前筛选的分类
        val cid = d?.classId ?: classFilter
        sh.spCat.setSelection(classes.indexOfFirst { it.classId == cid }.coerceAtLeast(0))
        sh.spStatus.setSelection(statusValues.indexOf(d?.status ?: "on").coerceAtLeast(0))
        showPhoto(null, d?.picture ?: "")
        showSheet(sh.root, b.mask)
    }

    /** 图片区：bmpFile 为刚选的本地图；pic 为已存的图片地址 */
    private fun showPhoto(bmpFile: File?, pic: String) {
        val sh = b.shDish
        val bmp = bmpFile?.let { BitmapFactory.decodeFile(it.path) }
        sh.ivPhoto.setImageBitmap(bmp)
        // 没有新选的图时显示已存的菜品图
        ImageLoader.load(sh.ivPhoto, if (bmp == null && pic.isNotEmpty()) editing?.imgUrl.orEmpty() else "")
        val has = bmp != null || pic.isNotEmpty()
        sh.tvPhotoPlus.visibility = if (has) View.GONE else View.VISIBLE
        sh.btnPhotoClear.visibility = if (has) View.VISIBLE else View.GONE
        sh.tvPhotoHint.text = if (pic.isNotEmpty() && bmp == null) "已有菜品图，可重新选择" else "建议正方形图片"
    }

    /** 选中的图先拷到缓存，再上传；上传成功后保存时带上图片地址 */
    private fun upload(uri: Uri) {
        val ctx = requireContext()
        val file = File(ctx.cacheDir, "dish_${System.currentTimeMillis()}.jpg")
        try {
            ctx.contentResolver.openInputStream(uri)!!.use { i -> file.outputStream().use { i.copyTo(it) } }
        } catch (e: Exception) {
            toast("读取图片失败"); return
        }
        showPhoto(file, "")
        uploading = true
        b.shDish.tvPhotoHint.text = "上传中…"
        Api.uploadDishImage(file) { r, err ->
            file.delete()
            if (_b == null) return@uploadDishImage
            uploading = false
            if (r == null) {
                toast(err ?: "上传失败")
                b.shDish.tvPhotoHint.text = "上传失败，请重新选择"
                showPhoto(null, editing?.picture ?: "")
                return@uploadDishImage
            }
            picture = r.picture.ifEmpty { r.url }
            b.shDish.tvPhotoHint.text = "图片已上传"
        }
    }

    private fun save() {
        val sh = b.shDish
        if (uploading) { toast("图片上传中，请稍候"); return }
        val name = sh.etName.text.toString().trim()
        if (name.isEmpty()) { toast("请填写菜名"); return }
        val price = sh.etPrice.text.toString().trim().toDoubleOrNull()
        if (price == null || price < 0) { toast("请填写正确的价格"); return }
        val cls = classes.getOrNull(sh.spCat.selectedItemPosition) ?: run { toast("请选择分类"); return }
        val status = statusValues.getOrElse(sh.spStatus.selectedItemPosition) { "on" }
        val d = editing
        Api.saveDish(d?.id ?: 0, name, cls.classId, price, sh.etDesc.text.toString().trim(), status, picture) { _, err ->
            if (_b == null) return@saveDish
            if (err != null) { toast(err); return@saveDish }
            hideSheet()
            toast(if (d == null) "已新增「$name」" else "「$name」已保存")
            load(1)
        }
    }

    // ===== 批量导入（文字 / 语音）=====

    private fun askMic() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            openVoice()
        } else {
            micPerm.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /** 语音录入：录音识别后弹出批量导入预览，录音文件用完即删 */
    private fun openVoice() {
        VoiceInputDialog(requireContext()) { file ->
            if (file == null) return@VoiceInputDialog
            toast("识别中…")
            Api.importAsr(file, "dish") { data, err ->
                file.delete()
                if (_b == null) return@importAsr
                if (data != null && err == null) {
                    if (data.items.isEmpty()) { toast("没听出菜名，再说一遍试试"); return@importAsr }
                    showImport(data, "语音识别")
                    return@importAsr
                }
                toast(err ?: "识别失败")
            }
        }.show()
    }

    /** 文字录入：整理后弹出批量导入预览 */
    private fun openText() {
        TextInputDialog(requireContext(), "dish") { s ->
            if (s == null) return@TextInputDialog
            importText(s)
        }.show()
    }

    private fun importText(s: String) {
        toast("整理中…")
        Api.importText("dish", s) { data, err ->
            if (_b == null) return@importText
            if (data != null && err == null) {
                if (data.items.isEmpty()) { toast("没认出菜名，换个写法试试"); return@importText }
                showImport(data, "文字整理")
                return@importText
            }
            toast(err ?: "整理失败")
        }
    }

    private fun showImport(d: ImportData, source: String) {
        val sh = importSheet ?: ImportSheet(requireContext(), ImportSheet.DISH) { rows, cid -> importDishes(rows, cid) }
            .also {
                it.onClose = { hideSheet() }
                b.root.addView(it.root.apply { visibility = View.GONE }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
                importSheet = it
            }
        sh.show(d.items, d.text, classes, classFilter, source)
        showSheet(sh.root, b.mask)
    }

    /** 批量新增菜品：都进所选分类、默认在售；提交中不重复提交 */
    private fun importDishes(list: List<ImportRow>, classId: Int) {
        if (importing) return
        importing = true
        val dishes = list.map { mapOf<String, Any?>("name" to it.name, "price" to it.price, "brief" to it.brief) }
        Api.saveDishBatch(classId, "on", dishes) { r, e ->
            if (_b == null) return@saveDishBatch
            importing = false
            importSheet?.finish()
            if (r == null || e != null) { toast(e ?: "导入失败"); return@saveDishBatch }
            hideSheet()
            val skip = if (r.skipped > 0) "，${r.skipped} 道同名已跳过" else ""
            val msg = if (r.failed > 0) "导入 ${r.created} 道$skip，${r.failed} 道没进去：" +
                    r.failedList.take(3).joinToString("、") { "${it.name}（${it.msg}）" }
            else "已导入 ${r.created} 道菜$skip"
            toast(msg)
            load(1)
        }
    }

    override fun onDestroyView() { super.onDestroyView(); _b = null }

    companion object {
        const val PAGE_SIZE = 20
    }
}
