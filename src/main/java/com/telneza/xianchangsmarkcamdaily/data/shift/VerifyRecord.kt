package com.telneza.xianchangsmarkcamdaily.data.shift

/** 校验码记录。 */
data class VerifyRecord(
    val id: String,
    val title: String,
    val location: String,
    val coord: String,
    val timeStr: String,
    val code: String,
    /** 关联打卡记录 id；手动生成时为 null。 */
    val punchId: String? = null
)
