package o

object tk1 {
    /** 字符串的末尾至多 [n] 个字符。 */
    fun V0(s: String, n: Int): String = s.takeLast(n)
}
