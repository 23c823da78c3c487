/*
 * Robolectric tests of VerifyCodeStore, which keeps verification records as a JSON list under the
 * key items in private shared preferences. Manual and punch codes share that list, newest first,
 * and load moves data from the older preference file when needed.
 */
package com.telneza.xianchangsmarkcamdaily.data.shift

import android.app.Application
import android.content.Context
import com.telneza.xianchangsmarkcamdaily.data.punch.PunchRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VerifyCodeStoreTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val store = VerifyCodeStore
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * The timestamp is the base plus seq, so each seq gives a distinct punch time.
     */
    private fun punch(id: String, seq: Int, note: String) =
        PunchRecord(id, seq, 30.0, 120.0, 1_700_000_000_000L + seq, note, "杭州")

    @Test
    fun manualCodesAreSavedNewestFirst() {
        val first = store.issueManual(app, "甲", "30,120", "杭州", nowMs = 1_000L)
        val second = store.issueManual(app, "乙", "30,120", "杭州", nowMs = 2_000L)
        assertTrue(first.code.isNotEmpty())
        // Codes depend on issue time, so 1000 ms and 2000 ms give different codes, and the later
        // record is listed first.
        assertNotEquals(first.code, second.code)
        assertEquals(listOf(second, first), store.load(app))
    }

    @Test
    fun punchCodeIsIssuedOnceAndFoundByPunchId() {
        val p = punch("punch-123456789", 1, "备注")
        val rec = store.issueForPunch(app, p, titleOverride = " 复核 ")
        assertEquals("复核", rec.title)
        assertEquals(p.id, rec.punchId)
        // The record id joins the punch timestamp with the last six characters of the punch id:
        // punch-123456789 gives 456789.
        assertEquals("${p.timestamp}_456789", rec.id)
        // Issuing again for the same punch returns the stored record instead of adding a second
        // one.
        assertEquals(rec, store.issueForPunch(app, p))
        assertEquals(1, store.load(app).size)
        assertEquals(rec, store.findByPunchId(app, p.id))
        assertNull(store.findByPunchId(app, "other"))
    }

    @Test
    fun punchTitleFallsBackFromNoteToSeq() {
        // The title is the trimmed override, else the trimmed note, else seq; blank values are
        // skipped.
        assertEquals("备注", store.issueForPunch(app, punch("a", 2, " 备注 "), titleOverride = " ").title)
        assertEquals("3", store.issueForPunch(app, punch("b", 3, " ")).title)
    }

    @Test
    fun legacyListIsMovedIntoTheCurrentStore() {
        val rec = store.issueManual(app, "甲", "30,120", "杭州", nowMs = 1_000L)
        // Moves the saved JSON into the other file and empties the current one, so load must read
        // it there and write it back.
        val raw = prefs("ly_verify_codes_v1").getString("items", null)
        prefs("ly_verify_codes_v1").edit().clear().commit()
        prefs("zyxc_verify_codes_v1").edit().putString("items", raw).commit()
        assertEquals(listOf(rec), store.load(app))
        assertEquals(raw, prefs("ly_verify_codes_v1").getString("items", null))
    }

    @Test
    fun deleteRemovesOneAndIgnoresUnknownIds() {
        val first = store.issueManual(app, "甲", "30,120", "杭州", nowMs = 1_000L)
        val second = store.issueManual(app, "乙", "30,120", "杭州", nowMs = 2_000L)
        // delete returns the remaining list, which is unchanged for an unknown id.
        assertEquals(listOf(second), store.delete(app, first.id))
        assertEquals(listOf(second), store.delete(app, "unknown"))
        assertEquals(listOf(second), store.load(app))
    }

    @Test
    fun corruptStoredListLoadsEmpty() {
        // Unparseable stored JSON yields an empty list instead of an exception.
        prefs("ly_verify_codes_v1").edit().putString("items", "{broken").commit()
        assertEquals(emptyList<VerifyRecord>(), store.load(app))
    }
}
