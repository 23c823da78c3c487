/*
 * Checks that, with no contact details configured, the agreement text passes through unchanged and
 * the contact appendix is empty.
 */
package com.telneza.xianchangsmarkcamdaily.util

import org.junit.Assert.assertEquals
import org.junit.Test

class CompanyContactTest {

    @Test
    fun blankContactsLeaveTheBodyUnchanged() {
        val body = "第一条\n第二条\n"
        assertEquals(body, CompanyContact.enrichPlainAgreement(body))
        assertEquals("", CompanyContact.contactAppendix())
    }
}
