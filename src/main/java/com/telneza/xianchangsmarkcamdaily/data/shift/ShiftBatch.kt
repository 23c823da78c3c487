package com.telneza.xianchangsmarkcamdaily.data.shift

data class ShiftBatch(

    val id: String,

    val shiftName: String,

    val sectionName: String,

    val shiftWindow: String,

    val dateKey: String,

    val items: List<ShiftCheckItem>,

    val batchSealCode: String? = null,

    val syncState: ShiftSyncState = ShiftSyncState.LOCAL_ONLY,

    val syncReceiptId: String? = null,

    val syncedAt: Long? = null,

    val createdAt: Long = 0L
)
