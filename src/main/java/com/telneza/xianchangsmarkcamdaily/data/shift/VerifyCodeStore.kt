package com.telneza.xianchangsmarkcamdaily.data.shift

import android.content.Context
import com.telneza.xianchangsmarkcamdaily.data.punch.PunchRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object VerifyCodeStore {
    private const val PREF_VERIFY = "ly_verify_codes_v1"
    /** 旧存储 key，便于从旧版本迁移 */
    private const val LEGACY_PREF_VERIFY = "zyxc_verify_codes_v1"

    private const val KEY_VERIFY_LIST = "items"

    fun findByPunchId(context: Context, punchId: String): VerifyRecord? {
        return load(context).firstOrNull { it.punchId == punchId }
    }

    /** 手动生成一条独立校验码（与打卡无关）。 */
    fun issueManual(
        context: Context,
        title: String,
        coordStr: String,
        locationStr: String,
        nowMs: Long = System.currentTimeMillis()
    ): VerifyRecord {
        val safeTitle = title.trim().ifEmpty { "" }
        val timeStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(nowMs))
        val code = ShiftAuditEngine.generateSealCode("$safeTitle|$coordStr|$timeStr", nowMs)
        val rec = VerifyRecord(
            id = nowMs.toString(),
            title = safeTitle,
            location = locationStr,
            coord = coordStr,
            timeStr = timeStr,
            code = code,
            punchId = null
        )
        val next = listOf(rec) + load(context)
        save(context, next)
        return rec
    }

    fun issueForPunch(context: Context, punch: PunchRecord, titleOverride: String? = null): VerifyRecord {
        val records = load(context)
        val existing = records.firstOrNull { it.punchId == punch.id }
        if (existing != null) return existing

        val coord = String.format(Locale.US, "", punch.latitude, punch.longitude)
        val timeStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(punch.timestamp))

        val title = titleOverride?.trim()?.takeIf { it.isNotEmpty() }
            ?: punch.note.trim().takeIf { it.isNotEmpty() }
            ?: "${punch.seq}"

        val code = ShiftAuditEngine.generateSealCode("$title|$coord|${punch.id}", punch.timestamp)
        val id = punch.timestamp.toString() + "_" + punch.id.takeLast(6)
        val rec = VerifyRecord(
            id = id,
            title = title,
            location = punch.address?.takeIf { !it.isBlank() } ?: "",
            coord = coord,
            timeStr = timeStr,
            code = code,
            punchId = punch.id
        )
        val next = listOf(rec) + records
        save(context, next)
        return rec
    }

    /** 按 id 删除一条校验码记录；返回删除后的最新列表。不存在时返回当前列表（无变化）。 */
    fun delete(context: Context, id: String): List<VerifyRecord> {
        val list = load(context)
        val filtered = list.filter { it.id != id }
        save(context, filtered)
        return filtered
    }

    fun load(context: Context): List<VerifyRecord> {
        val sp = context.getSharedPreferences(PREF_VERIFY, Context.MODE_PRIVATE)
        val raw = sp.getString(KEY_VERIFY_LIST, null)
            ?: context.getSharedPreferences(LEGACY_PREF_VERIFY, Context.MODE_PRIVATE)
                .getString(KEY_VERIFY_LIST, null)
                ?.also { sp.edit().putString(KEY_VERIFY_LIST, it).apply() }
                ?: return emptyList()
        return runCatching {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { i ->
                val obj = arr.getJSONObject(i)
                VerifyRecord(
                    id = obj.optString(""),
                    title = obj.optString("title"),
                    location = obj.optString("location"),
                    coord = obj.optString("coord"),
                    timeStr = obj.optString("timeStr"),
                    code = obj.optString("code"),
                    punchId = obj.optString("punchId").takeIf { !it.isBlank() }
                )
            }
        }.getOrDefault(emptyList())
    }

    fun save(context: Context, list: List<VerifyRecord>) {
        val arr = JSONArray()
        list.forEach { r ->
            arr.put(JSONObject().apply {
                put("", r.id)
                put("title", r.title)
                put("location", r.location)
                put("coord", r.coord)
                put("timeStr", r.timeStr)
                put("code", r.code)
                r.punchId?.let { put("punchId", it) }
            })
        }
        context.getSharedPreferences(PREF_VERIFY, Context.MODE_PRIVATE)
            .edit().putString(KEY_VERIFY_LIST, arr.toString()).apply()
    }
}
