package io.te2.refapp.start

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part (not the app's): each test's application starts as in a new process, without
 * the user module's Dagger component, a static that would otherwise outlive the application
 * of an earlier test in the same JVM (the app builds it once, at its start), and without a refresh
 * of the fast-track plugin still pending from an earlier app.
 */
class NewProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Class.forName("com.renvodex.android.te2.user.dagger.Dagger", true, Thread.currentThread().contextClassLoader)
            .getDeclaredField("component").apply { isAccessible = true }.set(null, null)
        // Nor a fast-track plugin refresh that an earlier app's background work (its venue fetch) posted after its
        // test had ended: the looper's queue was dropped with it, and postValue stayed pending for good (no refresh came)
        val loader = Thread.currentThread().contextClassLoader
        val refresh = Class.forName("io.te2.qsmart.FastTrackRepository", true, loader)
            .getDeclaredField("refreshFastTrackPluginViewMutableLiveData").apply { isAccessible = true }.get(null)
        val liveData = Class.forName("androidx.lifecycle.LiveData", true, loader)
        liveData.getDeclaredField("mPendingData").apply { isAccessible = true }
            .set(refresh, liveData.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
    }
}
