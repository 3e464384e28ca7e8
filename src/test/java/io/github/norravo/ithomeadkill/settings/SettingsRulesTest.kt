package io.github.norravo.ithomeadkill.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsRulesTest {
    private val writer = "01234567-89ab-cdef-0123-456789abcdef"
    private val stored = ModuleSettings.defaults(writer).copy(revision = 4, autoRefreshMinutes = 5)

    @Test
    fun fromPreferencesReadsSchemaThreeAndOneButRejectsAnyBadField() {
        val values = stored.toPreferences()
        assertEquals(stored, ModuleSettings.fromPreferences(values))
        val schemaOne = values + mapOf("settings_schema" to 1, "hide_article_rewards" to true, "hide_event_calendar" to false)
        assertFalse(ModuleSettings.fromPreferences(schemaOne)!!.raw(Toggle.ARTICLE_REWARDS))
        listOf(
            values + ("settings_schema" to 4),
            values + ("settings_revision" to 4),
            values + ("settings_revision" to 0L),
            values + ("settings_writer_id" to "writer"),
            values + ("auto_refresh_minutes" to 3),
            values - "hide_ad_cards",
            schemaOne - "hide_event_calendar",
        ).forEach { assertNull(it.toString(), ModuleSettings.fromPreferences(it)) }
    }

    private inner class Storage(var values: Map<String, Any?>) {
        var commits = 0
        var failCommits = 0

        fun store() = SettingsStore({ values }, { next ->
            commits++
            (failCommits-- <= 0).also { if (it) values = next }
        }, SettingsStoreState()) { writer }
    }

    @Test
    fun firstEmptyReadWritesDefaultsAndLegacyDataIsMigrated() {
        val empty = Storage(emptyMap())
        assertEquals(ModuleSettings.defaults(writer), empty.store().reload().settings)
        assertEquals(3, empty.values["settings_schema"])

        val legacy = Storage(stored.toPreferences() + ("settings_schema" to 2))
        val state = legacy.store().reload()
        assertEquals(stored.copy(revision = 5), state.settings)
        assertEquals(3, legacy.values["settings_schema"])
        assertEquals(5L, legacy.values["settings_revision"])
    }

    @Test
    fun invalidDataIsNeitherShownNorOverwritten() {
        val invalid = stored.toPreferences() + ("auto_refresh_minutes" to 3)
        val storage = Storage(invalid)
        val state = storage.store().reload()
        assertNull(state.settings)
        assertEquals("设置数据无效或不完整，未覆盖原数据；请检查后重试", state.message)
        assertEquals("设置数据无效或不完整，无法保存；请检查后重试", storage.store().setToggle(Toggle.MASTER, false).message)
        assertEquals(0, storage.commits)
        assertEquals(invalid, storage.values)
    }

    @Test
    fun failedWriteIsRetriedOnReloadWhileStorageStillHoldsItsBase() {
        val storage = Storage(stored.toPreferences())
        val store = storage.store()
        store.reload()
        storage.failCommits = 1
        assertEquals("保存设置失败，修改未确认写入；请重试", store.setToggle(Toggle.HOME_CAROUSEL, true).message)
        assertEquals(4L, storage.values["settings_revision"])
        val retried = store.reload()
        assertTrue(retried.settings!!.raw(Toggle.HOME_CAROUSEL))
        assertEquals(5L, storage.values["settings_revision"])
        assertEquals(2, storage.commits)
        assertEquals("自动刷新间隔无效，仅支持关闭、1、5、10分钟", store.setRefreshMinutes(3).message)
    }
}
