/*
 * Loads and saves module settings through injected read and commit functions, with every reload
 * and update serialized on one lock shared by all stores in the process. Each save records the new
 * value and the value it was built on before committing, then reads storage back and clears both
 * only when it matches exactly. A later reload retries that unconfirmed save while storage still
 * equals it or its base. Schema 1 and 2 data is migrated by rewriting it with the next revision,
 * and each public call returns a SettingsState holding the current settings and a message.
 */
package io.github.norravo.ithomeadkill.settings

import java.util.UUID

class SettingsStore(
    private val read: () -> Map<String, Any?>,
    private val commit: (Map<String, Any>) -> Boolean,
    private val state: SettingsStoreState,
    private val newWriterId: () -> String = { UUID.randomUUID().toString() },
) {
    private companion object {
        /**
         * Held in the companion, so stores built on different state objects still never read and
         * commit at the same time.
         */
        val processWriteLock = Any()
    }

    var settings: ModuleSettings?
        get() = state.settings
        private set(value) {
            state.settings = value
        }
    private var pendingWrite: ModuleSettings?
        get() = state.pendingWrite
        set(value) {
            state.pendingWrite = value
        }
    private var pendingBase: ModuleSettings?
        get() = state.pendingBase
        set(value) {
            state.pendingBase = value
        }
    private var firstRead: Boolean
        get() = state.firstRead
        set(value) {
            state.firstRead = value
        }

    fun reload(): SettingsState = synchronized(processWriteLock) {
        try {
            val preferences = read()
            // The flag is captured before clearing, so only the first reload can seed defaults
            // into empty storage.
            val firstRead = firstRead
            this.firstRead = false
            val decoded = ModuleSettings.fromPreferences(preferences)
            // Schema versions 1 and 2 are migrated by writing them back with a new revision.
            val legacy = preferences[SettingsContract.SCHEMA_KEY] == 1
                || preferences[SettingsContract.SCHEMA_KEY] == 2
            val pending = pendingWrite
            // This lets a pending write with no base and revision 1, such as an unconfirmed first
            // seed, be retried while storage is still empty.
            val pendingLegacyEmpty = preferences.isEmpty() &&
                    pending != null &&
                    pendingBase == null &&
                    pending.revision == 1L
            // An unconfirmed write is retried while the stored data still matches it or its base.
            if (
                pending != null &&
                ((decoded != null && (decoded == pending || decoded == pendingBase)) || pendingLegacyEmpty)
            ) {
                // Legacy data is not shown as current during the retry; persist gets its base
                // explicitly, so clearing settings does not change it.
                if (legacy) settings = null
                persist(pending, pendingBase)
            } else {
            // Storage holds something else, so the unconfirmed write is dropped rather than
            // overwriting it.
            pendingWrite = null
            pendingBase = null
            when {
                preferences.isEmpty() && firstRead -> persist(ModuleSettings.defaults(newWriterId()))
                decoded != null && legacy -> {
                    settings = null
                    // Adding 1 to Long.MAX_VALUE would wrap to a negative revision.
                    if (decoded.revision == Long.MAX_VALUE) {
                        result("保存失败：设置版本已达到上限，无法迁移")
                    } else {
                        // For example, legacy revision 7 is written as revision 8 with the decoded
                        // revision 7 as its base.
                        persist(decoded.copy(revision = decoded.revision + 1L), decoded)
                    }
                }
                else -> {
                    // Invalid data only clears what is shown and is never overwritten here.
                    settings = decoded
                    if (decoded == null) result("设置数据无效或不完整，未覆盖原数据；请检查后重试")
                    else result("已读取框架设置；IT之家生效状态未核验")
                }
            }
            }
        } catch (_: Exception) {
            settings = null
            result("读取设置失败，请重试")
        }
    }

    fun setToggle(
        toggle: Toggle,
        value: Boolean,
    ) = update { it.copy(toggles = it.toggles + (toggle to value)) }

    fun setRefreshMinutes(minutes: Int): SettingsState {
        if (minutes !in SettingsContract.REFRESH_MINUTES) {
            return result("自动刷新间隔无效，仅支持关闭、1、5、10分钟")
        }
        return update { it.copy(autoRefreshMinutes = minutes) }
    }

    private fun update(change: (ModuleSettings) -> ModuleSettings): SettingsState = synchronized(
        processWriteLock
    ) {
        val preferences = try {
            read()
        } catch (_: Exception) {
            settings = null
            return@synchronized result("读取设置失败，请重试")
        }
        // After any successful read, empty storage is no longer seeded with defaults.
        firstRead = false
        val decoded = ModuleSettings.fromPreferences(preferences)
        if (decoded == null) {
            settings = null
            return@synchronized result("设置数据无效或不完整，无法保存；请检查后重试")
        }
        val legacy = preferences[SettingsContract.SCHEMA_KEY] == 1 ||
            preferences[SettingsContract.SCHEMA_KEY] == 2
        settings = if (legacy) null else decoded
        // What storage holds is the base, so an unconfirmed write that landed is built on, not lost.
        val next = change(decoded)
        // An unchanged value with a write pending means that write already landed, so persisting
        // it again confirms and clears it.
        if (next == decoded && !legacy) {
            if (pendingWrite != null) return@synchronized persist(decoded)
            return@synchronized result("本机设置未改变")
        }
        if (decoded.revision == Long.MAX_VALUE) return@synchronized result("保存失败：设置版本已达到上限")
        // For example, a stored revision of 4 is saved as 5.
        persist(next.copy(revision = decoded.revision + 1L), decoded)
    }

    private fun persist(
        next: ModuleSettings,
        base: ModuleSettings? = settings,
    ): SettingsState {
        // These are set before committing so that a failed or throwing commit leaves them for
        // reload to retry.
        pendingBase = base
        pendingWrite = next
        return try {
            val expected = next.toPreferences()
            if (!commit(expected)) {
                result("保存设置失败，修改未确认写入；请重试")
            } else if (read() != expected) {
                result("保存设置校验失败，修改未确认写入；请重试")
            } else {
                settings = next
                pendingWrite = null
                pendingBase = null
                result("设置已保存到框架；IT之家生效状态未核验")
            }
        } catch (_: Exception) {
            result("保存设置失败，修改未确认写入；请重试")
        }
    }

    private fun result(message: String) = SettingsState(settings, message, false)
}
