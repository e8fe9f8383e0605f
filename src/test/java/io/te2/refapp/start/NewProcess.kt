package io.te2.refapp.start

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part (not the app's): each test's application starts as in a new process, without
 * the user module's Dagger component, a static that would otherwise outlive the application
 * of an earlier test in the same JVM (the app builds it once, at its start).
 */
class NewProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Class.forName("com.renvodex.android.te2.user.dagger.Dagger", true, Thread.currentThread().contextClassLoader)
            .getDeclaredField("component").apply { isAccessible = true }.set(null, null)
    }
}
