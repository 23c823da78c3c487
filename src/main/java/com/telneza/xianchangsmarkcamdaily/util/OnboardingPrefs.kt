/*
 * Records whether onboarding is finished as one boolean flag in Prefs, false until markCompleted
 * runs; Prefs must be initialized first.
 */
package com.telneza.xianchangsmarkcamdaily.util

/**
 * 新手引导完成状态（本地 SP，通过 [Prefs] 读写）。
 */
object OnboardingPrefs {

    private const val KEY_COMPLETED = "feature_onboarding_completed"

    fun isCompleted(): Boolean =
        Prefs.getBoolean(KEY_COMPLETED, false)

    fun markCompleted() {
        Prefs.putBoolean(KEY_COMPLETED, true)
    }
}
