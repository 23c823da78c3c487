/*
 * Wraps one private SharedPreferences file with string, boolean and long getters and setters, plus
 * removal. init must run before any other call, because every method goes through the
 * late-initialized handle.
 */
package com.telneza.xianchangsmarkcamdaily.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 轻量工具类
 *
 * 封装常用的读写操作，使用前须调用 [init] 完成初始化。
 *
 * 使用示例：
 * ```
 * Prefs.putString(AppConstants.PREF_USER_TOKEN, token)
 * val token = Prefs.getString(AppConstants.PREF_USER_TOKEN)
 * ```
 */
object Prefs {

    private const val NAME = "markcheck_prefs"
    /**
     * Reading or writing before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    /**
     * 初始化，内部使用 Application Context
     */
    fun init(context: Context) {
        // Taking the application context means the stored handle does not keep the caller, such as
        // an Activity, alive.
        sp = context.applicationContext
            .getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    // ── 写入 ─────────────────────────────────────────────────────────────────

    fun putString(key: String, value: String) =
        sp.edit().putString(key, value).apply()


    /**
     * apply updates memory at once and writes to disk in the background, so a following get
     * already sees the new value.
     */
    fun putBoolean(key: String, value: Boolean) =
        sp.edit().putBoolean(key, value).apply()


    fun putLong(key: String, value: Long) =
        sp.edit().putLong(key, value).apply()

    // ── 读取 ─────────────────────────────────────────────────────────────────

    fun getString(key: String, default: String = ""): String =
        sp.getString(key, default) ?: default


    fun getBoolean(key: String, default: Boolean = false): Boolean =
        sp.getBoolean(key, default)


    fun getLong(key: String, default: Long = 0L): Long =
        sp.getLong(key, default)

    // ── 删除 ─────────────────────────────────────────────────────────────────

    fun remove(key: String) =
        sp.edit().remove(key).apply()

}
