/*
 * Hashes the payload joined to the millisecond timestamp by a pipe, so the same payload and
 * instant always yield the same eight-character code.
 */
package com.telneza.xianchangsmarkcamdaily.data.shift

import java.security.MessageDigest

object ShiftAuditEngine {
    /** 由内容与时间生成的短封签码：SHA-256 大写十六进制的前 8 位。 */
    fun generateSealCode(payload: String, nowMs: Long): String =
        MessageDigest.getInstance("SHA-256")
            .digest("$payload|$nowMs".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02X".format(it) }
            .take(8)
}
