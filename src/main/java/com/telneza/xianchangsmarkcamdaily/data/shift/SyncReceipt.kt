package com.telneza.xianchangsmarkcamdaily.data.shift

data class SyncReceipt(
    val receiptId: String,
    val syncedAt: Long,
    val batchSealCode: String
)
