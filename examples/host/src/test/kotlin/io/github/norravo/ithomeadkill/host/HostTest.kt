package io.github.norravo.ithomeadkill.host

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import com.ruanmei.ithome.ui.MainActivity
import io.github.libxposed.api.XposedInterface.Hooks
import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.Toggle
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HookedActivity::class])
class HostTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Writes settings as the settings app does, through the framework's remote preferences. */
    private fun save(revision: Long, vararg toggles: Pair<Toggle, Boolean>) {
        val settings = ModuleSettings.defaults("01234567-89ab-cdef-0123-456789abcdef")
        val values = settings.copy(revision = revision, toggles = settings.toggles + toggles).toPreferences()
        val editor = app.getSharedPreferences("ithome_settings", Context.MODE_PRIVATE).edit().clear()
        values.forEach { (key, value) ->
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                else -> editor.putString(key, value as String)
            }
        }
        editor.commit()
    }

    /** Runs the main looper, giving the module's settings reader thread time, until [done] holds. */
    private fun await(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    @Test
    fun carouselIsHiddenKeptHiddenAndRestored() {
        ShadowLog.stream = System.out
        save(1, Toggle.HOME_CAROUSEL to true)
        HostFramework.packageReady(HostFramework.load())
        val attach = Application::class.java.getDeclaredMethod("attach", Context::class.java)
        Hooks.call(attach, app, arrayOf(app.baseContext)) { }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(await { activity.carousel.visibility == View.GONE })
        activity.carousel.visibility = View.VISIBLE
        assertEquals(View.GONE, activity.carousel.visibility)
        save(2, Toggle.HOME_CAROUSEL to false)
        assertTrue(await { activity.carousel.visibility == View.VISIBLE })
    }
}
