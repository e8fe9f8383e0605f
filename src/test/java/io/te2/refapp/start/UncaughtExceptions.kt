package io.te2.refapp.start

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The host's part (not the app's), for the start and for the tests: as the system does on a
 * device, an exception that no thread of the app catches is printed. Crashlytics records it
 * first and hands it on to this handler; with no handler behind it, it would end the JVM.
 */
class UncaughtExceptions : RunListener() {
    override fun testRunStarted(description: Description?) = install()

    companion object {
        @Volatile
        var seen = false

        fun install() = Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("[crash] in thread ${thread.name}")
            e.printStackTrace()
            seen = true
        }
    }
}
