/*
 * Shows a dialog with a hold-to-talk button that records into a WAV file under the cache's voice
 * folder and passes the result to onFile. Touch events on the button drive startRec and onRelease,
 * and a main-thread ticker refreshes the seconds label every 250 ms and sends automatically at the
 * limit. Every exit (release, upward slide, the cancel button, microphone failure or a too-short
 * take) goes through finish, and the done flag lets it run only once, so onFile is called at most
 * once. show must run first, because it creates the view, the target file and the button bindings.
 */
package com.elleto.dcposm.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elleto.dcposm.R
import java.io.File

/**
 * 按住说话弹窗：按住录、松手发、上滑取消。
 *
 * 取消按钮一律算放弃；正常结束（松手）才返回录到的 file；< MIN_MS 不发。
 */
class VoiceInputDialog(
    private val ctx: Context,
    /** 录到的 16kHz/16bit/单声道 WAV；为 null 代表放弃（上滑取消/太短/录不到） */
    private val onFile: (File?) -> Unit,
) {
    private val rec = VoiceRecorder()
    private var dialog: AlertDialog? = null
    /**
     * Target path chosen in show; on success it is passed to onFile, otherwise finish deletes it.
     */
    private var file: File? = null
    /**
     * True only between a successful rec.start and release; it gates the ticker, slide tracking
     * and onRelease.
     */
    private var holding = false
    private var slidingOff = false
    /**
     * Screen Y of the press, compared on each move to detect an upward slide.
     */
    private var downRawY = 0f
    /**
     * Set only by finish; after that, startRec and finish return at once, so a later touch cannot
     * restart recording.
     */
    private var done = false
    private var btnTalk: TextView? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper so it can update views, and reposts itself every 250 ms while
     * holding; at elapsedMs 4700 the label shows 4 seconds.
     */
    private val ticker = object : Runnable {
        override fun run() {
            if (!holding) return
            val sec = (rec.elapsedMs / 1000).toInt()
            tvTime()?.text = "$sec 秒 / 最多 ${VoiceRecorder.MAX_SECONDS} 秒"
            // 到顶自动发，不管手指有没有放
            if (sec >= VoiceRecorder.MAX_SECONDS) {
                // Elapsed is then at least 30000 ms, well over MIN_MS, so this ends in finish(ok =
                // true).
                onRelease(cancel = false)
                return
            }
            handler.postDelayed(this, 250)
        }
    }

    fun show() {
        val v = LayoutInflater.from(ctx).inflate(R.layout.dialog_voice, null)
        // Not cancellable, so a back press or an outside tap cannot close it; only finish
        // dismisses it.
        val d = AlertDialog.Builder(ctx).setView(v).setCancelable(false).create()
        dialog = d
        d.show()
        val dir = File(ctx.cacheDir, "voice").apply { if (!exists()) mkdirs() }
        file = File(dir, "asr_${System.currentTimeMillis()}.wav")

        btnTalk = d.findViewById(R.id.btnTalk)
        val btnCancel: TextView? = d.findViewById(R.id.btnCancel)
        btnCancel?.setOnClickListener { finish(ok = false) }

        btnTalk?.let { bindHold(it) }
        render()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindHold(btn: TextView) {
        btn.setOnTouchListener { v, e ->
            when (e.actionMasked) {
                // Returning true claims the gesture, so the later MOVE and UP events reach this
                // listener.
                MotionEvent.ACTION_DOWN -> {
                    downRawY = e.rawY
                    slidingOff = false
                    startRec()
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (holding) {
                        // rawY shrinks as the finger moves up, so the difference is the upward
                        // travel; at density 2.0 the threshold is 120 px.
                        val off = (downRawY - e.rawY) > dp(CANCEL_SLIDE_DP)
                        // Re-render and vibrate only when the threshold is crossed, not on every
                        // move.
                        if (off != slidingOff) {
                            slidingOff = off
                            render()
                            if (off) v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        }
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // Releasing while still in the cancel zone discards the take.
                    onRelease(cancel = slidingOff)
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture is treated as abandoning the take.
                    onRelease(cancel = true)
                    true
                }
                else -> false
            }
        }
    }

    private fun startRec() {
        // Ignores a second press during a take or after the dialog has finished.
        if (holding || done) return
        if (!rec.start()) {
            Toast.makeText(ctx, "打不开麦克风，请检查录音权限", Toast.LENGTH_SHORT).show()
            finish(ok = false)
            return
        }
        holding = true
        btnTalk?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        render()
        handler.post(ticker)
    }

    private fun onRelease(cancel: Boolean) {
        // Returns if the ticker has already auto-sent or recording never started.
        if (!holding) return
        holding = false
        handler.removeCallbacks(ticker)
        if (cancel) { finish(ok = false); return }
        // Letting go at 650 ms drops the take with a toast; at 800 ms or more it is sent.
        if (rec.elapsedMs < MIN_MS) {
            Toast.makeText(ctx, "说话时间太短，请按住多说一会", Toast.LENGTH_SHORT).show()
            finish(ok = false)
            return
        }
        finish(ok = true)
    }

    private fun render() {
        // Nothing to draw until show has found the button.
        val btn = btnTalk ?: return
        val tip: TextView? = dialog?.findViewById(R.id.tvTip)
        when {
            // The cancel look wins over the recording look because slidingOff is checked first.
            slidingOff -> {
                tip?.text = "松开手指，取消发送"
                btn.text = "松开 取消"
                btn.setBackgroundResource(R.drawable.bg_voice_cancel)
                btn.setTextColor(ContextCompat.getColor(ctx, R.color.red))
            }
            holding -> {
                tip?.text = "正在聆听，松开发送"
                btn.text = "松开 结束"
                btn.setBackgroundResource(R.drawable.bg_voice_rec)
                btn.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            }
            else -> {
                tip?.text = "长按下方按钮开始说话"
                btn.text = "按住 说话"
                btn.setBackgroundResource(R.drawable.bg_voice_idle)
                btn.setTextColor(ContextCompat.getColor(ctx, R.color.primary))
            }
        }
        tvTime()?.text = if (holding) "${(rec.elapsedMs / 1000).toInt()} 秒 / 最多 ${VoiceRecorder.MAX_SECONDS} 秒"
        else "按住说话，最长 ${VoiceRecorder.MAX_SECONDS} 秒"
    }

    private fun tvTime(): TextView? = dialog?.findViewById(R.id.tvTime)

    /**
     * Truncates to whole pixels; dp(60) at density 2.75 gives 165.
     */
    private fun dp(d: Int) = (d * ctx.resources.displayMetrics.density).toInt()

    private fun finish(ok: Boolean) {
        if (done) return
        done = true
        holding = false
        handler.removeCallbacks(ticker)
        val out = if (ok) {
            val f = file
            // stopTo both ends recording and writes the WAV; a false result falls through to the
            // toast and null.
            if (f != null && rec.stopTo(f)) f
            else {
                Toast.makeText(ctx, "没录到声音，请再说一遍", Toast.LENGTH_SHORT).show()
                null
            }
        } else {
            // The abandon path releases the microphone without writing anything.
            rec.cancel()
            null
        }
        // Any failed or abandoned take removes its file, so only sent recordings stay in the
        // cache.
        file?.takeIf { out == null }?.delete()
        dialog?.dismiss()
        dialog = null
        // Called after dismissal, with the file only when it was written successfully.
        onFile(out)
    }

    private companion object {
        /**
         * Minimum hold in milliseconds for a take to be sent.
         */
        const val MIN_MS = 800L
        /**
         * Upward slide in dp that switches the button to cancel mode.
         */
        const val CANCEL_SLIDE_DP = 60
    }
}
