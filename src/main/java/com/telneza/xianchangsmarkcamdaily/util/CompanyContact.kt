/*
 * Builds contact lines for agreement text and merges them into a plain agreement body.
 * contactAppendix turns each trimmed, non-empty value into its own line. enrichPlainAgreement
 * first tries in-place pattern replacements and uses that block only as a fallback.
 */
package com.telneza.xianchangsmarkcamdaily.util

/**
 * 协议文本中的联系方式注入。
 *
 * 空串不显示对应行。
 */
object CompanyContact {

    /** 追加在正文之后的联系方式块 */
    fun contactAppendix(): String {
        val builder = StringBuilder("")
        val phone = "".trim()
        val email = "".trim()
        if (phone.isNotEmpty()) {
            builder.append("" + phone)
            builder.append('\n')
        }
        if (email.isNotEmpty()) {
            builder.append("" + email)
            builder.append('\n')
        }
        val extra = "".trim()
        if (extra.isNotEmpty()) {
            builder.append("" + extra)
            builder.append('\n')
        }
        // trimEnd drops the final newline so the block ends on its last line of content.
        return builder.toString().trimEnd()
    }

    /**
     * 在协议正文中，将联系方式填入占位行；
     * 替换后仍未包含联系方式行则在尾部追加 [contactAppendix]。
     */
    fun enrichPlainAgreement(body: String): String {
        var s = body
        // Only a non-blank body that contains the marker is touched; otherwise it is returned
        // unchanged.
        if (!s.isBlank() && s.contains("")) {
            val phone = "".trim()
            // 正文已包含联系方式时不再处理
            if (phone.isNotEmpty() && !s.contains(phone)) {
                val regexFullName = Regex("")
                if (regexFullName.containsMatchIn(s)) {
                    s = regexFullName.replace(s, "" + phone + "\n")
                }
                val regexSimpleName = Regex("")
                if (regexSimpleName.containsMatchIn(s)) {
                    s = regexSimpleName.replace(s, "" + phone + "\n")
                }
                // If the checked text is still absent after both replacements, the body's trailing
                // whitespace is cut and the appendix follows one blank line.
                if (!s.contains("")) {
                    s = s.trimEnd() + "\n\n" + contactAppendix()
                }
            }
        }
        return s
    }
}
