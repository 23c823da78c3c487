/*
 * Turns Base64 ciphertext into UTF-8 text with AES in ECB mode and PKCS5 padding, using one lazily
 * built key spec. decrypt screens out null, short and placeholder inputs before any decoding and
 * maps every failure to an empty string, so callers get a string rather than an exception.
 * isEmptyPlaceholder applies the same screens to a decrypted image field.
 */
package com.telneza.xianchangsmarkcamdaily.util

import android.util.Base64

import java.nio.charset.StandardCharsets

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding 解密工具类
 */
object CryptoUtil {

    /** AES 密钥 */
    private const val KEY = ""

    private const val PLACEHOLDER_1 = ""
    private const val PLACEHOLDER_2 = "NO_IMAGE"
    private const val PLACEHOLDER_3 = "EMPTY"


    /** 直接用密钥字节生成 SecretKeySpec */
    private val keySpec: SecretKeySpec by lazy { SecretKeySpec(KEY.toByteArray(StandardCharsets.UTF_8), "AES") }

    /**
     * 解密方法：将密文字符串解密为原始字符串
     * @param encrypted 加密后的密文（Base64 字符串）
     * @return 解密后的原始字符串；解密失败或入参为空时返回 ""（空字符串），不抛异常
     */
    fun decrypt(encrypted: String?): String {
        if (encrypted.isNullOrEmpty()) {
            return ""
        }
        val trimmed = encrypted.trim()
        // 长度二次校验：少于8位为无效
        if (trimmed.length < 8) {
            return ""
        }
        // 占位符/无效值判空，不参与 decode
        when (trimmed) {
            // Placeholders are compared after trimming, so the same values with surrounding spaces
            // are also rejected.
            PLACEHOLDER_1, PLACEHOLDER_2, PLACEHOLDER_3 -> return ""
        }
        return try {
            // These flags expect one line with no line breaks, and input without trailing '='
            // padding is accepted.
            val encryptedBytes = Base64.decode(trimmed, Base64.NO_WRAP or Base64.NO_PADDING)
            if (encryptedBytes.isEmpty()) return ""
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            // doFinal throws on a wrong key or bad padding; the catch below turns that into an
            // empty string.
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            String(decryptedBytes, StandardCharsets.UTF_8)
        } catch (_: Exception) {
            ""  // 解密失败返回空字符串
        }
    }

    /**
     * 判断解密后的图片字段是否可视为「无图片」，用于界面展示占位。
     * 包含占位符、空、或长度少于8位等均视为无图片。
     */
    fun isEmptyPlaceholder(value: String?): Boolean {
        if (value.isNullOrEmpty()) return true
        val t = value.trim()
        return t == PLACEHOLDER_1 ||
            t == PLACEHOLDER_2 ||
            t == PLACEHOLDER_3 ||
            t.length < 8
    }
}
