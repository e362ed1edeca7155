/*
 * Captures 16 kHz 16-bit mono PCM from the microphone on a background thread and, on request,
 * wraps it in a 44-byte WAV header and writes it to a file. start opens the AudioRecord and
 * launches a worker that appends each read to a shared byte buffer under that buffer's lock.
 * stopTo or cancel then ends the loop, releases the recorder and either packages or drops the
 * bytes. Each take runs start and then one of stopTo or cancel, after which start can run again.
 */
package com.elleto.dcposm.ui

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 麦克风录音：16 kHz / 16-bit / 单声道 PCM，裹 44 字节 WAV 头落文件。
 */
class VoiceRecorder {

    companion object {
        const val SAMPLE_RATE = 16000
        const val MAX_SECONDS = 30
        private const val TAG = "VoiceRec"
    }

    /**
     * The worker appends to it and the caller's thread copies it out; both appends and the final
     * copy lock on it.
     */
    private val pcm = ByteArrayOutputStream()
    private var rec: AudioRecord? = null
    private var worker: Thread? = null
    /**
     * Volatile because the worker thread polls it to know when to stop.
     */
    @Volatile private var running = false
    /**
     * Zero means not recording, which makes elapsedMs report 0.
     */
    private var startedAt = 0L

    /** 录音开始至今的毫秒数；没在录时为 0。 */
    val elapsedMs: Long get() = if (startedAt == 0L) 0L else System.currentTimeMillis() - startedAt

    /** 起录。返回是否真的拉到麦克风。 */
    fun start(): Boolean {
        // A non-positive result is an error code, meaning this format is not supported.
        val minBuf = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
        )
        if (minBuf <= 0) {
            Log.w(TAG, "getMinBufferSize 返回 $minBuf，设备不支持 16k/16bit/单声道")
            return false
        }
        val record = try {
            // Twice the minimum buffer gives the recorder headroom while the worker copies out a
            // read.
            AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBuf * 2,
            )
        } catch (e: Exception) {
            Log.w(TAG, "创建 AudioRecord 失败", e)
            return false
        }
        // 没录音权限 AudioRecord 直接进 STATE_UNINITIALIZED，必须先看 state 再 startRecording
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            Log.w(TAG, "AudioRecord 未初始化（多半是录音权限没给或被别的 App 占着麦克风）")
            record.release()
            return false
        }
        rec = record
        // Clears any bytes left from a previous take.
        pcm.reset()
        running = true
        startedAt = System.currentTimeMillis()
        record.startRecording()
        // Each read returns at most minBuf bytes; a 1280-byte read is 40 ms of audio at 32000
        // bytes per second.
        worker = Thread {
            val buf = ByteArray(minBuf)
            while (running) {
                val n = record.read(buf, 0, buf.size)
                if (n > 0) {
                    synchronized(pcm) { pcm.write(buf, 0, n) }
                } else if (n < 0) {
                    // 读错误，收工
                    break
                }
            }
        }.apply { name = "voice-rec"; start() }
        return true
    }

    /**
     * 松手。把录到的 PCM 封成 WAV 写 [out]，返回是否写成功且内容超过 44 字节。
     * 调完 rec 就释放了，可以直接再起下一次。
     */
    fun stopTo(out: File): Boolean {
        // Clearing running ends the worker's loop; stopping the recorder then lets any pending
        // read return.
        running = false
        startedAt = 0L
        val r = rec
        rec = null
        r?.let {
            try { it.stop() } catch (e: Exception) { Log.w(TAG, "stop 抛异常（一般是因为压根没录起来）", e) }
            it.release()
        }
        // Bounded wait, so the caller's thread is held at most 300 ms even if the worker does not
        // exit.
        try { worker?.join(300) } catch (_: Exception) {}
        worker = null
        val pcmBytes = synchronized(pcm) { pcm.toByteArray() }
        pcm.reset()
        // 44 bytes of PCM or fewer counts as empty; at 32000 bytes per second that is under 2 ms
        // of audio.
        if (pcmBytes.size <= 44) {
            Log.w(TAG, "录音内容为空（${pcmBytes.size} 字节）")
            return false
        }
        return try {
            // writeBytes replaces any existing content of out.
            out.writeBytes(wav(pcmBytes, SAMPLE_RATE))
            true
        } catch (e: Exception) {
            Log.w(TAG, "写 WAV 文件失败", e)
            false
        }
    }

    /** 放弃当前录音，不写文件。 */
    fun cancel() {
        // Same teardown as stopTo with a shorter join, but the captured bytes are thrown away.
        running = false
        startedAt = 0L
        rec?.let {
            try { it.stop() } catch (_: Exception) {}
            it.release()
        }
        rec = null
        try { worker?.join(200) } catch (_: Exception) {}
        worker = null
        synchronized(pcm) { pcm.reset() }
    }

    /** 标准 44 字节 WAV 头（RIFF/fmt/data chunk），data 大小取实际 PCM 长度。 */
    private fun wav(pcmData: ByteArray, sampleRate: Int): ByteArray {
        // 16000 samples × 2 bytes gives 32000 bytes per second.
        val byteRate = sampleRate * 2       // 单声道 16bit
        // The RIFF size leaves out the 8 bytes of the tag and this field, so 44 − 8 = 36; one
        // second of audio gives 32000 + 36 = 32036.
        val totalDataLen = pcmData.size + 36
        val out = ByteArrayOutputStream(pcmData.size + 44)
        out.write("RIFF".toByteArray())
        out.write(le32(totalDataLen))
        out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray())
        out.write(le32(16))                 // fmt chunk size
        out.write(le16(1))                  // PCM
        out.write(le16(1))                  // 单声道
        out.write(le32(sampleRate))
        out.write(le32(byteRate))
        out.write(le16(2))                  // block align
        out.write(le16(16))                 // bits per sample
        out.write("data".toByteArray())
        // The data chunk size is the raw PCM length.
        out.write(le32(pcmData.size))
        out.write(pcmData)
        return out.toByteArray()
    }

    /**
     * Little-endian, as WAV requires; le16(16) gives 0x10, 0x00.
     */
    private fun le16(v: Int) = byteArrayOf((v and 0xFF).toByte(), ((v shr 8) and 0xFF).toByte())
    /**
     * le32(32036) gives 0x24, 0x7D, 0x00, 0x00.
     */
    private fun le32(v: Int) = byteArrayOf(
        (v and 0xFF).toByte(), ((v shr 8) and 0xFF).toByte(),
        ((v shr 16) and 0xFF).toByte(), ((v shr 24) and 0xFF).toByte(),
    )
}
