package io.github.norravo.ithomeadkill.ui

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import io.github.libxposed.service.XposedServiceHelper
import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.Toggle
import java.io.File
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * One job a class: Compose keeps the main thread's dispatcher across tests, bound to the
 * Choreographer of the first, so each screen test runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class SettingsActivityTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val prefs: SharedPreferences get() = app.getSharedPreferences("ithome_settings", Context.MODE_PRIVATE)
    protected var controller: ActivityController<SettingsActivity>? = null

    protected fun start(framework: Context? = app) {
        // Screen watches for Compose roots from its first use, so it is used before the start.
        Screen.settle { true }
        XposedServiceHelper.bind(framework)
        controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
    }

    protected fun awaitShown(text: String) {
        val shown = Screen.settle { Screen.shows(text) }
        assertTrue("$text not in ${Screen.lines()}", shown)
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
    }
}

class SettingsDefaultsTest : SettingsActivityTest() {
    @Test
    fun showsLoadingHintThenGroupsWithDefaults() {
        val answer = CountDownLatch(1)
        start(object : ContextWrapper(app) {
            override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
                answer.await().let { super.getSharedPreferences(name, mode) }
        })
        awaitShown("正在读取设置…")
        answer.countDown()
        awaitShown("[x] 启用净化")
        val lines = Screen.lines()
        listOf("总开关", "首页", "文章", "净化", "[ ] 隐藏首页轮播", "[ ] 隐藏 AI 摘要", "[ ] 隐藏文章评分",
            "[ ] 隐藏文章打赏", "[x] 隐藏广告卡片", "[x] 隐藏置顶卡片", "[x] 隐藏网页推广", "自动刷新 / 停留在首页资讯列表时按间隔刷新 / 关闭")
            .forEach { row -> assertTrue("$row not in $lines", lines.any { it.startsWith(row) }) }
    }
}

class SettingsSaveTest : SettingsActivityTest() {
    @Test
    fun savesToggleAndRefreshMinutesToFramework() {
        start()
        awaitShown("[ ] 隐藏首页轮播")
        Screen.tap("隐藏首页轮播")
        awaitShown("[x] 隐藏首页轮播")
        Screen.tap("自动刷新")
        awaitShown("5 分钟")
        Screen.tap("5 分钟")
        awaitShown("自动刷新 / 停留在首页资讯列表时按间隔刷新 / 5 分钟")
        val saved = ModuleSettings.fromPreferences(prefs.all)!!
        assertEquals(3, prefs.getInt("settings_schema", 0))
        assertEquals(3L, saved.revision)
        assertTrue(saved.raw(Toggle.HOME_CAROUSEL))
        assertEquals(5, saved.autoRefreshMinutes)
    }
}

class SettingsMasterTest : SettingsActivityTest() {
    @Test
    fun masterOffGreysAndBlocksTheOthers() {
        start()
        awaitShown("[x] 启用净化")
        Screen.tap("启用净化")
        awaitShown("[ ] 启用净化")
        val others = Screen.lines().filter { it.startsWith("[") && "启用净化" !in it } + Screen.lines().filter { it.startsWith("自动刷新") }
        assertEquals(8, others.size)
        others.forEach { assertTrue(it, it.endsWith("(disabled)")) }
        Screen.tap("隐藏广告卡片")
        assertTrue(Screen.shows("[x] 隐藏广告卡片"))
        assertTrue(prefs.getBoolean("hide_ad_cards", false))
    }
}

class SettingsNoFrameworkTest : SettingsActivityTest() {
    @Test
    fun withoutFrameworkShowsNotConnected() {
        start()
        awaitShown("[x] 启用净化")
        XposedServiceHelper.bind(null)
        awaitShown("未连接到唯一可用的 API 102 框架")
        awaitShown("设置不可用")
    }
}

class SettingsResumeTest : SettingsActivityTest() {
    @Test
    fun resumeAfterFirstReloadsChangesMadeElsewhere() {
        start()
        awaitShown("[ ] 隐藏首页轮播")
        prefs.edit().putBoolean("hide_home_carousel", true).putLong("settings_revision", 2).commit()
        controller!!.pause().resume()
        awaitShown("[x] 隐藏首页轮播")
    }
}

class SettingsLegacyExportTest : SettingsActivityTest() {
    @Test
    fun migratesValidLegacyExportAndRejectsInvalidOne() {
        val export = File(app.filesDir, "legacy-settings-export.json")
        val values = ModuleSettings.defaults("01234567-89ab-cdef-0123-456789abcdef").copy(revision = 7, autoRefreshMinutes = 10)
            .toPreferences().entries.joinToString(",") { (key, value) ->
                val type = when (value) { is Boolean -> "boolean"; is Long -> "long"; is Int -> "int"; else -> "string" }
                "\"$key\":{\"type\":\"$type\",\"value\":${if (value is String) "\"$value\"" else value}}"
            }.replace("\"settings_schema\":{\"type\":\"int\",\"value\":3}", "\"settings_schema\":{\"type\":\"int\",\"value\":2}")
        export.writeText("{\"format\":1,\"source\":\"legacy-official-sharedprefs\",\"values\":{$values}}")
        start()
        awaitShown("10 分钟")
        assertEquals(3, prefs.getInt("settings_schema", 0))
        assertEquals(8L, prefs.getLong("settings_revision", 0))
        stop()

        prefs.edit().clear().commit()
        export.writeText("{\"format\":1,\"source\":\"legacy-official-sharedprefs\",\"values\":{\"settings_schema\":{\"type\":\"int\",\"value\":3}}}")
        start()
        awaitShown("读取设置失败，请重试")
        assertTrue(prefs.all.isEmpty())
    }
}
