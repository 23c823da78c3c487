/*
 * Runs once at process start: it initialises the preferences helper, then loads the stored shift
 * batches with this application as context.
 */
package com.telneza.xianchangsmarkcamdaily

import android.app.Application
import com.telneza.xianchangsmarkcamdaily.data.shift.ShiftVerifyStore
import com.telneza.xianchangsmarkcamdaily.util.Prefs

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
        ShiftVerifyStore.load(this)
    }
}
