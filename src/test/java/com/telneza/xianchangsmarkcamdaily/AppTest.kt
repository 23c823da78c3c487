/*
 * Robolectric tests of app start-up and the small preference stores. Robolectric builds a fresh
 * App for each test and runs its onCreate first, so Prefs is ready and the shift store has already
 * seeded its batch file before any test body runs. Each test also starts with empty preferences,
 * which the onboarding check depends on.
 */
package com.telneza.xianchangsmarkcamdaily

import org.robolectric.RuntimeEnvironment
import com.telneza.xianchangsmarkcamdaily.data.shift.ShiftVerifyStore
import com.telneza.xianchangsmarkcamdaily.util.AppConstants
import com.telneza.xianchangsmarkcamdaily.util.OnboardingPrefs
import com.telneza.xianchangsmarkcamdaily.util.Prefs
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The cast only succeeds while the manifest names App as the application class.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun startInitialisesPrefsAndLoadsSeededBatches() {
        Prefs.putString(AppConstants.PREF_USER_TOKEN, "t")
        assertEquals("t", Prefs.getString(AppConstants.PREF_USER_TOKEN))
        // Three batches and an existing file show that the load in onCreate seeded the defaults
        // and wrote them to disk.
        assertEquals(3, ShiftVerifyStore.batches().size)
        assertTrue(File(app.filesDir, "shift_batches.json").exists())
    }

    @Test
    fun prefsStoreReadAndRemove() {
        Prefs.putString(AppConstants.PREF_USER_NAME, "张三")
        Prefs.putBoolean(AppConstants.PREF_LOGIN_STATUS, true)
        Prefs.putLong(AppConstants.PREF_CAMERA_DENY_COUNT, 3L)
        assertEquals("张三", Prefs.getString(AppConstants.PREF_USER_NAME))
        assertTrue(Prefs.getBoolean(AppConstants.PREF_LOGIN_STATUS))
        assertEquals(3L, Prefs.getLong(AppConstants.PREF_CAMERA_DENY_COUNT))

        Prefs.remove(AppConstants.PREF_USER_NAME)
        Prefs.remove(AppConstants.PREF_LOGIN_STATUS)
        Prefs.remove(AppConstants.PREF_CAMERA_DENY_COUNT)
        // Removed keys fall back to the read default: empty string, false and 0, unless a default
        // is passed.
        assertEquals("", Prefs.getString(AppConstants.PREF_USER_NAME))
        assertEquals("x", Prefs.getString(AppConstants.PREF_USER_NAME, "x"))
        assertFalse(Prefs.getBoolean(AppConstants.PREF_LOGIN_STATUS))
        assertEquals(0L, Prefs.getLong(AppConstants.PREF_CAMERA_DENY_COUNT))
    }

    @Test
    fun onboardingFalseOnNewInstallTrueOnceMarked() {
        assertFalse(OnboardingPrefs.isCompleted())
        OnboardingPrefs.markCompleted()
        assertTrue(OnboardingPrefs.isCompleted())
    }
}
