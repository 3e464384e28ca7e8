package io.github.norravo.ithomeadkill.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import io.github.libxposed.service.XposedServiceHelper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the module app under Robolectric as a person would (see README): the framework binds its
 * service, the settings activity starts, each row named in -Dtaps (separated by ';') is tapped,
 * and the screen is printed after each step and drawn to target/settings.png at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsApp {
    @Test
    fun run() {
        Screen.settle { true }
        XposedServiceHelper.bind(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        Screen.settle { Screen.shows("启用净化") }
        show("started")
        System.getProperty("taps").orEmpty().split(';').filter(String::isNotBlank).forEach { row ->
            Screen.tap(row)
            Screen.settle()
            show("tapped $row")
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/settings.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen drawn to target/settings.png")
    }

    private fun show(step: String) = println("== $step\n" + Screen.lines().joinToString("\n"))
}
