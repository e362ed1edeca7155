/*
 * Login screen that signs a staff member in by mobile number with either a password or an SMS
 * code, then writes the returned session to Prefs and opens MainActivity. A stored token skips the
 * screen entirely. Both login paths end in afterLogin; when the server returns no token but flags
 * several shops, a dialog lets the user pick one, and the same request is repeated with that
 * staffId using the credential kept in pendingPwd or pendingCode. The SMS resend countdown runs on
 * a main-looper Handler whose callbacks are cleared on mode switch and destroy.
 */
package com.elleto.dcposm.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.Session
import com.elleto.dcposm.api.Api
import com.elleto.dcposm.api.LoginData
import com.elleto.dcposm.api.ShopItem
import com.elleto.dcposm.api.SmsSent
import com.elleto.dcposm.databinding.ActivityLoginBinding

/**
 * 登录页：密码 / 短信验证码两种方式；登录中禁用按钮。
 * 长按服务器地址可修改；多门店时弹出选择。
 */
class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * pendingPwd and pendingCode keep the last submitted credential so pickShop can resend it with
     * the chosen staffId.
     */
    private var pendingPwd = ""
    private var pendingCode = ""
    private var smsMode = false
    /**
     * Seconds left in the resend countdown; zero stops tickSms.
     */
    private var smsLeft = 0
    private val ui = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lightStatusBar()

        // A non-empty stored token counts as logged in; returns before any listeners are wired.
        if (Prefs.token.isNotEmpty()) { goMain(); return }

        binding.tvHost.text = Prefs.host
        binding.etUser.setText(Prefs.lastUsername)
        if (binding.etUser.text.isNotEmpty()) {
            (if (smsMode) binding.etSmsCode else binding.etPwd).requestFocus()
        }

        binding.btnLogin.setOnClickListener { doLogin() }
        binding.etPwd.setOnEditorActionListener { _, actionId, _ -> if (actionId == EditorInfo.IME_ACTION_DONE) { doLogin(); true } else false }
        binding.etSmsCode.setOnEditorActionListener { _, actionId, _ -> if (actionId == EditorInfo.IME_ACTION_DONE) { doLogin(); true } else false }
        binding.tvSmsSwitch.setOnClickListener { toggleMode() }
        binding.btnSmsCode.setOnClickListener { sendCode() }
        binding.tvHost.setOnLongClickListener { askHost(); true }
    }

    /**
     * Zeroing smsLeft and removing all callbacks stops queued ticks from touching views after
     * destroy.
     */
    override fun onDestroy() { super.onDestroy(); smsLeft = 0; ui.removeCallbacksAndMessages(null) }

    /**
     * Accepts exactly 11 digits starting with 1; e.g. 13800138000 passes, while the 10-digit
     * 1380013800 fails.
     */
    private fun mobileOk(s: String) = Regex("^1\\d{10}$").matches(s)

    private fun toggleMode() {
        smsMode = !smsMode
        binding.gSms.visibility = if (smsMode) View.VISIBLE else View.GONE
        binding.etPwd.visibility = if (smsMode) View.GONE else View.VISIBLE
        binding.tvSmsSwitch.text = if (smsMode) "使用密码登录" else "验证码登录"
        // Any running countdown is cancelled on a mode switch, and the code button is reset.
        smsLeft = 0; ui.removeCallbacksAndMessages(null)
        binding.btnSmsCode.isEnabled = true; binding.btnSmsCode.text = "获取验证码"
    }

    private fun sendCode() {
        val mobile = binding.etUser.text.toString().trim()
        if (!mobileOk(mobile)) { toast("请输入正确的手机号"); return }
        // Stays disabled until the reply arrives; failure re-enables it, and success hands it to
        // the countdown.
        binding.btnSmsCode.isEnabled = false
        Api.sendLoginCode(mobile) { res: SmsSent?, err: String? ->
            if (res == null) { toast(err ?: "验证码发送失败"); binding.btnSmsCode.isEnabled = true; return@sendLoginCode }
            toast("验证码已发送，请查收短信")
            smsLeft = 60; tickSms()
            // 体验模式：服务器直接返回验证码时自动填入
            if (res.demo == 1 && res.code.isNotEmpty()) {
                binding.etSmsCode.setText(res.code)
                toast("体验模式：验证码 ${res.code} 已自动填入")
            }
        }
    }
    private fun tickSms() {
        // Stops when SMS mode is left or the count reaches zero; the button is restored only in
        // SMS mode, since toggleMode already resets it otherwise.
        if (!smsMode || smsLeft <= 0) { if (smsMode) { binding.btnSmsCode.isEnabled = true; binding.btnSmsCode.text = "获取验证码" }; return }
        // Shows the value and then decrements: ticks show 60s down to 1s, and the following tick
        // sees 0 and restores the button, about 60 seconds after sending.
        binding.btnSmsCode.text = "${smsLeft}s 后重发"; smsLeft--
        ui.postDelayed({ tickSms() }, 1000)
    }

    private fun doLogin() {
        val mobile = binding.etUser.text.toString().trim()
        if (!mobileOk(mobile)) { toast("请输入正确的手机号"); return }
        if (smsMode) {
            val code = binding.etSmsCode.text.toString().trim()
            if (code.isEmpty()) { toast("请输入短信验证码"); return }
            pendingCode = code
            setLoading(true)
            Api.loginByCode(mobile, code) { d, err -> afterLogin(d, err, mobile) }
        } else {
            val pwd = binding.etPwd.text.toString().trim()
            if (pwd.isEmpty()) { toast("请输入密码"); return }
            pendingPwd = pwd
            setLoading(true)
            Api.login(mobile, pwd) { d, err -> afterLogin(d, err, mobile) }
        }
    }

    private fun afterLogin(d: LoginData?, err: String?, mobile: String) {
        // Loading is cleared first, so every failure path leaves the login button usable again.
        setLoading(false)
        if (d == null) { toast(err ?: "登录失败"); return }
        // An empty token with multiShop == 1 and a non-empty shop list asks for a shop choice; any
        // other successful reply is saved as-is.
        if (d.token.isEmpty() && d.multiShop == 1 && !d.shops.isNullOrEmpty()) { pickShop(mobile, d.shops); return }
        saveSession(d, mobile); goMain()
    }

    private fun pickShop(mobile: String, shops: List<ShopItem>) {
        // A blank shop name falls back to a label built from staffId.
        val names = shops.map { it.shopName.ifEmpty { "门店 #${it.staffId}" } }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("该手机号绑定了多家餐厅，请选择要进入的门店")
            .setItems(names) { _, which ->
                val s = shops[which]; setLoading(true)
                // The repeated request goes through afterLogin again, so another multi-shop reply
                // would reopen the picker; cancelling just closes the dialog with loading already
                // off.
                if (smsMode) Api.loginByCode(mobile, pendingCode, s.staffId) { d, err -> afterLogin(d, err, mobile) }
                else Api.login(mobile, pendingPwd, s.staffId) { d, err -> afterLogin(d, err, mobile) }
            }.setNegativeButton("取消") { _, _ -> }.setCancelable(false).show()
    }

    private fun saveSession(d: LoginData, mobile: String) {
        Prefs.token = d.token; Prefs.staffId = d.staffId; Prefs.staffName = d.staffName; Prefs.roleName = d.roleName
        Prefs.role = d.role; Prefs.canRefund = d.canRefund == 1; Prefs.companyId = d.companyId; Prefs.shopName = d.shopName
        Prefs.restId = d.restId; Prefs.restName = d.restName; Prefs.mode = d.posMode; Prefs.lastUsername = mobile
        // Runs after the new Prefs values are written, clearing session data left by the previous
        // account.
        Session.clearAll()   // 新登录：清空上一账号的会话数据
    }

    /**
     * finish removes the login screen, so back does not return to it.
     */
    private fun goMain() { startActivity(Intent(this, MainActivity::class.java)); finish() }

    private fun setLoading(on: Boolean) {
        binding.btnLogin.isEnabled = !on
        binding.btnLogin.text = if (on) "登录中…" else "登 录"
        binding.btnLogin.alpha = if (on) 0.6f else 1f
    }

    private fun askHost() {
        val et = EditText(this).apply { setText(Prefs.host); setPadding(dp(14), dp(10), dp(14), dp(10)) }
        val dlg = AlertDialog.Builder(this).setTitle("服务器地址").setView(et)
            .setPositiveButton("保存") { _, _ ->
                val v = et.text.toString().trim()
                // Blank input is ignored; any other text is stored as typed, with no format check.
                if (v.isNotEmpty()) { Prefs.host = v; binding.tvHost.text = Prefs.host }
            }
            .setNegativeButton("取消", null).create()
        dlg.setCanceledOnTouchOutside(false)   // 点对话框外部不关闭
        dlg.show()
    }
}
