/*
 * Edits shop details on the server. onCreate styles the mode buttons from Prefs.mode, then load
 * replaces the fields, the logo hint and the mode with the server's values. setMode is the one
 * place mode changes, and it also restyles the buttons. Picking a logo copies the image to a cache
 * file and uploads it; the returned picture path is kept in logo. save sends restId, name, mode,
 * phone and logo. Only after the server accepts does it write Prefs.mode and Prefs.shopName and
 * finish.
 */
package com.elleto.dcposm.ui

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.R
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.databinding.ActivityShopInfoBinding
import java.io.File

/**
 * 店铺信息（仅店长）：店铺名称、客服电话、点餐模式（正餐 / 快餐）、Logo。
 * 保存成功后本机点餐模式（Prefs.mode）随之切换。
 */
class ShopInfoActivity : BaseActivity() {

    private lateinit var b: ActivityShopInfoBinding
    /**
     * Stays 0 until load succeeds, and save sends whatever value it holds.
     */
    private var restId = 0
    /**
     * Holds only MODE_TABLE or MODE_FAST, because setMode maps every other value to MODE_TABLE.
     */
    private var mode = MODE_TABLE
    /** 新上传的 Logo 路径；null = 未改动，保存时不提交 */
    private var logo: String? = null

    /** 从本机相册 / 文件中选一张图作 Logo */
    private val pickLogo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) upload(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityShopInfoBinding.inflate(layoutInflater)
        setContentView(b.root)
        lightStatusBar()
        b.btnBack.setOnClickListener { finish() }
        b.btnModeDine.setOnClickListener { setMode(MODE_TABLE) }
        b.btnModeFast.setOnClickListener { setMode(MODE_FAST) }
        b.btnLogo.setOnClickListener { pickLogo.launch("image/*") }
        b.btnSave.setOnClickListener { save() }
        // Shows the locally stored mode at once; load replaces it when the server answers.
        setMode(Prefs.mode)
        load()
    }

    private fun load() {
        showLoading(true)
        Api.shopInfo { data, err ->
            showLoading(false)
            if (data == null) { toast(err ?: "店铺信息加载失败"); return@shopInfo }
            restId = data.restId
            b.etName.setText(data.name)
            b.etTel.setText(data.serviceTel)
            b.tvLogoHint.text = if (data.logo.isEmpty()) "未设置 Logo" else "已设置 Logo"
            setMode(data.mode)
        }
    }

    private fun setMode(m: Int) {
        // Any value other than MODE_FAST, including unknown ones from the server, becomes table
        // mode.
        mode = if (m == MODE_FAST) MODE_FAST else MODE_TABLE
        val fast = mode == MODE_FAST
        b.btnModeDine.setBackgroundResource(if (fast) R.drawable.bg_btn_light else R.drawable.bg_btn_primary)
        b.btnModeFast.setBackgroundResource(if (fast) R.drawable.bg_btn_primary else R.drawable.bg_btn_light)
        b.btnModeDine.setTextColor(ContextCompat.getColor(this, if (fast) R.color.text else R.color.white))
        b.btnModeFast.setTextColor(ContextCompat.getColor(this, if (fast) R.color.white else R.color.text))
        b.tvModeHint.text = if (fast) "快餐：先点单收款，出取餐号，不用开台"
            else "正餐：先开台点餐送厨，用餐后按桌台结账"
    }

    /** 复制到缓存文件后上传；成功后本地预览，保存时一并提交 */
    private fun upload(uri: Uri) {
        // The file name is fixed, so each pick overwrites the previous copy.
        val file = File(cacheDir, "shop_logo.jpg")
        try {
            // A null stream makes !! throw, and it is caught here along with read errors, giving
            // the same toast.
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) { toast("读取图片失败"); return }
        b.tvLogoHint.text = "上传中…"
        Api.uploadShopLogo(file) { res, err ->
            if (res == null) { b.tvLogoHint.text = "上传失败"; toast(err ?: "上传失败"); return@uploadShopLogo }
            // Set only when the upload succeeds; a failed upload leaves any earlier value in
            // place.
            logo = res.picture
            b.ivLogo.setImageBitmap(BitmapFactory.decodeFile(file.path))
            b.tvLogoHint.text = "已上传（${res.width}×${res.height}），保存后生效"
        }
    }

    private fun save() {
        val name = b.etName.text.toString().trim()
        // Only the name is required; an empty phone is sent as an empty string.
        if (name.isEmpty()) { toast("请填写店铺名称"); b.etName.requestFocus(); return }
        showLoading(true)
        Api.saveShopInfo(restId, name, mode, b.etTel.text.toString().trim(), logo) { _, err ->
            showLoading(false)
            if (err != null) { toast(err); return@saveShopInfo }
            // Local prefs change only after the server reports no error.
            Prefs.mode = mode
            Prefs.shopName = name
            toast("已保存")
            finish()
        }
    }
}
