package com.telneza.xianchangsmarkcamdaily.data.shift

enum class ShiftSyncState {
    LOCAL_ONLY,
    SYNCED
}
