package com.telneza.xianchangsmarkcamdaily.data.shift

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

object ShiftVerifyStore {
    private const val FILE_NAME = "shift_batches.json"
    private val gson = Gson()
    private val dateFmt = DateTimeFormatter.ISO_LOCAL_DATE

    private var cachedBatches by mutableStateOf(emptyList<ShiftBatch>())
    private var activeId by mutableStateOf<String?>(null)

    fun batches(): List<ShiftBatch> = cachedBatches

    fun activeBatch(): ShiftBatch? =
        cachedBatches.firstOrNull { it.id == activeId } ?: cachedBatches.firstOrNull()

    fun setActiveBatch(batchId: String) {
        if (cachedBatches.any { it.id == batchId }) activeId = batchId
    }

    fun load(context: Context): List<ShiftBatch> =
        loadFromFile(File(context.filesDir, FILE_NAME))

    fun loadFromFile(file: File): List<ShiftBatch> {
        if (!file.exists()) {
            val seed = defaultSeedBatches()
            cachedBatches = seed
            activeId = seed.firstOrNull()?.id
            writeAtomic(file, seed)
            return seed
        }
        val loaded = runCatching {
            gson.fromJson<List<ShiftBatch>>(
                file.readText(),
                object : TypeToken<List<ShiftBatch>>() {}.type
            ).orEmpty()
        }.getOrDefault(emptyList())
        val finalList = loaded.ifEmpty {
            val seed = defaultSeedBatches()
            writeAtomic(file, seed)
            seed
        }
        cachedBatches = finalList
        if (activeId == null || finalList.none { it.id == activeId }) {
            activeId = finalList.firstOrNull()?.id
        }
        return finalList
    }

    fun createBatch(
        context: Context,
        shiftName: String,
        sectionName: String,
        shiftWindow: String,
        customItems: List<ShiftCheckItem> = emptyList()
    ): ShiftBatch = createBatchToFile(
        File(context.filesDir, FILE_NAME),
        shiftName, sectionName, shiftWindow, customItems
    )

    fun createBatchToFile(
        file: File,
        shiftName: String,
        sectionName: String,
        shiftWindow: String,
        customItems: List<ShiftCheckItem> = emptyList(),
        nowMs: Long = System.currentTimeMillis()
    ): ShiftBatch {
        val today = LocalDate.now().format(dateFmt)
        val items = if (customItems.isNotEmpty()) customItems else defaultItemsForShift(shiftName, nowMs)
        val batch = ShiftBatch(
            id = UUID.randomUUID().toString(),
            shiftName = shiftName.trim().ifEmpty { "" },
            shiftDate = today,
            sectionName = sectionName.trim().ifEmpty { "A1 标段主体施工区" },
            shiftWindow = shiftWindow.trim().ifEmpty { "" },
            items = items,
            createdAtMs = nowMs
        )
        cachedBatches = listOf(batch) + cachedBatches
        activeId = batch.id
        writeAtomic(file, cachedBatches)
        return batch
    }

    fun toggleItemChecked(context: Context, batchId: String, itemId: String) {
        toggleItemCheckedToFile(File(context.filesDir, FILE_NAME), batchId, itemId)
    }

    fun toggleItemCheckedToFile(file: File, batchId: String, itemId: String, nowMs: Long = System.currentTimeMillis()) {
        updateBatch(file, batchId) { batch ->
            batch.copy(items = batch.items.map { item ->
                if (item.id != itemId) item else {
                    val nextChecked = !item.checked
                    item.copy(
                        checked = nextChecked,
                        rectified = if (item.isHazard && !nextChecked) false else item.rectified,
                        timestampMs = nowMs
                    )
                }
            })
        }
    }

    fun markItemRectified(
        context: Context,
        batchId: String,
        itemId: String,
        rectified: Boolean = true
    ) {
        markItemRectifiedToFile(File(context.filesDir, FILE_NAME), batchId, itemId, rectified)
    }

    fun markItemRectifiedToFile(
        file: File,
        batchId: String,
        itemId: String,
        rectified: Boolean = true,
        nowMs: Long = System.currentTimeMillis()
    ) {
        updateBatch(file, batchId) { batch ->
            batch.copy(items = batch.items.map { item ->
                if (item.id != itemId) item else item.copy(
                    rectified = rectified,
                    checked = item.checked || rectified,
                    timestampMs = nowMs
                )
            })
        }
    }

    fun linkPunchToItem(context: Context, batchId: String, itemId: String, punchId: String) {
        linkPunchToItemToFile(File(context.filesDir, FILE_NAME), batchId, itemId, punchId)
    }

    fun linkPunchToItemToFile(
        file: File,
        batchId: String,
        itemId: String,
        punchId: String,
        nowMs: Long = System.currentTimeMillis()
    ) {
        updateBatch(file, batchId) { batch ->
            batch.copy(items = batch.items.map { item ->
                if (item.id != itemId) item else item.copy(
                    linkedPunchId = punchId,
                    timestampMs = nowMs,
                    checked = true,
                    rectified = if (item.isHazard) true else item.rectified
                )
            })
        }
    }

    fun markBatchSynced(
        context: Context,
        batchId: String,
        receiptId: String,
        syncedAt: Long,
        sealCode: String
    ) {
        markBatchSyncedToFile(File(context.filesDir, FILE_NAME), batchId, receiptId, syncedAt, sealCode)
    }

