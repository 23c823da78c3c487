/*
 * Robolectric tests of how CryptoUtil handles bad or placeholder values, not of real ciphertext.
 */
package com.telneza.xianchangsmarkcamdaily.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoUtilTest {

    @Test
    fun invalidInputDecryptsToEmptyWithoutThrowing() {
        // Null, blank, short, placeholder and malformed inputs must all return an empty string
        // without throwing.
        listOf(null, "", "abc", "NO_IMAGE", "EMPTY", "!!!!????****", "AAAAAAAAAAAAAAAAAAAAAA").forEach {
            assertEquals("", CryptoUtil.decrypt(it))
        }
    }

    @Test
    fun placeholdersAndShortValuesAreEmptyImages() {
        // Padded placeholders still match, so values are trimmed, while a real URL is not a
        // placeholder.
        listOf(null, "", " NO_IMAGE ", "EMPTY", "abc").forEach { assertTrue(CryptoUtil.isEmptyPlaceholder(it)) }
        assertFalse(CryptoUtil.isEmptyPlaceholder("https://example.com/a.jpg"))
    }
}
