package com.telneza.xianchangsmarkcamdaily.data.shift

enum class ShiftVerdict {
    PASS,
    NEEDS_FIX,
    IN_PROGRESS
}
