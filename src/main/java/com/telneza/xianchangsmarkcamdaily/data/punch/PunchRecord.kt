package com.telneza.xianchangsmarkcamdaily.data.punch

/** 打卡记录。 */
data class PunchRecord(
    val id: String,
    val seq: Int,
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val note: String,
    val address: String? = null
)
