package io.te2.refapp.start

import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The start command (README "Start the app"): the stand-in backend, then the app from its launcher
 * under Robolectric, then the steps given (one per argument of ./start, carried in the system
 * property start.steps, separated by the unit separator), then a screenshot and the screen's texts.
 * LaunchApp is a Robolectric class that surefire's patterns don't pick up.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        UncaughtExceptions.install()
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        val ok = result.wasSuccessful() && !UncaughtExceptions.seen
        println(if (ok) "app ran OK" else "app FAILED")
        exitProcess(if (ok) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h800dp", shadows = [ShadowGoogleApiClientBuilder::class, ShadowLocationServices::class])
class LaunchApp {
    @Test
    fun launch() {
        val steps = System.getProperty("start.steps").orEmpty().split('\u001f').filter { it.isNotBlank() }
        val driver = AppDriver().launch()
        steps.forEach { driver.step(it) }
        driver.screenshot(System.getProperty("screenshot") ?: "target/screenshot.png")
    }
}