    fun markBatchSyncedToFile(
        file: File,
        batchId: String,
        receiptId: String,
        syncedAt: Long,
        sealCode: String
    ) {
        updateBatch(file, batchId) { batch ->
            batch.copy(
                syncState = ShiftSyncState.SYNCED,
                syncReceiptId = receiptId,
                syncedAtMs = syncedAt,
                batchSealCode = batch.batchSealCode ?: sealCode
            )
        }
    }

    fun issueBatchSeal(context: Context, batchId: String): String? =
        issueBatchSealToFile(File(context.filesDir, FILE_NAME), batchId)

    fun issueBatchSealToFile(
        file: File,
        batchId: String,
        nowMs: Long = System.currentTimeMillis()
    ): String? {
        var seal: String? = null
        updateBatch(file, batchId) { batch ->
            val code = batch.batchSealCode ?: ShiftAuditEngine.generateSealCode(
                "${batch.id}|${batch.shiftName}|${batch.items.size}",
                nowMs
            )
            seal = code
            batch.copy(batchSealCode = code)
        }
        return seal
    }

    fun addItem(context: Context, batchId: String, title: String, category: String, isHazard: Boolean) {
        addItemToFile(File(context.filesDir, FILE_NAME), batchId, title, category, isHazard)
    }

    fun addItemToFile(
        file: File,
        batchId: String,
        title: String,
        category: String,
        isHazard: Boolean,
        nowMs: Long = System.currentTimeMillis()
    ) {
        val trimmed = title.trim()
        if (trimmed.isEmpty()) return
        val newItem = ShiftCheckItem(
            id = UUID.randomUUID().toString(),
            text = trimmed,
            category = category,
            isHazard = isHazard,
            checked = false,
            rectified = false,
            timestampMs = nowMs
        )
        updateBatch(file, batchId) { batch ->
            batch.copy(items = listOf(newItem) + batch.items)
        }
    }

    fun deleteItem(context: Context, batchId: String, itemId: String) {
        deleteItemFromFile(File(context.filesDir, FILE_NAME), batchId, itemId)
    }

    fun deleteItemFromFile(file: File, batchId: String, itemId: String) {
        updateBatch(file, batchId) { batch ->
            batch.copy(items = batch.items.filterNot { it.id == itemId })
        }
    }

    private fun updateBatch(
        file: File,
        batchId: String,
        transform: (ShiftBatch) -> ShiftBatch
    ) {
        val next = cachedBatches.map { if (it.id == batchId) transform(it) else it }
        cachedBatches = next
        writeAtomic(file, next)
    }

    private fun writeAtomic(file: File, value: List<ShiftBatch>) {
        runCatching {
            file.parentFile?.mkdirs()
            val tmp = File(file.parentFile, "${file.name}.tmp")
            tmp.writeText(gson.toJson(value))
            // Write directly when the temp file cannot be renamed over the target.
            if (!tmp.renameTo(file)) {
                file.writeText(gson.toJson(value))
                tmp.delete()
            }
        }
    }

    private fun defaultSeedBatches(): List<ShiftBatch> {
        val now = System.currentTimeMillis()
        val today = LocalDate.now().format(dateFmt)
        return listOf(
            ShiftBatch(
                id = "shift-morning-default",
                shiftName = "",
                shiftDate = today,
                sectionName = "主体结构 3# 楼施工区",
                shiftWindow = "",
                items = defaultItemsForShift("", now),
                createdAtMs = now
            ),
            ShiftBatch(
                id = "shift-concealed-default",
                shiftName = "",
                shiftDate = today,
                sectionName = "地下室顶板钢筋绑扎区",
                shiftWindow = "",
                items = defaultItemsForShift("", now),
                createdAtMs = now
            ),
            ShiftBatch(
                id = "shift-rectify-default",
                shiftName = "",
                shiftDate = today,
                sectionName = "临边防护与临时用电区",
                shiftWindow = "",
                items = defaultItemsForShift("", now),
                createdAtMs = now
            )
        )
    }

    private fun defaultItemsForShift(shiftName: String, nowMs: Long): List<ShiftCheckItem> = when {
        "" in shiftName -> listOf(
            ShiftCheckItem(
                id = "$nowMs-1", text = "",
                category = "", isHazard = false, timestampMs = nowMs
            ),
            ShiftCheckItem(
                id = "$nowMs-2", text = "",
                category = "", isHazard = true, timestampMs = nowMs
            ),
            ShiftCheckItem(
                id = "$nowMs-3", text = "",
                category = "", isHazard = false, timestampMs = nowMs
            )
        )
        "" in shiftName -> listOf(
            ShiftCheckItem(
                id = "$nowMs-1", text = "",
                category = "", isHazard = true, timestampMs = nowMs
            ),
            ShiftCheckItem(
                id = "$nowMs-2", text = "二级配电箱一机一闸一漏保复查",
                category = "", isHazard = true, timestampMs = nowMs
            ),
            ShiftCheckItem(
                id = "$nowMs-3", text = "",
                category = "", isHazard = false, timestampMs = nowMs
            )
        )
        else -> listOf(
            ShiftCheckItem(
                id = "$nowMs-1", text = "核对班前安全交底记录与劳保佩戴",
                category = "", isHazard = false, timestampMs = nowMs
            ),
            ShiftCheckItem(
                id = "$nowMs-2", text = "",
                category = "", isHazard = true, timestampMs = nowMs
            ),
            ShiftCheckItem(
                id = "$nowMs-3", text = "当日进场钢筋混凝土出厂合格证核验",
                category = "", isHazard = false, timestampMs = nowMs
            )
        )
    }
}
