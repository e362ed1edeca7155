package com.elleto.dcposm.print

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elleto.dcposm.Prefs
import com.elleto.dcposm.api.Api

/**
 * Printer configuration store.
 *
 * Keeps the printers runtime-usable from the server configuration while
 * using Prefs as the locally cached copy.
 */
object PrinterStore {
    private val gson = Gson()
    private val type = object : TypeToken<List<Printer>>() {}.type

    /**
     * Reads from Prefs once, on first access of the object.
     */
    @Volatile private var cache: List<Printer> = readLocal()

    private fun readLocal(): List<Printer> {
        val raw = Prefs.printersJson
        if (raw.isEmpty()) return emptyList()
        return try {
            gson.fromJson<List<Printer>>(raw, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    private fun commit(list: List<Printer>) {
        cache = list
        Prefs.printersJson = gson.toJson(list)
    }

    fun list(): List<Printer> = cache
    fun find(id: String): Printer? = cache.firstOrNull { it.id == id }
    fun available(usage: String): List<Printer> =
        cache.filter { it.enabled && (it.autoPrint) && it.usage == usage }
             .sortedByDescending { it.isDefault }

    /** Pull from backend (one-time migrate local→server if backend is empty). */
    fun refresh(cb: ((List<Printer>, String?) -> Unit)? = null) {
        Api.printerList { data, err ->
            if (err != null || data == null) {
                cb?.invoke(cache, err ?: "拉取打印机配置失败")
                return@printerList
            }
            // An empty list that the backend does not flag as empty is not trusted:
            // keep the local config and report it.
            if (data.list.isEmpty() && data.empty != 1 && cache.isNotEmpty()) {
                cb?.invoke(cache, "服务器未返回打印机配置，已保留本机配置")
                return@printerList
            }
            // The previous local list is read from Prefs before commit overwrites it, since it is
            // what gets migrated to the backend.
            val local = readLocal()
            commit(data.list.map { wire -> wire.toPrinter() })
            // Backend is empty but local prefs hold printers → push them up once.
            if (data.empty == 1 && local.isNotEmpty() && !Prefs.printerMigrated) {
                Api.printerSync(local) { _, syncErr ->
                    // After a successful sync, refresh again so the cache holds the backend's ids.
                    // A failed sync puts the local list back and leaves the migration to the next refresh.
                    if (syncErr == null) { Prefs.printerMigrated = true; refresh(cb) }
                    else { commit(local); cb?.invoke(cache, syncErr) }
                }
            } else {
                cb?.invoke(cache, null)
            }
        }
    }

    fun save(printer: Printer, cb: (Printer?, String?) -> Unit) {
        // Snapshot for rollback: save and remove update the cache optimistically and restore this
        // list if the call fails.
        val before = cache
        // A new printer gets a temporary "tmp"+millis id so the optimistic row can be found and
        // renamed once the backend returns the real id; the unmodified printer is what gets sent.
        val staged = if (printer.id.isEmpty()) printer.copy(id = "tmp${System.currentTimeMillis()}") else printer
        commit(upsertLocal(staged))
        Api.printerSave(printer) { saved, err ->
            if (err != null || saved == null) {
                commit(before)
                cb(null, err)
            } else {
                val newId = saved.id.toString()
                // A blank or "0" id means the backend did not store the row, so the optimistic
                // change is rolled back like an error.
                if (newId.isEmpty() || newId == "0") {
                    commit(before)
                    cb(null, "保存失败，请重试")
                } else {
                // Replace the temporary id with the backend id for new rows.
                commit(cache.map { if (it.id == staged.id) it.copy(id = newId) else it })
                cb(find(newId), null)
                }
            }
        }
    }

    fun remove(id: String, cb: (String?) -> Unit) {
        if (id.isEmpty()) {
            cb("参数不正确")
            return
        }
        val before = cache
        commit(cache.filter { it.id != id })
        Api.printerDelete(id) { _, err ->
            if (err == null) cb(null) else { commit(before); cb(err) }
        }
    }

    private fun upsertLocal(printer: Printer): List<Printer> {
        val list = cache.toMutableList()
        // Only one default per usage; defaults of other usages are left alone.
        if (printer.isDefault) {
            for (i in list.indices) {
                if (list[i].usage == printer.usage) list[i] = list[i].copy(isDefault = false)
            }
        }
        val idx = list.indexOfFirst { it.id == printer.id }
        if (idx >= 0) list[idx] = printer else list.add(printer)
        return list
    }
}
