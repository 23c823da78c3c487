package com.telneza.xianchangsmarkcamdaily.data.shift

data class ShiftBatch(

    val id: String,

    val shiftName: String,

    val sectionName: String,

    val shiftWindow: String,

    val shiftDate: String,

    val items: List<ShiftCheckItem>,

    val batchSealCode: String? = null,

    val syncState: ShiftSyncState = ShiftSyncState.LOCAL_ONLY,

    val syncReceiptId: String? = null,

    val syncedAtMs: Long? = null,

    val createdAtMs: Long = 0L
)
