package com.telneza.xianchangsmarkcamdaily.data.shift

data class ShiftCheckItem(

    val id: String,

    val text: String,

    val category: String,

    val isHazard: Boolean = false,

    val checked: Boolean = false,

    val rectified: Boolean = false,

    val linkedPunchId: String? = null,

    val timestampMs: Long = 0L
)
