/*
 * Robolectric tests of ShiftVerifyStore, which keeps shift check batches in memory and saves them
 * to shift_batches.json in the files directory. Each mutating call updates the list and saves, so
 * tests compare batches() with a fresh load(app) from disk. The tests rely on the seeded state:
 * three batches of three items each, with the first batch mixing hazard and plain items.
 */
package com.telneza.xianchangsmarkcamdaily.data.shift

import android.app.Application
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app has already loaded (and on this fresh install seeded) the batches when each test starts. */
@RunWith(RobolectricTestRunner::class)
class ShiftVerifyStoreTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val file = File(app.filesDir, "shift_batches.json")
    private val store = ShiftVerifyStore

    /**
     * Reads the in-memory copy, while reloaded re-reads the file, so a match there proves the
     * change was saved.
     */
    private fun batch(id: String) = store.batches().first { it.id == id }
    private fun reloaded(id: String) = store.load(app).first { it.id == id }

    @Test
    fun firstRunSeedsAndLaterRunsReadTheFileBack() {
        val seeded = store.batches()
        assertEquals(3, seeded.size)
        assertTrue(file.length() > 0)
        assertEquals(seeded, store.load(app))
        // Item ids must be unique within a batch, because every item call below addresses its item
        // by id.
        seeded.forEach { assertEquals(3, it.items.map(ShiftCheckItem::id).toSet().size) }
    }

    @Test
    fun emptyOrBrokenFileIsReseeded() {
        // Covers an empty file, an empty JSON array and malformed JSON; each is treated as no data
        // and replaced by the three defaults.
        for (content in listOf("", "[]", "{not json")) {
            file.writeText(content)
            assertEquals(3, store.load(app).size)
            assertEquals(3, store.loadFromFile(file).size)
        }
    }

    @Test
    fun activeBatchIsTheFirstUntilAnotherKnownOneIsChosen() {
        // Destructuring needs at least two batches, and an unknown id later leaves the current
        // choice unchanged.
        val (first, second) = store.batches()
        assertEquals(first, store.activeBatch())
        store.setActiveBatch(second.id)
        assertEquals(second, store.activeBatch())
        store.setActiveBatch("unknown")
        assertEquals(second, store.activeBatch())
    }

    @Test
    fun createdBatchComesFirstIsActiveAndSaved() {
        val custom = listOf(ShiftCheckItem(id = "c1", text = "护栏", category = "安全", isHazard = true))
        val withCustom = store.createBatch(app, "夜班", "B2 区", "20:00-08:00", custom)
        assertEquals(custom, withCustom.items)
        // A blank section name falls back to the default section, and omitted items become the
        // three default items.
        val withDefaults = store.createBatch(app, "夜班", "  ", "20:00-08:00")
        assertEquals(3, withDefaults.items.size)
        assertEquals("A1 标段主体施工区", withDefaults.sectionName)

        // New batches go to the front and become active, so the later one leads; 3 seeded plus 2
        // created gives 5.
        assertEquals(listOf(withDefaults, withCustom), store.batches().take(2))
        assertEquals(withDefaults, store.activeBatch())
        assertEquals(withCustom, reloaded(withCustom.id))
        assertEquals(5, store.load(app).size)
    }

    @Test
    fun togglingChangesOnlyThatItemAndUntickingAHazardClearsRectified() {
        val b = store.batches().first()
        val hazard = b.items.first { it.isHazard }
        // Linking a punch to a hazard item ticks it and marks it rectified in one step, leaving
        // the sibling items untouched.
        store.linkPunchToItem(app, b.id, hazard.id, "punch-7")
        batch(b.id).items.first { it.id == hazard.id }.let {
            assertEquals("punch-7", it.linkedPunchId)
            assertTrue(it.checked && it.rectified)
        }
        assertEquals(b.items.filter { it.id != hazard.id }, batch(b.id).items.filter { it.id != hazard.id })

        // Unticking a hazard clears rectified too, so no item stays rectified while unchecked.
        store.toggleItemChecked(app, b.id, hazard.id)
        reloaded(b.id).items.first { it.id == hazard.id }.let { assertFalse(it.checked || it.rectified) }
    }

    @Test
    fun rectifyingTicksAndLinkingKeepsAPlainItemUnrectified() {
        val b = store.batches().first()
        // Needs at least one plain item and one hazard item in the first seeded batch.
        val (plain, hazard) = b.items.partition { !it.isHazard }.let { it.first[0] to it.second[0] }
        store.markItemRectified(app, b.id, hazard.id)
        store.linkPunchToItem(app, b.id, plain.id, "punch-8")
        val items = reloaded(b.id).items
        items.first { it.id == hazard.id }.let { assertTrue(it.checked && it.rectified) }
        items.first { it.id == plain.id }.let { assertTrue(it.checked && !it.rectified) }
    }

    @Test
    fun addPutsANewItemFirstUnlessBlankAndDeleteRemovesOnlyThatItem() {
        val b = store.batches().first()
        // Text is trimmed and the new item goes first, while blank text adds nothing, so 3 items
        // become 4.
        store.addItem(app, b.id, "  脚手架连墙件  ", "结构", true)
        store.addItem(app, b.id, "   ", "结构", false)
        val added = reloaded(b.id).items
        assertEquals(4, added.size)
        assertEquals("脚手架连墙件", added.first().text)
        assertTrue(added.first().isHazard)

        // b.items[1] is the old second item, now at added[2] after the insert, so deleting it
        // leaves added[0], added[1] and added[3].
        store.deleteItem(app, b.id, b.items[1].id)
        assertEquals(listOf(added[0], added[1], added[3]), reloaded(b.id).items)
    }

    @Test
    fun sealIsKeptOnceIssuedAndSyncRecordsTheReceipt() {
        val b = store.batches().first()
        // A seal is issued once per batch: repeating the call returns the stored code, and an
        // unknown batch gives null.
        val seal = store.issueBatchSeal(app, b.id)
        assertNotNull(seal)
        assertEquals(seal, store.issueBatchSeal(app, b.id))
        assertNull(store.issueBatchSeal(app, "unknown"))

        // Syncing records the receipt, time and state but keeps an existing seal over the passed
        // one, while a batch without a seal takes the passed code.
        store.markBatchSynced(app, b.id, "R-1", 1_700_000_000_000L, "OTHER")
        reloaded(b.id).let {
            assertEquals(ShiftSyncState.SYNCED, it.syncState)
            assertEquals("R-1", it.syncReceiptId)
            assertEquals(1_700_000_000_000L, it.syncedAtMs)
            assertEquals(seal, it.batchSealCode)
        }
        val other = store.batches()[1]
        store.markBatchSynced(app, other.id, "R-2", 1L, "NEW")
        assertEquals("NEW", reloaded(other.id).batchSealCode)
    }
}
